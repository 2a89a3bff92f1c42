/*
 * Builds each listed screen in turn. It checks that the options menu has a Settings item that is
 * handled, and that Back finishes the screen.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends ScreenTest {

	@Test
	public void eachScreenHasSettingsAndBackCloses() {
		licensedState();
		// The static content gets one entry, so screens that read VOD content at an index have an
		// entry to show.
		VODScreen.content.add(new Video());
		Class<?>[] screens = { SplashScreen.class, LicenseKeyRegistration.class, ResendLicenseKey.class, LiveScreen.class,
				CatchUpTV_HomeScreen.class, CatchUpTV_Menu.class, VODMainScreen.class, Video_Details.class, VodVideoScreen.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			Menu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			// The screen name is passed as the assertion message, so a failure names the screen
			// that failed.
			assertEquals(screen.getSimpleName(), "Settings", menu.findItem(R.id.action_settings).getTitle().toString());
			assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
			activity.onBackPressed();
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}
}
