/*
 * Handles any broadcast it receives by parsing the device's SDK level string into an int.
 */
package com.velvafen.tomandjerry.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		int currentVersion = Integer.parseInt(Build.VERSION.SDK);
	}

}
