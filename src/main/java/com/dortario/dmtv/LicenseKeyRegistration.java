/*
 * Lets the user enter a license key and checks it against the server before moving on to a
 * confirmation screen. The register button stores the typed key in DeviceInfo and starts
 * LicenseVerification, which posts the device ids and key to checkLicense.php off the UI thread. A
 * positive count in the reply copies the server's key, expiry and days into DeviceInfo and sends a
 * follow-up post. onPostExecute then opens RegistrationConfirmation; a zero count shows an
 * invalid-key toast instead.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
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

public class LicenseKeyRegistration extends Activity {

	private EditText licensekey;
	private TextView userInfo;
	private Button registerbtn, resendbtn, cancelbtn;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license_key_registration);

		licensekey = (EditText) this.findViewById(R.id.licensekey);
		userInfo = (TextView) this.findViewById(R.id.userinfo);
		registerbtn = (Button) this.findViewById(R.id.registerbtn);
		resendbtn = (Button) this.findViewById(R.id.resendbtn);
		cancelbtn = (Button) this.findViewById(R.id.cancelbtn);

		// An unset CUSTOMER_ID appears as the text null, because string concatenation turns a null
		// reference into that word.
		String uinfo = "User Id : " + DeviceInfo.CUSTOMER_ID + " , Mail Id :"
				+ DeviceInfo.EMAIL_ID;
		userInfo.setText(uinfo);

		registerbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The key goes into the shared field before the task starts, because
				// doInBackground reads DeviceInfo.LICENSE_KEY instead of taking a parameter.
				DeviceInfo.LICENSE_KEY = licensekey.getText().toString();
				LicenseVerification licenseVerification = new LicenseVerification();
				licenseVerification.execute();
				Toast.makeText(LicenseKeyRegistration.this,
						"Checking in Progress.. Please Wait",
						Toast.LENGTH_LONG).show();

			}
		});

		resendbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				startActivity(new Intent(LicenseKeyRegistration.this, ResendLicenseKey.class));

			}
		});

		cancelbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	public void LoadMessage(String message) {
		Toast.makeText(this, "Invalid License Key", Toast.LENGTH_SHORT).show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_license_key_registration, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class LicenseVerification extends AsyncTask<String, Void, Void> {

		HttpClient httpclient;
		List<NameValuePair> nameValuePairs;
		HttpPost httppost;
		StringBuffer buffer;
		HttpResponse response;
		int count = 0;

		@Override
		protected Void doInBackground(String... arg0) {
			try {

				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(ServerInfo.url + "checkLicense.php");
				nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("android_id",
						DeviceInfo.ANDROID_ID));
				nameValuePairs.add(new BasicNameValuePair("device_id",
						DeviceInfo.DEVICE_ID));
				nameValuePairs.add(new BasicNameValuePair("license_key",
						DeviceInfo.LICENSE_KEY));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body as a string and throws for status codes of
				// 300 and above, which ends in the catch with count still 0.
				final String response = httpclient.execute(httppost,
						responseHandler);

				System.out.println("Response : " + response);

				// The reply must parse as a JSON array. If it is empty, the loop never runs and
				// count stays 0. If it has several elements, each one overwrites count and the
				// DeviceInfo fields, so the last element's values remain.
				JSONArray jsonArray = new JSONArray(response); // JSON Array

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_data = jsonArray.getJSONObject(i);
					count = Integer.parseInt(json_data.getString("count"));
					// The typed key is replaced by the server's copy, which the follow-up request
					// then sends.
					DeviceInfo.LICENSE_KEY = json_data
							.getString("license_key");
					DeviceInfo.EXPIRY_DATE = json_data
							.getString("license_ex_date");
					DeviceInfo.DAYS = json_data.getString("days");
				}

				// Only a positive count sends the second post, on the same client; its reply is
				// not read.
				if (count > 0) {

					httppost = new HttpPost(ServerInfo.url  + "LicenseVerification.php");
					nameValuePairs = new ArrayList<NameValuePair>(4);

					nameValuePairs.add(new BasicNameValuePair(
							"android_id", DeviceInfo.ANDROID_ID));
					nameValuePairs.add(new BasicNameValuePair(
							"device_id", DeviceInfo.DEVICE_ID));
					nameValuePairs.add(new BasicNameValuePair(
							"license_key", DeviceInfo.LICENSE_KEY));

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					ResponseHandler<String> responseHandler1 = new BasicResponseHandler();
					final String response1 = httpclient.execute(httppost,
							responseHandler1);
				}
			} catch (Exception e) {

			}

			// Every exception above is dropped. A failure before the count is parsed leaves count
			// at 0. A failure in the second request leaves the parsed positive count in place.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread after doInBackground. Only exactly 0 counts as invalid; any
			// other value, even a negative one, opens the confirmation screen.
			if (count == 0) {
				LoadMessage("Invalid License Key");
			} else {
				Intent localIntent = new Intent(getBaseContext(),
						RegistrationConfirmation.class);

				// Finishing after startActivity removes this screen from the back stack, so Back
				// from the confirmation does not return here.
				startActivity(localIntent);
				// ****** Closing the Current Window ******
				finish();

			}
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

}
