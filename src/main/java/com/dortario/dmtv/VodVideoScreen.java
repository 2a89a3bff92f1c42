/*
 * Plays the selected video in a VideoView with standard media controls. onCreate binds the view
 * and calls loadvideo1. That method replaces the default urlStream with the VOD path of the item
 * at VODScreen.current_item and starts playback.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import java.net.URL;

public class VodVideoScreen extends Activity {

	public final static String EXTRA_MESSAGE = "";
	/**
	 * Static, so every onCreate reassigns it to the view of the most recently created screen.
	 */
	public static VideoView myVideoView1;
	public ProgressDialog progDailog;
	static long segment=0;
	static int offset =0;

	/**
	 * Default stream address, overwritten by loadvideo1 before it is used.
	 */
	public static String urlStream = "http://203.0.113.10:1935/vod/mp4:sample.mp4/playlist.m3u8";
	private RelativeLayout.LayoutParams paramsNotFullscreen;

	private URL url;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vodvideo_screen);
		myVideoView1 = (VideoView) findViewById(R.id.VideoView);
		
     loadvideo1();
		 
	
			}
	
		
		public void loadvideo1(){
			try{
				  MediaController mediaController = new MediaController(VodVideoScreen.this);
				  // Reads the shared selection set by the browsing screen; a bad index throws and
				  // the message is shown as a toast.
				  urlStream=VODScreen.content.get(VODScreen.current_item).getVod_path();
				  
	            myVideoView1.setMediaController(mediaController);
				myVideoView1.requestFocus();
				myVideoView1.setVideoURI(Uri.parse(urlStream));
				  // Calling start before the stream is prepared is allowed; VideoView begins
				  // playing once it can.
				  myVideoView1.start();
	              
			}
			catch(Exception e){
				Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_vodvideo_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
