/*
 * Starts a fresh local HTTP server before each test and points the app's static server and device
 * fields at it, then stops it after the test. Subclasses inherit these @Before and @After methods,
 * and JUnit runs them before the subclass's own, so `server` is already live in a subclass's
 * @Before. ServerInfo, DeviceInfo and SDT are static, so their values outlive a single test; each
 * test therefore sets them again here. The static helpers seed a licensed channel list and poll
 * the main looper while background work reaches the server.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Starts the tests' own server and points the app at it, as ServerInfo's setting would. */
abstract class ScreenTest {
	TestServer server;

	@Before
	public void startServer() throws Exception {
		server = new TestServer();
		// TestServer routes only by the last path segment, so the "/mvtv_1/" prefix does not
		// affect which answer is sent.
		ServerInfo.url = "http://" + server.address() + "/mvtv_1/";
		// This value has no scheme: it is host:port followed by a path, exactly as address()
		// returns it.
		ServerInfo.catchuptv_server = server.address() + "/vanila_files";
		DeviceInfo.ANDROID_ID = "a1b2c3";
		DeviceInfo.DEVICE_ID = "356938035643809";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The state that SplashScreen's licensed branch leaves: the channels, the third one not available. */
	static void licensedState() {
		DeviceInfo.LICENSE_KEY = "KEY-1234";
		DeviceInfo.EXPIRY_DATE = "2027-01-31";
		DeviceInfo.DAYS = "47";
		DeviceInfo.CUSTOMER_ID = "MVTV10007";
		// The list is static and survives earlier tests; without clearing it, the channel numbers
		// below would continue from the old size.
		SDT.serviceList.clear();
		String[][] channels = { { "11", "news one", "101", "5001", "1" }, { "12", "sport two", "102", "5002", "1" },
				{ "13", "movie three", "103", "5003", "0" } };
		for (String[] c : channels) {
			Service s = new Service();
			// The channel number is the list size before the add, so the three channels get 0, 1
			// and 2.
			s.setLcn(SDT.serviceList.size());
			s.setId(c[0]);
			s.setService_name(c[1].toUpperCase());
			s.setChannel_url("http://live.example/" + c[0] + ".m3u8");
			s.setEpg_id(c[2]);
			s.setEpg_service_id(c[3]);
			// Only "1" counts as available, so the third channel ends up unavailable.
			s.setIsavailable(c[4].equals("1"));
			SDT.serviceList.add(s);
		}
	}

	/** Runs the main looper until the condition holds, while the app's background tasks talk to the server. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The loop runs at most 500 rounds of 10 ms, about five seconds plus idle time. Each round
		// runs the queued main-looper tasks, and the sleep gives background threads time to finish
		// their requests.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// If the condition is still false after the last round, this assertion fails the test.
		assertTrue(condition.getAsBoolean());
	}

	/** Waits for the next activity that the screen starts. */
	static Intent nextStarted(Activity screen) throws InterruptedException {
		// Peeking leaves the intent queued; the get below then removes it, so each started
		// activity is returned once.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	static boolean opens(Intent intent, Class<? extends Activity> screen) {
		// The intent must name a component explicitly, because getComponent() is dereferenced
		// without a check.
		return intent.getComponent().getClassName().equals(screen.getName());
	}
}
