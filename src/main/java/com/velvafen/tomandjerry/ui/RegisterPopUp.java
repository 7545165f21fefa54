/*
 * Attaches a long-press quick action bar to a song ListView and records per-song choices in two
 * private SharedPreferences files, both keyed by song name. A long press stores the row index in
 * current_pos and builds a new bar. The action listeners, created once in registerPopUp, read that
 * index later to pick the song. One file marks songs for search with the value "1", and the other
 * maps favourite song names to their URLs. readPref and searchFavourite decide which item of each
 * add/remove pair the bar shows, and the last action opens an email chooser about the song.
 */
package com.velvafen.tomandjerry.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvafen.actionbar.QuickActionBar;
import com.velvafen.actionbar.QuickActionIcons;

import java.util.ArrayList;
import java.util.Map;

public class RegisterPopUp {

	private QuickActionBar qab;
	Context context;
	ListView list;
	/**
	 * Both constructors replace this with the Controller's list, which is indexed by ListView row
	 * position, so rows and names must stay in the same order.
	 */
	private ArrayList<String> songNameList = new ArrayList<String>();
	private static Controller controller;
	private SharedPreferences sharedPrefs;
	private SharedPreferences favouriteSharedPrefs;	
	/**
	 * Row of the latest long press; it is set before the bar is shown and read by each action
	 * listener when tapped.
	 */
	private int current_pos;
	public static String PREFERENCES_FILENAME = "com.tomandjerry.positions";
	public static String FAVOURITE_REFERENCES_FILENAME = "com.tomandjerry.positions.favourite";
	
	/**
	 * Leaves list null, so registerPopUp must not be called on an instance built this way; the
	 * preference helpers still work.
	 */
	public RegisterPopUp(Context context) {
		this.context = context; 
		sharedPrefs = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
		favouriteSharedPrefs = context.getSharedPreferences(FAVOURITE_REFERENCES_FILENAME, Context.MODE_PRIVATE);
		controller = Controller.getController();
		songNameList = controller.getSongNameList();
	}
	
	/**
	 * The only constructor that supplies the ListView that registerPopUp attaches to.
	 */
	public RegisterPopUp(ListView list, Context context) {
		this.list = list;
		this.context = context;
		sharedPrefs = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
		favouriteSharedPrefs = context.getSharedPreferences(FAVOURITE_REFERENCES_FILENAME, Context.MODE_PRIVATE);
		controller = Controller.getController(); 
		songNameList = controller.getSongNameList();
	}

	/**
	 * Builds the five actions once and installs a long-click listener; each long press then shows
	 * three of them, chosen from the stored state of the pressed song.
	 */
	public void registerPopUp() {

		final QuickActionIcons addPlay = new QuickActionIcons();
		addPlay.setTitle("Add to Search");
		addPlay.setIcon(context.getResources().getDrawable(R.drawable.plus));
		addPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The song is looked up at tap time through current_pos, so it is the row last
				// long-pressed.
				addInPref(songNameList.get(current_pos));
				qab.dismiss();
			}
		});

		final QuickActionIcons removePlay = new QuickActionIcons();
		removePlay.setTitle("Remove Search");
		removePlay.setIcon(context.getResources().getDrawable(R.drawable.minus));
		removePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeInPref(songNameList.get(current_pos));
				qab.dismiss();
			}
		});
		
		final QuickActionIcons addFavourite = new QuickActionIcons();
		addFavourite.setTitle("Favourite");
		addFavourite.setIcon(context.getResources().getDrawable(R.drawable.favorite_add));
		addFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favourite actions pass the index, not the name, and the helpers look it up
				// in Controller's static lists.
				addFavourite(current_pos);
				qab.dismiss();
			}
		});
		
		final QuickActionIcons removeFavourite = new QuickActionIcons();
		removeFavourite.setTitle("Favourite");
		removeFavourite.setIcon(context.getResources().getDrawable(R.drawable.favorite_remove));
		removeFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFavourite(current_pos);
				qab.dismiss();
			}
		});
		
		final QuickActionIcons reportBug = new QuickActionIcons();
		reportBug.setTitle("Report");
		reportBug.setIcon(context.getResources().getDrawable(R.drawable.report_bug));
		reportBug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unableToPlaySong(songNameList.get(current_pos));
				qab.dismiss();
			}
		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// A new bar anchored to the pressed row on every long press, so items never
				// accumulate across presses.
				qab = new QuickActionBar(view);
				current_pos = position;

				// A song not yet marked for search gets Add; one stored with "1" gets Remove
				// Search.
				if (!readPref(songNameList.get(position))) 
					qab.addItem(addPlay);
				else 
					qab.addItem(removePlay);
				
				// searchFavourite returns true when the song is absent from favourites, which
				// selects the add icon.
				if(searchFavourite(position))
					qab.addItem(addFavourite);
				else
					qab.addItem(removeFavourite);
				
				qab.addItem(reportBug);

				qab.setAnimationStyle(QuickActionBar.GROW_FROM_BOTTOM);
				qab.show(); 
				// Returning false leaves the long press unconsumed, so other handling of it can
				// still run.
				return false;
			}
		});
	}

	/** Opens E-Mail Intent to alert about supplied song **/
	private void unableToPlaySong(String videoName) {
		// ACTION_SEND with a text/plain type; the chooser lets the user pick the app that sends
		// the report.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String[] recipients = new String[] { "support@mail.example" };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Unable To Play - " + videoName);
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi, \n" + " I am Unable to play video " + videoName + ". Please correct the same.");
		emailIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(emailIntent, "Unable to Play..."));
	}
	
	/** Saves song in Preference **/
	private void addInPref(String key) {
		// Only the presence of the key matters; readPref ignores the stored "1".
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, "1");
		// commit writes synchronously, so the next long press already sees the change.
		editor.commit();
	}
	
	/** Checks if the supplied song is present in Preference **/
	public boolean readPref(String key) {
		// The null default tells an absent key apart from any stored value.
		String vals = sharedPrefs.getString(key, null);
		if (vals != null) 
			return true; 
		else 
			return false;
	}
	
	/** Removes song from Preference **/
	private void removeInPref(String key) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/** Adds song in Favourite List in Preference **/
	private void addFavourite(int pos) {
		SharedPreferences.Editor editor = favouriteSharedPrefs.edit();
		// The name at pos becomes the key and the URL at the same index becomes the value, so both
		// static lists must stay aligned.
		editor.putString(Controller.songNameList.get(pos), Controller.songURLList.get(pos));
		editor.commit();
	}
	
	/** Removes song from Favourite List in Preference **/
	public void removeFavourite(int pos) {
		String key = Controller.songNameList.get(pos);
		SharedPreferences.Editor editor = favouriteSharedPrefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/** Returns true if the song at the supplied position is not yet in Favourite in Preference **/
	public boolean searchFavourite(int pos) {
		// Uses the same name-based key as addFavourite, so two rows with equal names share one
		// entry.
		String key = Controller.songNameList.get(pos);
		String val = favouriteSharedPrefs.getString(key, null);
		if (val == null)
			return true;
		else
			return false;
	}
	
	/** Returns List of videos in SharedPreference ,i.e., in FavoriteList in Preference **/
	public Map<String, String> getFavouriteList() {
		// getAll returns every entry of the favourites file; the cast matches what addFavourite
		// stores, which is string values only.
		return (Map<String, String>) favouriteSharedPrefs.getAll();
	}
}
