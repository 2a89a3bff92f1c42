/*
 * Posts the device identifiers, license key and requested category to loadvod.php on a background
 * task and parses the JSON array into Video objects. On completion it stores them in the static
 * content list and shows them through VODListAdapter. Video_Details reads that shared content
 * together with current_item, so both statics must be set before it starts.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listing of one VOD category, passed as the "category" extra; a click opens Video_Details for the
 * entry at current_item in content.
 */
public class VODScreen extends Activity {

	/**
	 * content is static and replaced on every load, so it always holds the last category loaded by
	 * any instance.
	 */
	public static ArrayList<Video> content = new ArrayList<Video>();
	/**
	 * current_item is a plain index into content, with no bounds check here.
	 */
	public static int current_item = 0;
	private ListView vodlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vodscreen);
		vodlist = (ListView) findViewById(R.id.vodlist);

		vodlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes content directly. This holds because the adapter is
				// built over that same list.
				current_item = position;
				startActivity(new Intent(VODScreen.this, Video_Details.class));
			}
		});

		LoadVOD l = new LoadVOD();
		// The category extra becomes params[0]. The load starts in onCreate, so each new screen
		// fetches again.
		l.execute(getIntent().getStringExtra("category"));
	}

	private class LoadVOD extends AsyncTask<String, Void, ArrayList<Video>> {
		HttpClient httpclient;
		HttpPost httppost;
		List<NameValuePair> nameValuePairs;

		@Override
		protected ArrayList<Video> doInBackground(String... params) {
			// The list is created before the try block, so a failure still returns a list: empty,
			// or holding the entries parsed before the error.
			ArrayList<Video> videos = new ArrayList<Video>();
			try {
				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(ServerInfo.url + "loadvod.php");
				nameValuePairs = new ArrayList<NameValuePair>(4);
				nameValuePairs.add(new BasicNameValuePair("android_id", DeviceInfo.ANDROID_ID));
				nameValuePairs.add(new BasicNameValuePair("device_id", DeviceInfo.DEVICE_ID));
				nameValuePairs.add(new BasicNameValuePair("licensekey", DeviceInfo.LICENSE_KEY));
				nameValuePairs.add(new BasicNameValuePair("category", params[0]));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// A status of 300 or above makes BasicResponseHandler throw, which leaves the list
				// empty.
				String response = httpclient.execute(httppost, responseHandler);

				// The body must be a JSON array. getString throws when any of the twelve keys is
				// missing, which ends the loop at that entry.
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_data = jsonArray.getJSONObject(i);
					Video v = new Video();
					v.setFile_name(json_data.getString("file_name"));
					v.setPg(json_data.getString("pg"));
					v.setRuntime(json_data.getString("runtime"));
					v.setDescription(json_data.getString("description"));
					v.setCol1(json_data.getString("col1"));
					v.setCol2(json_data.getString("col2"));
					v.setCol3(json_data.getString("col3"));
					v.setCol_value1(json_data.getString("col_value1"));
					v.setCol_value2(json_data.getString("col_value2"));
					v.setCol_value3(json_data.getString("col_value3"));
					v.setImageurl(json_data.getString("imageurl"));
					v.setVod_path(json_data.getString("vod_path"));
					videos.add(v);
				}
			} catch (Exception e) {
				System.out.println("Exception : " + e.getMessage());
			}
			return videos;
		}

		@Override
		protected void onPostExecute(ArrayList<Video> result) {
			// This runs on the main thread, so replacing the static list and setting the adapter
			// happen together with click handling.
			content = result;
			vodlist.setAdapter(new VODListAdapter(VODScreen.this, content));
		}
	}
}
