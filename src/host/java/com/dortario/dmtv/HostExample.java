/*
 * Walks the app screen by screen the way a phone would, with no user input. It sets the backend
 * base URL and the device identifiers, then builds each activity from the exact intent the
 * previous screen started. It pumps the main looper until that screen starts another one, prints
 * the visible text of its view tree, and follows the started intent. The loop ends when a screen
 * starts nothing within its wait.
 */
package com.dortario.dmtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, against the stand-in backend (stubs/backend.py): launches
 * SplashScreen as a phone would, then each screen that the app asks for, printing what it shows.
 * The backend's address is the setting dmtv.server. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void start() throws Exception {
		// ServerInfo.url is static and is read by every request, so it must be set before the
		// first activity is built.
		ServerInfo.url = System.getProperty("dmtv.server", "http://127.0.0.1:8000/mvtv_1/");
		Context context = RuntimeEnvironment.getApplication();
		// The app reads ANDROID_ID from secure settings, so the value has to be in place before
		// SplashScreen is created.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
				System.getProperty("dmtv.android_id", "8f14e45fceea167a"));
		// The device id is given through Robolectric's TelephonyManager shadow, because the host
		// has no real telephony.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

		Intent next = new Intent(context, SplashScreen.class);
		while (next != null) {
			// The class name comes from the started intent, so any activity the app chooses can be
			// followed, and the same intent with its extras reaches the new screen.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			// This waits at most 1000 × 10 ms, about ten seconds. Idling the main looper lets
			// AsyncTask results be delivered, and the loop stops early once the screen has started
			// its successor.
			for (int i = 0; i < 1000 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			System.out.println("== " + screen.getClass().getSimpleName());
			show(screen.getWindow().getDecorView());
			// getNextStartedActivity removes the intent it returns. A null result means the screen
			// started nothing and ends the walk.
			next = shadowOf(screen).getNextStartedActivity();
		}
	}

	/**
	 * Prints a depth-first walk of the view tree. Button and EditText are TextView subclasses, so
	 * their text is printed too, with a hint in parentheses when one is set, and invisible views
	 * are skipped.
	 */
	static void show(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText() + " "
					+ (((TextView) view).getHint() == null ? "" : "(" + ((TextView) view).getHint() + ")"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i));
		}
	}
}
