/*
 * Runs SplashScreen's start-up against TestServer. Each test sets the reply to
 * isverificationpending.php, then checks which screen opens and what was posted; one test removes
 * the network instead. The device ids set in device() differ from the ones ScreenTest puts in
 * DeviceInfo. So when the posted ids match, SplashScreen must have read them from the device and
 * not from those preset fields.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends ScreenTest {

	@Before
	public void device() {
		Context context = RuntimeEnvironment.getApplication();
		// This ANDROID_ID is written through Robolectric's settings store so that SplashScreen can
		// read it back as the device's id.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "f00dcafe");
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		// Every test gets a checkInfo.php reply whose count is "0"; only the verification reply
		// differs between tests.
		server.answer("checkInfo.php", "[{\"count\":\"0\"}]");
	}

	@Test
	public void unregisteredDeviceOpensRegistrationForm() throws Exception {
		// A count of "0" with an empty email and user name is the case that should send the user
		// to the registration form.
		server.answer("isverificationpending.php", "[{\"count\":\"0\",\"email\":\"\",\"user_name\":\"\"}]");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		assertTrue(opens(nextStarted(splash), RegistrationForm.class));
		// posted() returns the last form sent to that file, so these checks inspect the most
		// recent request.
		assertEquals("f00dcafe", server.posted("checkInfo.php").get("android_id"));
		assertEquals("490154203237518", server.posted("isverificationpending.php").get("device_id"));
	}

	@Test
	public void pendingRegistrationOpensLicenseKeyRegistration() throws Exception {
		// A count of "1" is the pending case; the email and name in the reply are expected to be
		// copied into DeviceInfo.
		server.answer("isverificationpending.php", "[{\"count\":\"1\",\"email\":\"ann@mail.example\",\"user_name\":\"Ann\"}]");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		assertTrue(opens(nextStarted(splash), LicenseKeyRegistration.class));
		assertEquals("ann@mail.example", DeviceInfo.EMAIL_ID);
		assertEquals("Ann", DeviceInfo.CUSTOMER_NAME);
	}

	@Test
	public void noNetworkIsTold() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, no request is needed; the screen should report the problem at
		// once.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		// The expected status text must match exactly, including the spaces around the comma and
		// at the end.
		assertEquals("No Network , Re-open and Try Again ", ((TextView) splash.findViewById(R.id.status)).getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
