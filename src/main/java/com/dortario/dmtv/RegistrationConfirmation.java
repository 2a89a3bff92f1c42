/*
 * Shows the license key, expiry date and days left taken from DeviceInfo. OK starts SplashScreen
 * and closes this screen.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Shown once the backend accepts a license key; OK starts SplashScreen again to load the channels
public class RegistrationConfirmation extends Activity {

	private TextView licenseinfo;
	private Button okbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_confirmation);

		licenseinfo = (TextView) findViewById(R.id.licenseinfo);
		okbtn = (Button) findViewById(R.id.okbtn);

		// Values that have not been set show as the text "null", since the string is built by
		// concatenation.
		licenseinfo.setText("License Key : " + DeviceInfo.LICENSE_KEY + "\nExpiry Date : "
				+ DeviceInfo.EXPIRY_DATE + "\nDays Left : " + DeviceInfo.DAYS);

		okbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(RegistrationConfirmation.this, SplashScreen.class));
				// finish keeps this confirmation off the back stack.
				finish();
			}
		});
	}
}
