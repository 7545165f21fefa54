/*
 * Stand-in for the AdController ad SDK, which can't be had here: it logs what it is asked and shows no ad.
 */
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {

	private static final String TAG = "AdController";
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i(TAG, "loadNotification for section " + sectionId + ": no ad shown");
	}

	public void loadIcon() {
		Log.i(TAG, "loadIcon for section " + sectionId + ": no ad shown");
	}
}
