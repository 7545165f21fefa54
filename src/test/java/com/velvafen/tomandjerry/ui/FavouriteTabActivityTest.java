/*
 * Tests the favourites screen through its store, the SharedPreferences file
 * RegisterPopUp.FAVOURITE_REFERENCES_FILENAME, whose entries map a song name to a URL. Each test
 * writes entries, opens FavouriteTabActivity and checks its rows, the intent a row tap starts and
 * the toasts. The assertions require a fallback order for taps: an explicit YouTube PlayerActivity
 * first, then an https view, then a YouTube search, and a toast when nothing resolves.
 */
package com.velvafen.tomandjerry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The favourites screen, reached from the song list's menu. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTabActivityTest {

	private static final String YOUTUBE = "com.google.android.youtube";
	private static final String URL = "https://www.youtube.com/results?search_query=Tom+and+Jerry+Mouse+Trouble";

	private final Application app = RuntimeEnvironment.getApplication();

	private SharedPreferences favourites() {
		return app.getSharedPreferences(RegisterPopUp.FAVOURITE_REFERENCES_FILENAME, Context.MODE_PRIVATE);
	}

	private static ListView rows(Activity screen) {
		return (ListView) screen.findViewById(R.id.list);
	}

	private Intent tap(ListView rows) {
		// Taps row 0 without passing a view, so the screen's click handler must not need one; a
		// null result means the tap started nothing.
		rows.performItemClick(null, 0, 0);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void menuOpensFavouritesThatListEachByNameOnEveryResume() throws Exception {
		favourites().edit().putString("Mouse Trouble", URL).commit();
		Activity list = AppStart.start();
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		MenuItem item = menu.getItem(0);
		assertEquals("Favourite", item.getTitle());
		list.onOptionsItemSelected(item);

		Intent open = shadowOf(app).getNextStartedActivity();
		ActivityController<FavouriteTabActivity> controller =
				Robolectric.buildActivity(FavouriteTabActivity.class, open).setup();
		ListView rows = rows(controller.get());
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Mouse Trouble", AppStart.rowText(rows, 0));

		Intent play = tap(rows);
		// Without activity checks, Robolectric records the first intent, which is the explicit
		// player launch carrying the stored URL as its data.
		assertEquals(new ComponentName(YOUTUBE, YOUTUBE + ".PlayerActivity"), play.getComponent());
		assertEquals(URL, play.getDataString());

		favourites().edit().putString("Johann Mouse", "url").commit();
		// Only pause and resume happen here, so the count going from 1 to 2 shows that the list is
		// rebuilt from the store on every resume.
		controller.pause().resume();
		assertEquals(2, rows.getAdapter().getCount());

		favourites().edit().clear().commit();
		controller.pause().resume();
		rows.layout(0, 0, 480, 800);
		assertNull(rows.getAdapter());
	}

	@Test
	public void tapFallsBackToWatchThenSearchThenToast() throws Exception {
		favourites().edit().putString("Mouse Trouble", URL).commit();
		// From here on, an intent that no activity resolves makes startActivity fail, so each tap
		// falls through the chain until an installed activity takes it.
		shadowOf(app).checkActivities(true);
		ListView rows = rows(Robolectric.buildActivity(FavouriteTabActivity.class).setup().get());

		assertNull(tap(rows));
		assertEquals("Unable to play Video on your device.", ShadowToast.getTextOfLatestToast());

		install("SearchActivity", new IntentFilter(Intent.ACTION_SEARCH));
		// The search query is "Tom and jerry " followed by the stored name.
		assertEquals("Tom and jerry Mouse Trouble", tap(rows).getStringExtra("query"));

		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("https");
		assertEquals(install("WatchActivity", view), tap(rows).getComponent());
	}

	/** Makes a YouTube activity resolvable for intents that match the filter. */
	private ComponentName install(String activity, IntentFilter filter) throws Exception {
		ComponentName component = new ComponentName(YOUTUBE, YOUTUBE + "." + activity);
		// Implicit startActivity intents carry CATEGORY_DEFAULT, so a filter without that category
		// would never match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		return component;
	}

	@Test
	public void emptyFavouritesShowToast() {
		// With nothing stored, the screen sets no adapter at all, and the toast only has to begin
		// with this phrase.
		ListView rows = rows(Robolectric.buildActivity(FavouriteTabActivity.class).setup().get());
		assertNull(rows.getAdapter());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your Favourite List is empty."));
	}
}
