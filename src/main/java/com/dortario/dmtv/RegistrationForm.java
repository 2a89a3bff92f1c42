/*
 * Copies the typed name and e-mail into static DeviceInfo fields, then posts them with the device
 * identifiers to registration.php on a background task. When the task ends, it always moves on to
 * LicenseKeyRegistration and finishes itself, whatever the server answered.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * Registration of a new device: name and e-mail go to the backend, which mails the license key;
 * then LicenseKeyRegistration asks for that key.
 */
public class RegistrationForm extends Activity {

	private EditText name, email;
	private Button registerbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_form);

		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		registerbtn = (Button) findViewById(R.id.registerbtn);

		registerbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The task reads DeviceInfo, not the views, so these fields must be set before
				// execute. An empty field is sent as an empty string.
				DeviceInfo.CUSTOMER_NAME = name.getText().toString();
				DeviceInfo.EMAIL_ID = email.getText().toString();
				Registration registration = new Registration();
				registration.execute();
			}
		});
	}

	/**
	 * Runs the HTTP post off the main thread. Its result is Void because the reply is only printed
	 * and never parsed.
	 */
	private class Registration extends AsyncTask<String, Void, Void> {
		HttpClient httpclient;
		HttpPost httppost;
		List<NameValuePair> nameValuePairs;

		@Override
		protected Void doInBackground(String... params) {
			try {
				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(ServerInfo.url + "registration.php");
				// The capacity of 4 matches the four form fields sent below.
				nameValuePairs = new ArrayList<NameValuePair>(4);
				nameValuePairs.add(new BasicNameValuePair("android_id", DeviceInfo.ANDROID_ID));
				nameValuePairs.add(new BasicNameValuePair("device_id", DeviceInfo.DEVICE_ID));
				nameValuePairs.add(new BasicNameValuePair("user_name", DeviceInfo.CUSTOMER_NAME));
				nameValuePairs.add(new BasicNameValuePair("email", DeviceInfo.EMAIL_ID));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler throws for an HTTP status of 300 or above. That error, like
				// a network failure, is caught below and only printed.
				String response = httpclient.execute(httppost, responseHandler);
				System.out.println("Response : " + response);
			} catch (Exception e) {
				System.out.println("Exception : " + e.getMessage());
			}
			// A null result is returned on success and on failure alike, so onPostExecute cannot
			// tell them apart.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This runs on the main thread after doInBackground, even when the post failed, so the
			// key screen always follows.
			startActivity(new Intent(RegistrationForm.this, LicenseKeyRegistration.class));
			finish();
		}
	}
}
