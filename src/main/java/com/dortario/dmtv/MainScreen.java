/*
 * Builds the main menu from its layout, shows the messages held in DeviceInfo.MESSAGES, and wires
 * each of the three buttons to start its screen. MainScreen itself stays on the back stack.
 */
package com.dortario.dmtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Main menu of a licensed device: Live TV, VOD and Catch-up TV, and the backend's messages
public class MainScreen extends Activity {

	private Button livetvbtn, vodbtn, catchuptvbtn;
	private TextView messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);

		livetvbtn = (Button) findViewById(R.id.livetvbtn);
		vodbtn = (Button) findViewById(R.id.vodbtn);
		catchuptvbtn = (Button) findViewById(R.id.catchuptvbtn);
		messages = (TextView) findViewById(R.id.messages);

		// The messages are read once at creation, so any added later show only when the screen is
		// built again.
		messages.setText(TextUtils.join("\n", DeviceInfo.MESSAGES));

		livetvbtn.setOnClickListener(open(LiveScreen.class));
		vodbtn.setOnClickListener(open(VODMainScreen.class));
		catchuptvbtn.setOnClickListener(open(CatchUpTV_HomeScreen.class));
	}

	/**
	 * Builds one listener per target class. The activity that opens is not finished, so Back
	 * returns to this menu.
	 */
	View.OnClickListener open(final Class<?> screen) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainScreen.this, screen));
			}
		};
	}
}
