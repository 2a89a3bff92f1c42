/*
 * Lets the user confirm or edit an email address, then asks the server to send the license key to
 * that address again. onCreate fills the field from the shared DeviceInfo.EMAIL_ID. The button
 * writes the edited text back into that static field, starts the background post and closes the
 * screen. ResendLicense reads the device identifiers and the email from DeviceInfo when it runs,
 * so the field must be written before execute is called.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

public class ResendLicenseKey extends Activity {

	private TextView email;
	private Button resendbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resend_license_key);
		
		email=(TextView)findViewById(R.id.email);
	    resendbtn=(Button)findViewById(R.id.messageclosebtn);
	    
	    email.setText(DeviceInfo.EMAIL_ID);
	    
	    resendbtn.setOnClickListener(new View.OnClickListener()
        {
       
			@Override
			public void onClick(View v) {
				DeviceInfo.EMAIL_ID=email.getText().toString();
				// The task is started before finish so that it runs on after this screen closes,
				// and it raises its result toast through this activity.
				ResendLicense obj=new ResendLicense();
				obj.execute();					
				finish();	
				LoadMessage("Please Wait...");
			}
        });		
	
		
	}
	/**
	 * Shows a short toast; it carries both the immediate wait notice and the task's completion
	 * message.
	 */
	public void LoadMessage(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();  
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_resend_license_key, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Posts android_id, device_id and email as a URL-encoded form to resendlicense.php. execute
	 * receives no parameters, and every value comes from DeviceInfo.
	 */
	private class ResendLicense extends AsyncTask<String, Void, Void> 
	{
		HttpResponse response;
		StringBuffer buffer;
		HttpClient httpclient;
		HttpPost httppost;
		List<NameValuePair> nameValuePairs;
		int count=0;
		@Override
		protected void onPreExecute() {
            
		}
		
		@Override
		protected Void doInBackground(String... params) {		
			// Any failure, whether a network error or an error status from BasicResponseHandler,
			// is caught and ignored, so the task always reaches onPostExecute.
			try {
				
										
		            httpclient = new DefaultHttpClient();	            
		            httppost = new HttpPost(ServerInfo.url+"resendlicense.php");									
					// Add your data
		            nameValuePairs = new ArrayList<NameValuePair>(3);
		            nameValuePairs.add(new BasicNameValuePair("android_id",DeviceInfo.ANDROID_ID));
		            nameValuePairs.add(new BasicNameValuePair("device_id",DeviceInfo.DEVICE_ID));
		            nameValuePairs.add(new BasicNameValuePair("email",DeviceInfo.EMAIL_ID));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					// Execute HTTP Post Request
					 ResponseHandler<String> responseHandler = new BasicResponseHandler();
		             final String response = httpclient.execute(httppost, responseHandler);
		             System.out.println("Response : " + response);								
				} catch (Exception e) {					
				}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {			
		     // Shown whether or not the post succeeded, because doInBackground reports no failure.
		     LoadMessage("License Key Sent to "+DeviceInfo.EMAIL_ID);
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}


}
