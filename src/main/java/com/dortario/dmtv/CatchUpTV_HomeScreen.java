/*
 * Plays catch-up video streams in a VideoView and moves on to the next file by itself when each
 * one finishes. Its static fields (the VideoView, current_channel, current_file, file_name,
 * file_id, offset) are shared state: CatchUpTV_Menu reads and writes them and drives the same
 * VideoView directly. The menu icon opens CatchUpTV_Menu, where a programme is chosen. When
 * playback completes, GetNextFile posts current_file to the server, stores the file named in the
 * JSON reply, and calls loadVideo, which builds the stream URL and seeks to offset. onCreate must
 * run first, because it is what assigns myVideoView1.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.net.URL;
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

public class CatchUpTV_HomeScreen extends Activity {
	/**
	 * Created in onCreate and attached to myVideoView1, so every stream loaded into that view gets
	 * the same playback controls.
	 */
	public static MediaController mediaController;
	public ImageView menuicon;
	public final static String EXTRA_MESSAGE = "";
	/**
	 * Static so CatchUpTV_Menu can load a stream into it directly; it stays null until onCreate
	 * has run.
	 */
	public static VideoView myVideoView1;
	public static String urlStream = "";
	/**
	 * Index into SDT.serviceList; the menu highlights this channel, loads its events, and
	 * overwrites it when another logo is clicked. It starts at 0, so the first service is
	 * selected.
	 */
	public static int current_channel = 0;
	/**
	 * Name of the file now playing. GetNextFile sends it to the server and then replaces it with
	 * the next file, and the menu sets it when a programme is chosen, so the chain continues from
	 * there.
	 */
	public static String current_file = "";
	public static String file_name;
	public static String file_id;
	/**
	 * Kept as text and read with Integer.parseInt in loadVideo, so it must hold a decimal integer
	 * when a video loads; GetNextFile sets it to "0".
	 */
	public static String offset;
	private Intent intent_info;
	String Input;
	private URL url;
	@Override
	public void onBackPressed() {
		
		// Playback is stopped before finish() so the stream does not keep playing once this screen
		// is gone.
		myVideoView1.stopPlayback();
		finish();
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Landscape clears FLAG_FORCE_NOT_FULLSCREEN before setting FLAG_FULLSCREEN, because the
		// forcing flag would otherwise keep the status bar. Portrait sets the forcing flag again,
		// which overrides any FLAG_FULLSCREEN still set.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    // landscape
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
		    // portrait
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.activity_catch_up_tv__home_screen);
		// This assignment to the static field is what lets CatchUpTV_Menu.loadeitOTTScreen play
		// into this screen's view.
		myVideoView1 = (VideoView) this.findViewById(R.id.VideoView);
		menuicon = (ImageView)findViewById(R.id.menuicon);
		mediaController = new MediaController(this);
		myVideoView1.setMediaController(mediaController);
		
		
		menuicon.setOnClickListener(new View.OnClickListener() {
	      	public void onClick(View v) {
	      		loadCatchupTV_Menu();
	        }
	    });
				
		myVideoView1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				
					// A new task is created each time because an AsyncTask instance can be
					// executed only once.
					GetNextFile g = new GetNextFile();
					g.execute();				
			}
		});	  		
		
		Toast.makeText(getApplicationContext(), "Touch Menu Icon ---> Program List", Toast.LENGTH_LONG).show();
				
				
	}

	// Fetch the file that follows the current one
	private class GetNextFile extends AsyncTask<String,Void,Void> {
		  HttpClient httpclient;
		  HttpPost httppost;
		  HttpResponse response;
		  /**
		   * Stays null unless the reply held at least one object, and onPostExecute uses that to
		   * decide whether to play anything.
		   */
		  String filename;
		  String reply="";
		  StringBuffer buffer;
		  List<NameValuePair> nameValuePairs;
	   
		  protected void onPreExecute() {
		  }
	   
		  protected Void doInBackground(String... params) {
			  try {
				  httpclient=new DefaultHttpClient();
				  httppost= new HttpPost("http://"+ServerInfo.catchuptv_server+"/getnextfile.php");
				  
				  nameValuePairs = new ArrayList<NameValuePair>(2);
			      
				  nameValuePairs.add(new BasicNameValuePair("file_name",current_file));	
				  
				  nameValuePairs.add(new BasicNameValuePair("password","PASSWORD_PLACEHOLDER"));
			      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		      
			      
			      ResponseHandler<String> responseHandler = new BasicResponseHandler();
			      String response = httpclient.execute(httppost, responseHandler);
			      // BasicResponseHandler has already read the whole body into a string, so the
			      // connections can be shut down here. A status of 300 or above throws instead and
			      // goes to the catch below.
			      httpclient.getConnectionManager().shutdown();
			      System.out.println("Response : " + response);
			      reply = response;
			      JSONArray jsonArray = new JSONArray(response);
			      // Each object overwrites the shared fields, so the last one wins. For a reply of
			      // [{"file_name":"a","id":"1"},{"file_name":"b","id":"2"}], the next file is "b"
			      // with id "2". An empty array changes nothing.
			      for(int i=0;i<jsonArray.length();i++){
			    	  JSONObject json_data = jsonArray.getJSONObject(i);		  			     
				      file_name = json_data.getString("file_name");				      
				      current_file = file_name;
				      offset = "0";
				      file_id = json_data.getString("id");				      
				      filename = file_name;
			      }		      			     
			  }catch(Exception e){
			      System.out.println("Exception : " + e.getMessage());
			  }			  
			  return null;
		  }
	   
		  protected void onProgressUpdate(Void... values) {
		  }
	   
		  protected void onPostExecute(Void result) {
			  // Runs on the UI thread, so it is where the VideoView may be touched.
			  if(filename != null)
				  loadVideo();
		  }	  
	}
	// Create Intent to Load Catchup TV Menu
	public void loadCatchupTV_Menu(){
		// The menu opens as a separate activity on top of this one, so this screen and its
		// VideoView stay alive beneath it.
		intent_info = new Intent(this,CatchUpTV_Menu.class);
		startActivity(intent_info);	
	}
	

	// Load the Next Video on the Completion of Current Video
	public void loadVideo() {
		
		
		String    urlStream="http://"+ServerInfo.catchuptv_server+":1935/vod/mp4:"+file_name+"/playlist.m3u8";
		myVideoView1.requestFocus();
		myVideoView1.setVideoURI(Uri.parse(urlStream));
		System.out.println(urlStream);
		myVideoView1.start();
		myVideoView1.pause();
		// A non-numeric offset throws NumberFormatException here, after the stream has already
		// started. With "0", playback resumes from the beginning.
		myVideoView1.seekTo(Integer.parseInt(offset));
		myVideoView1.start();		
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_catch_up_tv__home_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
