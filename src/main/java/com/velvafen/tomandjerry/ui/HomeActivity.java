/*
 * Gives its subclass screens an options menu with one "Favourite" action that opens
 * FavouriteTabActivity.
 */
package com.velvafen.tomandjerry.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The base of the list and favourites screens. Its options menu is the way to the favourites.
 */
public class HomeActivity extends Activity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Favourite").setIcon(R.drawable.fav).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The chosen item is not checked, so any menu item that a subclass adds also opens the
		// favourites.
		startActivity(new Intent(this, FavouriteTabActivity.class));
		return true;
	}
}
