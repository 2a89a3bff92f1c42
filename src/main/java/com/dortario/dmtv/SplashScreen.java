/*
 * Decides at launch how this device stands with the license server, then opens the matching
 * screen. onCreate records the device identifiers in shared DeviceInfo fields and starts a worker
 * thread that runs CheckDeviceInfo, since Android does not allow network calls on the main thread.
 * CheckDeviceInfo posts to a chain of server scripts. An unlicensed device goes to
 * LicenseKeyRegistration or RegistrationForm. A licensed device first has its license details,
 * channel list, catch-up server and messages loaded into shared static state, and only then does
 * MainScreen open.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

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

public class SplashScreen extends Activity {

	 public ProgressDialog progDailog;
	 private TextView status;
	 
	 HttpResponse response;
	 HttpClient httpclient;
	 HttpPost httppost;
	 StringBuffer buffer;
	 List<NameValuePair> nameValuePairs;
	 static String reply="";	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		
		try
		{
			status=(TextView)findViewById(R.id.status);
			
					
			
			// These identifiers go into static DeviceInfo fields because every later request, both
			// here and in ResendLicenseKey, reads them from there.
			DeviceInfo.ANDROID_ID=Settings.Secure.getString(SplashScreen.this.getApplicationContext().getContentResolver(), 
                    Settings.Secure.ANDROID_ID);
			
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			   
		    WifiInfo wInfo = wifiManager.getConnectionInfo();           
		    DeviceInfo.MAC_ADDRESS = wInfo.getMacAddress();
		    TelephonyManager TM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			DeviceInfo.DEVICE_ID = TM.getDeviceId();
			// With no network the user is told so, but the check thread below still starts; its
			// first request then fails, and the splash screen stays on this message.
			if(isNetworkAvailable()==false) 
	        {
	        	updateStatus("No Network , Re-open and Try Again ");
	    		showAlert("There is no network connection at the moment. Try again later.");
	        }
		   // The check runs on a separate thread because it makes blocking HTTP calls. It is
		   // started only if nothing above threw.
		   new Thread(new Runnable() {                       
            @Override
            public void run() {
            	System.out.println("Checking Data");
				CheckDeviceInfo(DeviceInfo.ANDROID_ID, DeviceInfo.DEVICE_ID,
						DeviceInfo.MAC_ADDRESS);
			}
		}).start(); 
		}
			catch(Exception e)
			{
			// If a system-service call above throws, control lands here and the check thread never
			// starts, so the splash screen stays open.
			System.out.println(e.getMessage());
			}
		
			
	
		
	}
	
	/**
	 * The message is parsed as HTML, so any tags in it are rendered. The dialog cannot be
	 * dismissed with back, and the OK button only closes it.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				SplashScreen.this);
		alertDialogBuilder.setTitle("Information");
		alertDialogBuilder
				.setMessage(Html.fromHtml(message))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	/**
	 * Back only closes the splash screen. A running worker thread is not stopped and may still
	 * open the next screen.
	 */
	public void onBackPressed() {
		finish();
    }
	public void updateStatus(String msg)
	{		
		status.setText(msg);		
	}
	
	/**
	 * Returns false when there is no active network (getActiveNetworkInfo returns null) or when
	 * the active network is not connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	

	
	/**
	 * Runs on the worker thread. It returns the body of the last license request it completed
	 * (checkInfo, isverificationpending or getLicenseInfo), or an empty string if the first
	 * request fails.
	 */
	public String CheckDeviceInfo(String android_id,String device_id,String mac_address)
	{		
		int count=0;
		String response1="";
		try
		{	
					
			// Placeholders are set first so that, if a request below fails, screens reading
			// DeviceInfo see N/A values instead of data from an earlier run.
			DeviceInfo.EXPIRY_DATE="N/A";
			DeviceInfo.DAYS="N/A";
			DeviceInfo.LICENSE_KEY="0000000";
			DeviceInfo.CUSTOMER_NAME="N/A";
			DeviceInfo.EMAIL_ID="N/A";
			DeviceInfo.CUSTOMER_ID="N/A";	
			httpclient = new DefaultHttpClient();			    
            httppost = new HttpPost(ServerInfo.url+"checkInfo.php");									
			// Add your data
            nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("android_id",android_id));
            nameValuePairs.add(new BasicNameValuePair("device_id",device_id));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
		    // BasicResponseHandler returns the body as a string and throws on an error status.
		    // That sends control to the outer catch, and no screen opens.
		    response1 = httpclient.execute(httppost, responseHandler);
		    System.out.println("Checking Data4");
		  
            JSONArray jArray1 = new JSONArray(response1);
			// If several objects come back, the last one's count wins. An empty array leaves count
			// at 0, which is treated as an unlicensed device.
			for (int i = 0; i < jArray1.length(); i++) 
			{										  
				JSONObject json_data1 = jArray1.getJSONObject(i);	
				count = Integer.parseInt(json_data1.getString("count")); 
				System.out.println("Checking Data5");
			}					
			System.out.println("Checking Data6");		
			
			// A count of 0 means the server has no license for this device, so the next request
			// asks whether a registration is waiting for verification.
			if(count==0)
			{
				int IsVerified=0;
				httpclient = new DefaultHttpClient();			    
	            httppost = new HttpPost(ServerInfo.url+"isverificationpending.php");	            
				// Add your data
	            nameValuePairs = new ArrayList<NameValuePair>(2);
	            nameValuePairs.add(new BasicNameValuePair("android_id",android_id));
	            nameValuePairs.add(new BasicNameValuePair("device_id",device_id));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
		        ResponseHandler<String> responseHandler1 = new BasicResponseHandler();
			    response1 = httpclient.execute(httppost, responseHandler1);
			    System.out.println("Executed IsVerifed");
			    JSONArray jArray = new JSONArray(response1);
			    
				// The loop also takes the email and user name for the next screen; a missing field
				// throws and ends the check with no navigation.
				for (int i = 0; i < jArray.length(); i++) 
				{										  
					JSONObject json_data = jArray.getJSONObject(i);		
					IsVerified = Integer.parseInt(json_data.getString("count")); 
					DeviceInfo.EMAIL_ID=json_data.getString("email"); 
					DeviceInfo.CUSTOMER_NAME=json_data.getString("user_name"); 
					System.out.println("Checking Data5");
				}
				
			
				// Exactly 1 sends the user on to enter a license key. A 0, an empty reply or any
				// other value sends them to the registration form.
				if(IsVerified==1)
				{ 				
					  Intent myIntent = new Intent(SplashScreen.this , LicenseKeyRegistration.class);
					  SplashScreen.this.startActivity(myIntent);
					  finish();					  
				}
				else
				{
					   Intent myIntent = new Intent(SplashScreen.this , RegistrationForm.class);
					   SplashScreen.this.startActivity(myIntent); 		     
					   finish();  					  
				}
				  
				
			}
			else
			{
	          // the client from the first request is reused here
	          httppost = new HttpPost(ServerInfo.url+"getLicenseInfo.php");									
			 // Add your data
	          nameValuePairs = new ArrayList<NameValuePair>(3);
	          nameValuePairs.add(new BasicNameValuePair("android_id",android_id));
	          nameValuePairs.add(new BasicNameValuePair("device_id",device_id));
			  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			  ResponseHandler<String> responseHandler1 = new BasicResponseHandler();
		      response1 = httpclient.execute(httppost, responseHandler1);
				
			// Fills the license fields from the reply. With several objects the last one wins, and
			// with none the placeholders stay in place.
			JSONArray jArray = new JSONArray(response1);
			for (int i = 0; i < jArray.length(); i++) 
			{										  
				JSONObject json_data = jArray.getJSONObject(i);
				DeviceInfo.EXPIRY_DATE=json_data.getString("license_ex_date");
				DeviceInfo.DAYS=json_data.getString("days");
				DeviceInfo.LICENSE_KEY=json_data.getString("license_key");
				DeviceInfo.CUSTOMER_NAME=json_data.getString("user_name");			    
				DeviceInfo.EMAIL_ID=json_data.getString("email");
				// The customer id is the server id appended to a fixed prefix, so id "25" becomes
				// "MVTV100025".
				DeviceInfo.CUSTOMER_ID="MVTV1000"+json_data.getString("id");
			}					
			// From here on, failures are caught by the inner handler, so MainScreen still opens
			// even when the channels, the catch-up server or the messages could not be loaded.
			try
		    {							
				
				httpclient = new DefaultHttpClient();	            
	            httppost = new HttpPost(ServerInfo.url+"loadservice.php");									
				// Add your data
	            nameValuePairs = new ArrayList<NameValuePair>(3);
	            nameValuePairs.add(new BasicNameValuePair("device_id",DeviceInfo.DEVICE_ID));
	            nameValuePairs.add(new BasicNameValuePair("android_id",DeviceInfo.ANDROID_ID));
				nameValuePairs.add(new BasicNameValuePair("licensekey",DeviceInfo.LICENSE_KEY));
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
				ResponseHandler<String> responseHandler2 = new BasicResponseHandler();
				String response = httpclient.execute(httppost, responseHandler2);
				System.out.println("Response : " + response);
								
				// Cleared before parsing so that a repeated check does not add duplicates. If
				// parsing fails partway through, the list keeps only the channels read so far.
				SDT.serviceList.clear();
				JSONArray jArray2 = new JSONArray(response);					
				 
				for (int i = 0; i < jArray2.length(); i++) 
				{
					
										
					JSONObject json_data = jArray2.getJSONObject(i);
					Service s = new Service();				
				
					// The channel number is the entry's position in the server reply, starting at
					// 0.
					s.setLcn(i);
					s.setId(json_data.getString("id"));
					s.setService_name(json_data.getString("channel_name").toUpperCase());
					s.setChannel_url(json_data.getString("channel_url"));
					s.setEpg_id(json_data.getString("epg_id"));
					s.setEpg_service_id(json_data.getString("epg_service_id"));
					// Only the exact string "1" marks a channel as available; "0", "true" or
					// anything else marks it unavailable.
					String isavailable=json_data.getString("isavailable");
					if(isavailable.equals("1"))
					{
						s.setIsavailable(true);
					}
					else
					{
						s.setIsavailable(false);
					}
					
				
					
					 SDT.serviceList.add(s);  
				}
				
				// This lookup has its own catch, so a failure leaves ServerInfo.catchuptv_server
				// at its previous value and messages still load.
				try
				{
					httpclient = new DefaultHttpClient();	            
		            httppost = new HttpPost(ServerInfo.url+"catchuptvserver_info.php");									
					// Add your data
		            nameValuePairs = new ArrayList<NameValuePair>(3);
		            nameValuePairs.add(new BasicNameValuePair("device_id",DeviceInfo.DEVICE_ID));
		            nameValuePairs.add(new BasicNameValuePair("android_id",DeviceInfo.ANDROID_ID));		           	 
					nameValuePairs.add(new BasicNameValuePair("licensekey",DeviceInfo.LICENSE_KEY));	
					
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler4 = new BasicResponseHandler();
					String response4 = httpclient.execute(httppost, responseHandler4);
				
					JSONArray jArray3 = new JSONArray(response4);
					
					for (int i = 0; i < jArray3.length(); i++) 
					{										  
						JSONObject json_data = jArray3.getJSONObject(i);	
						// With several entries, the last ip_address wins.
						ServerInfo.catchuptv_server=json_data.getString("ip_address");	
					}
					
				}
				catch(Exception e)
				{
					
				}
						
				// MESSAGES is rebuilt from the server on every launch. The database below only
				// grows, so messages stay stored locally after the server stops sending them.
				DeviceInfo.MESSAGES.clear();
				httpclient = new DefaultHttpClient();	            
	            httppost = new HttpPost(ServerInfo.url+"loadmessages.php");									
				// Add your data
	            nameValuePairs = new ArrayList<NameValuePair>(4);
	            nameValuePairs.add(new BasicNameValuePair("android_id",DeviceInfo.ANDROID_ID));  
	            nameValuePairs.add(new BasicNameValuePair("device_id",DeviceInfo.DEVICE_ID));
				nameValuePairs.add(new BasicNameValuePair("licensekey",DeviceInfo.LICENSE_KEY));
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
				 ResponseHandler<String> responseHandler3 = new BasicResponseHandler();
	            String response3 = httpclient.execute(httppost, responseHandler3);
		          
		        JSONArray jArray3 = new JSONArray(response3);
		        // One helper serves the whole loop, and each of its methods opens its own database
		        // handle.
		        MessageDatabaseHandler db = new MessageDatabaseHandler(SplashScreen.this);
				for (int i = 0; i < jArray3.length(); i++) 
				{					
									
					JSONObject json_data = jArray3.getJSONObject(i);
					Message m = new Message();
									
					m.setMessage_id(json_data.getLong("id"));
					m.setMessage(json_data.getString("message"));
					m.setCreated_date(json_data.getString("created_date"));
					m.setIsread(false);
					
					// Every message text goes into the in-memory list, but a row is inserted only
					// when its server id is not yet stored, so the read flag of an existing row is
					// left alone. For example, if ids 7 and 8 arrive while 7 is already stored,
					// both texts go into MESSAGES and only 8 is inserted.
					DeviceInfo.MESSAGES.add(m.getMessage());				 
					if(db.isMessageExist(m.getMessage_id())==0)
						db.addMessage(m);
				}
		    }
			catch(Exception e)
			{
				
			}	
			
			  // Reached on the licensed-device branch whether or not the services and messages
			  // block succeeded.
			  Intent myIntent = new Intent(SplashScreen.this , MainScreen.class);
			  SplashScreen.this.startActivity(myIntent);
			  finish();
			}
		}
		catch(Exception e)
		{
			 
		}
		return response1;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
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

}
