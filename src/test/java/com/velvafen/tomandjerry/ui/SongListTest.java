/*
 * Tests the song list screen, which is opened through the splash before each test, as on a device.
 * Row taps search YouTube or end in a toast. Long presses open a QuickActionBar whose items write
 * RegisterPopUp's search and favourites stores or start a report mail. Back reads and raises
 * CURRENT_POSITION in ArtistSongsListActivity's own preferences, and backAt seeds that counter so
 * each test picks its branch: 0 finishes, 3 offers the paid version, and 4 or 8 ask for a rating
 * until RATE_STATUS is DONE.
 */
package com.velvafen.tomandjerry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The song list, play, the quick actions and Back on the list. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ArtistSongsListActivity screen;
	private ListView rows;

	@Before
	public void openList() throws Exception {
		screen = (ArtistSongsListActivity) AppStart.start();
		rows = (ListView) screen.findViewById(R.id.list);
	}

	private View row(int position) {
		// A null convertView makes the adapter inflate a detached row, so the row can be checked
		// without layout.
		return rows.getAdapter().getView(position, null, rows);
	}

	private static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void listShowsNumberedRowsThumbnailsAlternatingBackgroundsAndLoadsAds() {
		assertEquals(8, rows.getAdapter().getCount());
		assertEquals("1. Puss Gets the Boot", AppStart.rowText(rows, 0));
		assertEquals("8. Johann Mouse", AppStart.rowText(rows, 7));
		assertEquals(R.drawable.tableback_small, resId(row(0).findViewById(R.id.list_row)));
		assertEquals(R.drawable.tableback_big, resId(row(1).findViewById(R.id.list_row)));
		List<Integer> thumbnails = new ArrayList<Integer>();
		// Row 0 may show any of the twelve images that Controller maps to keys 1 to 12; the test
		// fixes none of them.
		for (int key = 1; key <= 12; key++) {
			thumbnails.add(Controller.getController().getDrawableImage(key));
		}
		assertTrue(thumbnails.contains(resId(row(0).findViewById(R.id.image1))));
		// AdController logs once per ad call and logs nothing in its constructor, so two lines
		// mean the online screen made two ad requests.
		assertEquals(2, ShadowLog.getLogsForTag("AdController").size());
	}

	@Test
	public void listLoadsNoAdsOffline() throws Exception {
		ShadowLog.clear();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(ArtistSongsListActivity.class).setup();
		assertTrue(ShadowLog.getLogsForTag("AdController").isEmpty());
	}

	@Test
	public void tapSearchesYouTubeForTheSong() {
		// The query is "Tom and jerry " followed by the song title, without its list number.
		rows.performItemClick(row(1), 1, 1);
		Intent search = started();
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		assertEquals("com.google.android.youtube", search.getPackage());
		assertEquals("Tom and jerry The Night Before Christmas", search.getStringExtra("query"));
	}

	@Test
	public void tapShowsToastWhenNothingCanPlay() {
		// With activity checks on, an intent that no activity resolves fails, and the tap falls
		// back to the toast.
		shadowOf(app).checkActivities(true);
		rows.performItemClick(row(0), 0, 0);
		assertEquals("Unable to play Video on your device.", ShadowToast.getTextOfLatestToast());
	}

	/** Long-presses a row as the user would and returns the items of the bar that shows. */
	private List<TextView> longPress(int position) {
		// getChildAt counts only visible children, so child positions match row positions only
		// while the list is scrolled to its top.
		View pressed = rows.getChildAt(position);
		rows.getOnItemLongClickListener().onItemLongClick(rows, pressed, position, position);
		PopupWindow bar = shadowOf(app).getLatestPopupWindow();
		assertTrue(bar.isShowing());
		LinearLayout items = (LinearLayout) bar.getContentView();
		List<TextView> views = new ArrayList<TextView>();
		for (int i = 0; i < items.getChildCount(); i++) {
			views.add((TextView) items.getChildAt(i));
		}
		return views;
	}

	private static List<String> titles(List<TextView> items) {
		List<String> titles = new ArrayList<String>();
		for (TextView item : items) {
			titles.add(item.getText().toString());
		}
		return titles;
	}

	private static int icon(TextView item) {
		return shadowOf(item.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private void click(TextView item) {
		item.performClick();
		// Every item's listener must close the bar itself, because QuickActionBar never closes it.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void longPressBarAddsSearchAndFavouritesAndReports() {
		List<TextView> bar = longPress(0);
		assertEquals(Arrays.asList("Add to Search", "Favourite", "Report"), titles(bar));
		assertEquals(R.drawable.favorite_add, icon(bar.get(1)));
		// Add to Search stores the title under RegisterPopUp.PREFERENCES_FILENAME, and Favourite
		// on rows 0 and 2 stores two entries.
		click(bar.get(0));
		click(longPress(0).get(1));
		click(longPress(2).get(1));

		assertTrue(prefs(RegisterPopUp.PREFERENCES_FILENAME).contains("Puss Gets the Boot"));
		SharedPreferences favourites = prefs(RegisterPopUp.FAVOURITE_REFERENCES_FILENAME);
		assertEquals(2, favourites.getAll().size());
		// The stored URL is a YouTube results search for "Tom and Jerry " plus the title, with
		// spaces written as '+'.
		assertEquals("https://www.youtube.com/results?search_query=Tom+and+Jerry+The+Yankee+Doodle+Mouse",
				favourites.getString("The Yankee Doodle Mouse", null));

		// Report wraps a mail intent in a chooser, and the mail's subject names the song that
		// could not play.
		click(longPress(2).get(2));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Unable To Play - The Yankee Doodle Mouse", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void longPressBarOffersRemovalOfWhatIsStored() {
		// Storing "Mouse Trouble" (row 3) in both files makes its bar offer removal instead of
		// adding.
		prefs(RegisterPopUp.PREFERENCES_FILENAME).edit().putString("Mouse Trouble", "1").commit();
		prefs(RegisterPopUp.FAVOURITE_REFERENCES_FILENAME).edit().putString("Mouse Trouble", "url").commit();
		List<TextView> bar = longPress(3);
		assertEquals(Arrays.asList("Remove Search", "Favourite", "Report"), titles(bar));
		assertEquals(R.drawable.favorite_remove, icon(bar.get(1)));
		click(bar.get(0));
		click(longPress(3).get(1));
		assertTrue(prefs(RegisterPopUp.PREFERENCES_FILENAME).getAll().isEmpty());
		assertTrue(prefs(RegisterPopUp.FAVOURITE_REFERENCES_FILENAME).getAll().isEmpty());
		// The bar is built anew from what is stored on every long press, so the add icon returns
		// after removal.
		assertEquals(R.drawable.favorite_add, icon(longPress(3).get(1)));
	}

	private boolean back(ArtistSongsListActivity activity) {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private SharedPreferences backPrefs() {
		return prefs(ArtistSongsListActivity.PREFERENCES_FILENAME);
	}

	/** Presses Back on a new list screen after the given number of Back presses. */
	private ArtistSongsListActivity backAt(int count) {
		// The counter holds the number of earlier Back presses, and seeding it before the screen
		// is built picks the branch that Back takes.
		backPrefs().edit().putInt(ArtistSongsListActivity.CURRENT_POSITION, count).commit();
		ArtistSongsListActivity activity = Robolectric.buildActivity(ArtistSongsListActivity.class).setup().get();
		assertTrue(back(activity));
		return activity;
	}

	private void press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backFinishesAndStartsAirpushAtFirst() {
		assertTrue(back(screen));
		assertTrue(screen.isFinishing());
		// A first Back, with the counter at 0, finishes the screen, stores 1 and starts Airpush,
		// whose log lines show that it ran.
		assertEquals(1, backPrefs().getInt(ArtistSongsListActivity.CURRENT_POSITION, 0));
		assertFalse(ShadowLog.getLogsForTag("Airpush").isEmpty());
	}

	@Test
	public void backAtThreeOffersPaidVersion() {
		ArtistSongsListActivity yes = backAt(3);
		assertFalse(yes.isFinishing());
		assertEquals("Download Paid Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The counter is already stored as 4 while the dialog is still open, before any button is
		// pressed.
		assertEquals(4, backPrefs().getInt(ArtistSongsListActivity.CURRENT_POSITION, 0));
		press(AlertDialog.BUTTON_POSITIVE);
		// Yes starts the market page of the paid version and finishes the screen; No, below,
		// starts nothing but still finishes.
		assertEquals("market://details?id=com.velvafen.tomandjerryadfree.ui", started().getDataString());
		assertTrue(yes.isFinishing());

		ArtistSongsListActivity no = backAt(3);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(started());
		assertTrue(no.isFinishing());
	}

	@Test
	public void backAtMultipleOfFourAsksForRatingUntilRated() {
		ArtistSongsListActivity later = backAt(4);
		assertEquals("Rate Tom And Jerry App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(started());
		assertTrue(later.isFinishing());

		ArtistSongsListActivity rate = backAt(8);
		press(AlertDialog.BUTTON_POSITIVE);
		// Rate stores RATE_STATUS "DONE" and opens this app's market page.
		assertEquals("DONE", backPrefs().getString(ArtistSongsListActivity.RATE_STATUS, null));
		assertEquals("market://details?id=com.velvafen.tomandjerry.ui", started().getDataString());
		assertTrue(rate.isFinishing());

		// Preferences persist within a test, so once DONE is stored, a count of 4 just finishes
		// and no new dialog appears.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(backAt(4).isFinishing());
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}
}
