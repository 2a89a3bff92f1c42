/*
 * Drives the catch-up flow from a licensed state: the home screen, its menu of channel logos and
 * programmes, channel switching, the alert for an unavailable channel, and playback. Playback
 * starts at a programme's offset and moves to the next file when a video completes. Backend
 * replies are set per script before each action, and the tests wait for the asynchronous results.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatchUpTest extends ScreenTest {
	CatchUpTV_HomeScreen home;
	/**
	 * This is the home screen's VideoView. The menu plays programmes on it.
	 */
	VideoView video;

	/**
	 * Builds a loadeit.php reply from title and file-id pairs. For the pair at i=2 the id is "2",
	 * the start is "0"+(8+1)+":00:00" = "09:00:00", and the offset is 2×60000 = 120000.
	 */
	static String events(String service, String channel, String... titleAndFile) {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < titleAndFile.length; i += 2) {
			json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"channel_id\":\"").append(channel)
					.append("\",\"event_date\":\"2026-12-14\",\"event_name\":\"").append(titleAndFile[i])
					.append("\",\"start_time\":\"0").append(8 + i / 2).append(":00:00\",\"duration\":\"30\",\"description\":\"-\",")
					.append("\"service_id\":\"").append(service).append("\",\"file_id\":\"").append(titleAndFile[i + 1])
					.append("\",\"offset\":\"").append(i * 60000).append("\"}");
		}
		return json.append("]").toString();
	}

	@Before
	public void open() throws Exception {
		licensedState();
		// current_channel is static, so it is reset here to stop one test's choice from leaking
		// into the next.
		CatchUpTV_HomeScreen.current_channel = 0;
		// One logo image is served per SDT service, so every logo in the menu can load.
		for (Service s : SDT.serviceList) server.image(s.getEpg_id() + ".png");
		server.answer("loadeit.php", events("5001", "11", "Morning News", "31", "Noon News", "32"));
		home = Robolectric.buildActivity(CatchUpTV_HomeScreen.class).setup().get();
		video = (VideoView) home.findViewById(R.id.VideoView);
	}

	/**
	 * Checks that exactly one "Menu" label sits beside the menu icon, clicks the icon, and builds
	 * the menu from the intent the home screen started. It returns once the first row shows the
	 * first programme.
	 */
	CatchUpTV_Menu openMenu() throws Exception {
		ArrayList<View> words = new ArrayList<View>();
		((View) home.findViewById(R.id.menuicon).getParent()).findViewsWithText(words, "Menu", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, words.size());
		home.findViewById(R.id.menuicon).performClick();
		CatchUpTV_Menu menu = Robolectric.buildActivity(CatchUpTV_Menu.class, nextStarted(home)).setup().get();
		waitFor(() -> listed(menu, 0).equals("Morning News"));
		return menu;
	}

	static String listed(CatchUpTV_Menu menu, int row) {
		ListView list = (ListView) menu.findViewById(R.id.eventlistview);
		// A ListView creates its row views only after measure and layout, so this is needed before
		// getChildAt can return rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// An empty string is returned while fewer rows exist, which lets waitFor keep polling
		// instead of failing.
		return list.getChildCount() <= row ? "" : ((TextView) list.getChildAt(row).findViewById(R.id.e_title)).getText().toString();
	}

	static int frame(CatchUpTV_Menu menu, int channel) {
		// This is the resource id of the drawable behind the logo at that index, which marks
		// whether the channel is selected.
		return shadowOf(((LinearLayout) menu.findViewById(R.id.servicelist)).getChildAt(channel).getBackground()).getCreatedFromResId();
	}

	@Test
	public void menuShowsLogosAndTheChosenChannelsProgrammes() throws Exception {
		CatchUpTV_Menu menu = openMenu();
		LinearLayout logos = (LinearLayout) menu.findViewById(R.id.servicelist);
		assertEquals(3, logos.getChildCount());
		waitFor(() -> ((ImageView) logos.getChildAt(2)).getDrawable() != null);
		assertEquals(R.drawable.imgborder, frame(menu, 0));
		assertEquals(R.drawable.imgborder_notselect, frame(menu, 1));
		assertEquals("NEWS ONE", ((TextView) menu.findViewById(R.id.ctvservice)).getText().toString());
		// The events were requested with channel 0's service id.
		assertEquals("5001", server.posted("loadeit.php").get("service_id"));

		ListView list = (ListView) menu.findViewById(R.id.eventlistview);
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getChildAt(1);
		assertEquals("2026-12-14", ((TextView) row.findViewById(R.id.e_date)).getText().toString());
		// The row shows start_time "09:00:00" as hours and minutes only.
		assertEquals("09:00", ((TextView) row.findViewById(R.id.e_start_time)).getText().toString());
		// The duration "30" is shown with the " Mins" suffix added.
		assertEquals("30 Mins", ((TextView) row.findViewById(R.id.duration)).getText().toString());
		assertEquals("Noon News", listed(menu, 1));
	}

	@Test
	public void anotherChannelListsItsProgrammesAndAnUnavailableOneShowsTheTrialAlert() throws Exception {
		CatchUpTV_Menu menu = openMenu();
		LinearLayout logos = (LinearLayout) menu.findViewById(R.id.servicelist);
		server.answer("loadeit.php", events("5002", "12", "Match Day", "41"));
		logos.getChildAt(1).performClick();

		waitFor(() -> listed(menu, 0).equals("Match Day"));
		assertEquals("5002", server.posted("loadeit.php").get("service_id"));
		assertEquals(1, CatchUpTV_HomeScreen.current_channel);
		assertEquals(R.drawable.imgborder, frame(menu, 1));
		assertEquals("SPORT TWO", ((TextView) menu.findViewById(R.id.ctvservice)).getText().toString());

		// The third logo is unavailable. It shows the trial alert, does not change
		// current_channel, does not post a third request, and leaves the list as it was.
		logos.getChildAt(2).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, CatchUpTV_HomeScreen.current_channel);
		assertEquals(2, server.posts.get("loadeit.php").size());
		assertEquals("Match Day", listed(menu, 0));
	}

	@Test
	public void programmePlaysAtItsOffsetAndTheNextFileFollows() throws Exception {
		CatchUpTV_Menu menu = openMenu();
		int toasts = ShadowToast.shownToastCount();
		// The click comes before any geteitfile.php reply is set, so a toast appears, the menu
		// stays open and nothing plays.
		shadowOf((ListView) menu.findViewById(R.id.eventlistview)).performItemClick(1);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertFalse(menu.isFinishing());
		assertNull(shadowOf(video).getVideoURIString());

		server.answer("geteitfile.php", "[{\"file_name\":\"news_1200.mp4\",\"id\":\"32\"}]");
		shadowOf((ListView) menu.findViewById(R.id.eventlistview)).performItemClick(1);

		String base = "http://" + ServerInfo.catchuptv_server + ":1935/vod/mp4:";
		waitFor(menu::isFinishing);
		assertEquals("32", server.posted("geteitfile.php").get("file_id"));
		assertEquals(base + "news_1200.mp4/playlist.m3u8", shadowOf(video).getVideoURIString());
		// The start position equals the second row's offset, 2×60000 = 120000.
		assertEquals(120000, video.getCurrentPosition());

		server.answer("getnextfile.php", "[{\"file_name\":\"news_1300.mp4\",\"id\":\"33\"}]");
		// Completion posts the current file name to getnextfile.php. It then plays the returned
		// file from position 0 and stores its id in the static file_id.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		waitFor(() -> (base + "news_1300.mp4/playlist.m3u8").equals(shadowOf(video).getVideoURIString()));
		assertEquals("news_1200.mp4", server.posted("getnextfile.php").get("file_name"));
		assertEquals("33", CatchUpTV_HomeScreen.file_id);
		assertEquals(0, video.getCurrentPosition());
	}
}
