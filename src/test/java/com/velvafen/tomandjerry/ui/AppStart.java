/*
 * Drives the app from its launcher intent under Robolectric, and the other tests share these
 * helpers. runSplash launches the splash, advances the paused main looper by 3 s and collects
 * every intent started in that time. start and launch turn an intent into a set-up activity, and
 * rowText reads a list row's label. The run test prints the song list's title and rows.
 */
package com.velvafen.tomandjerry.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README: mvn -q test -Dtest=AppStart): opens the launcher
 * activity as Android does, lets the splash's 3 s pass, follows the intent the splash started and
 * prints what the song list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Starts the launcher activity, lets the splash's 3 s pass and returns what it started, in order. */
	static List<Intent> runSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		LinkedList<Intent> started = new LinkedList<Intent>();
		// getNextStartedActivity hands back the latest intent first, so adding each one at the
		// front restores start order. Index 0 is then the song list, and index 1 is the ad page
		// when the splash opens one.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			started.addFirst(next);
		}
		return started;
	}

	/** The screen that the splash opens first: the song list. */
	static Activity start() throws Exception {
		return launch(runSplash().get(0));
	}

	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) throws Exception {
		// The intent must name an explicit component whose class is on the test classpath.
		Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The text that a list screen's row shows. */
	static String rowText(ListView list, int position) {
		TextView text = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.TextView02);
		return text.getText().toString();
	}

	@Test
	public void run() throws Exception {
		Activity screen = start();
		System.out.println(screen.getTitle());
		ListView list = (ListView) screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println(rowText(list, i));
		}
	}
}
