/*
 * Stand-in for the Airpush ad SDK, which can't be had here: it logs what it is asked and shows no ad.
 */
package com.oemaqRuE.qlpGDmCR3217;

import android.content.Context;
import android.util.Log;

public class Airpush {

	private static final String TAG = "Airpush";

	public Airpush(Context context) {
		Log.i(TAG, "created for " + context.getPackageName());
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "startPushNotification(" + test + "): no ad shown");
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd: no ad shown");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "startSmartWallAd: no ad shown");
	}
}
