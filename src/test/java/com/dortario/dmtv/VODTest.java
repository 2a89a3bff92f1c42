/*
 * Checks the video-on-demand flow. It covers the category buttons on the main screen, the listing
 * filled from loadvod.php, the details screen and the player. The second test chains the screens:
 * each intent captured from one activity is used to build the next. entry() builds one listing
 * object in which only the name, the video path and the image URL vary.
 */
package com.dortario.dmtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VODTest extends ScreenTest {
	/**
	 * The arguments are inserted into the JSON text as they are, so they must not contain quotes
	 * or backslashes.
	 */
	static String entry(String name, String path, String image) {
		return "{\"file_name\":\"" + name + "\",\"pg\":\"PG-13\",\"runtime\":\"95 min\",\"description\":\"About " + name
				+ "\",\"col1\":\"Director\",\"col2\":\"Cast\",\"col3\":\"Year\",\"col_value1\":\"J. Doe\",\"col_value2\":\"A. Roe\","
				+ "\"col_value3\":\"2019\",\"imageurl\":\"" + image + "\",\"vod_path\":\"http://vod.example/" + path + "\"}";
	}

	@Test
	public void categoriesOpenTheirListings() {
		VODMainScreen screen = Robolectric.buildActivity(VODMainScreen.class).setup().get();
		int[] images = { R.id.movies, R.id.songs, R.id.news, R.id.cook, R.id.comedy, R.id.kids, R.id.sports, R.id.tvserial, R.id.travel };
		String[] categories = { "movies", "songs", "news", "cooking", "comedy", "kids", "sports", "tvserial", "travel" };
		// The first two buttons (movies, songs) must open VODMenu and the rest VODScreen. The
		// "cook" button sends "cooking" as its category.
		for (int i = 0; i < images.length; i++) {
			screen.findViewById(images[i]).performClick();
			// getNextStartedActivity removes the intent from the queue, so each round sees only
			// the intent from its own click.
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertTrue(opens(started, i < 2 ? VODMenu.class : VODScreen.class));
			assertEquals(categories[i], started.getStringExtra("category"));
		}
	}

	@Test
	public void listingShowsTheCategoryAndOpensDetailsThenPlays() throws Exception {
		// licensedState sets the license key that the listing request is expected to post as
		// "licensekey".
		licensedState();
		server.image("train.png");
		// The poster URL ends in "train.png", so TestServer answers it with the PNG registered
		// just above.
		String poster = "http://" + server.address() + "/posters/train.png";
		// Only the second entry has a poster; the first has an empty image URL.
		server.answer("loadvod.php", "[" + entry("River Run", "mov/river.mp4", "") + "," + entry("Night Train", "mov/train.mp4", poster) + "]");
		// VODMenu is built but held as a VODScreen; for this to compile, VODMenu must be a
		// VODScreen subclass.
		VODScreen listing = Robolectric.buildActivity(VODMenu.class, new Intent().putExtra("category", "movies")).setup().get();
		ListView list = (ListView) listing.findViewById(R.id.vodlist);
		// The listing loads in the background, so the test polls until the adapter holds both
		// entries.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("movies", server.posted("loadvod.php").get("category"));
		assertEquals("KEY-1234", server.posted("loadvod.php").get("licensekey"));
		// The ListView creates no row views until it is measured and laid out; without this,
		// getChildAt(1) would have no row to return.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals("Night Train", ((TextView) list.getChildAt(1)).getText().toString());

		// Clicking position 1 picks the second entry, which the static current_item should then
		// record.
		shadowOf(list).performItemClick(1);
		assertEquals(1, VODScreen.current_item);
		Intent details = shadowOf(listing).getNextStartedActivity();
		assertTrue(opens(details, Video_Details.class));

		Video_Details shown = Robolectric.buildActivity(Video_Details.class, details).setup().get();
		assertEquals("Night Train", ((TextView) shown.findViewById(R.id.title)).getText().toString());
		assertEquals("PG-13", ((TextView) shown.findViewById(R.id.pg)).getText().toString());
		assertEquals("About Night Train", ((TextView) shown.findViewById(R.id.vod_description)).getText().toString());
		assertEquals("Cast", ((TextView) shown.findViewById(R.id.vod_desc_col2)).getText().toString());
		assertEquals("2019", ((TextView) shown.findViewById(R.id.vod_desc_colvalue3)).getText().toString());
		// The poster is fetched asynchronously from TestServer, so the test waits until the
		// ImageView has a drawable.
		waitFor(() -> ((ImageView) shown.findViewById(R.id.image)).getDrawable() != null);

		shown.findViewById(R.id.playbutton).performClick();
		Intent play = shadowOf(shown).getNextStartedActivity();
		assertTrue(opens(play, VodVideoScreen.class));
		VodVideoScreen player = Robolectric.buildActivity(VodVideoScreen.class, play).setup().get();
		// The player must receive the vod_path of the clicked second entry, not the first one's.
		assertEquals("http://vod.example/mov/train.mp4", shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoURIString());
	}
}
