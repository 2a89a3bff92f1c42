/*
 * Checks the live screen from a licensed state. It covers the channel buttons and their stream
 * URLs, the logging of each channel change to service_log.php, the trial alert for an unavailable
 * channel, the touch overlay and full-screen toggle, and the window flags for each orientation.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveScreenTest extends ScreenTest {
	LiveScreen screen;
	VideoView video;

	@Before
	public void open() {
		licensedState();
		// current_channel is static, so it is reset to make channel 0 play on creation in every
		// test.
		LiveScreen.current_channel = 0;
		// Logging replies are set before the screen is built, because a log request is sent as
		// soon as the screen opens.
		server.answer("service_log.php", "[]");
		screen = Robolectric.buildActivity(LiveScreen.class).setup().get();
		video = (VideoView) screen.findViewById(R.id.VideoView);
	}

	@Test
	public void chosenChannelPlaysAndIsLogged() throws Exception {
		LinearLayout buttons = (LinearLayout) screen.findViewById(R.id.buttonlayout);
		assertEquals(3, buttons.getChildCount());
		assertEquals("http://live.example/11.m3u8", shadowOf(video).getVideoURIString());

		buttons.getChildAt(1).performClick();
		assertEquals("http://live.example/12.m3u8", shadowOf(video).getVideoURIString());
		assertEquals("SPORT TWO", ((TextView) screen.findViewById(R.id.channelname)).getText().toString());
		// Two posts are expected: one for channel 0 when the screen opens and one for the switch
		// to channel 1. The last post carries the new service id.
		waitFor(() -> server.posts.get("service_log.php") != null && server.posts.get("service_log.php").size() == 2);
		assertEquals("12", server.posted("service_log.php").get("service_id"));
		assertEquals("MVTV10007", server.posted("service_log.php").get("s_id"));
	}

	@Test
	public void unavailableChannelShowsTheTrialAlert() {
		((LinearLayout) screen.findViewById(R.id.buttonlayout)).getChildAt(2).performClick();

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The rejected choice leaves current_channel and the playing stream unchanged.
		assertEquals(0, LiveScreen.current_channel);
		assertEquals("http://live.example/11.m3u8", shadowOf(video).getVideoURIString());
	}

	@Test
	public void touchShowsTheListAndFullScreenHidesIt() {
		View list = screen.findViewById(R.id.channellistbutton);
		assertEquals(View.INVISIBLE, list.getVisibility());
		long now = SystemClock.uptimeMillis();
		// A touch on the video shows the channel list and the license line, which were hidden at
		// creation.
		video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.licenseexdate).getVisibility());
		// The text is built from DeviceInfo's expiry date and days left, with trailing spaces, so
		// the match must be exact.
		assertEquals("License (Expires 2027-01-31) \n47 days left ",
				((TextView) screen.findViewById(R.id.licenseexdate)).getText().toString());
		screen.findViewById(R.id.fullscreen).performClick();
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.fullscreen).getVisibility());
	}

	@Test
	public void orientationSetsTheFullScreenFlags() {
		Configuration landscape = new Configuration();
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Landscape sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN. Portrait sets the
		// latter again.
		screen.onConfigurationChanged(landscape);
		int flags = screen.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) == 0);

		Configuration portrait = new Configuration();
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		screen.onConfigurationChanged(portrait);
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
	}
}
