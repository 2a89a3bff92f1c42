/*
 * Checks that the main menu joins the stored messages one per line and that each of its three
 * buttons starts the screen that matches it.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTest {

	@Test
	public void buttonsOpenTheirScreensAndMessagesShow() {
		licensedState();
		// MESSAGES is static and shared across tests, so it is cleared to make the joined text
		// exact.
		DeviceInfo.MESSAGES.clear();
		DeviceInfo.MESSAGES.add("Welcome");
		DeviceInfo.MESSAGES.add("New channels soon");
		MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();

		assertEquals("Welcome\nNew channels soon", ((TextView) screen.findViewById(R.id.messages)).getText().toString());
		screen.findViewById(R.id.livetvbtn).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees only the latest
		// click.
		assertTrue(opens(shadowOf(screen).getNextStartedActivity(), LiveScreen.class));
		screen.findViewById(R.id.vodbtn).performClick();
		assertTrue(opens(shadowOf(screen).getNextStartedActivity(), VODMainScreen.class));
		screen.findViewById(R.id.catchuptvbtn).performClick();
		assertTrue(opens(shadowOf(screen).getNextStartedActivity(), CatchUpTV_HomeScreen.class));
	}
}
