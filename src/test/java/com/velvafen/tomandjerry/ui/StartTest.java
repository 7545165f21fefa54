/*
 * Tests the app's start: the application class, the splash's 3 s timing, its ad check and the boot
 * receiver. The ad check is driven by CURRENT_POSITION in SplashActivity's preferences. The
 * assertions show that the ad page opens for a stored 2, that the counter rises after an online
 * splash, and that it stays put offline.
 */
package com.velvafen.tomandjerry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, the splash's ad check and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private SharedPreferences splashPrefs() {
		return app.getSharedPreferences(SplashActivity.PREFERENCES_FILENAME, Context.MODE_PRIVATE);
	}

	private int counter() {
		// Using -1 as the default tells a counter that was never stored apart from one stored as
		// 0.
		return splashPrefs().getInt(SplashActivity.CURRENT_POSITION, -1);
	}

	@Test
	public void startInstallsRuntimeAndSplashOpensSongListAfterThreeSeconds() throws Exception {
		assertTrue(app instanceof ArtApplication);
		// Controller already holds the image ids before any activity is built.
		assertEquals(Integer.valueOf(R.drawable.tj12), Controller.getController().getDrawableImage(12));

		long created = SystemClock.uptimeMillis();
		Activity splash = AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof SplashActivity);
		assertTrue(splash.findViewById(R.id.splash_image_id).getAnimation() instanceof AlphaAnimation);
		// The splash consumes Back, and it neither finishes nor starts anything early.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		// Idles until 1 ms before the 3 s mark after creation: if the launch took 40 ms, it idles
		// 2959 ms, and nothing may have started by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Going past the 3 s mark runs the delayed step, which finishes the splash and starts the
		// song list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		assertEquals(ArtistSongsListActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashOpensAdPageWhenCounterModThreeIsTwo() throws Exception {
		splashPrefs().edit().putInt(SplashActivity.CURRENT_POSITION, 2).commit();
		Intent ad = AppStart.runSplash().get(1);
		assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("NEWS_PAPER_URL").contains("show_app_wall"));
		assertTrue(counter() > 2);
	}

	@Test
	public void adCheckSkipsOtherCountersAndKeepsCounterOffline() throws Exception {
		assertEquals(1, AppStart.runSplash().size());
		assertTrue(counter() > 0);

		splashPrefs().edit().putInt(SplashActivity.CURRENT_POSITION, 2).commit();
		// Offline, the ad check is skipped and the counter stays at 2, so the counter changes only
		// when the device is online.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(1, AppStart.runSplash().size());
		assertEquals(2, counter());
	}

	@Test
	public void bootReceiverIsRegisteredForBootCompleted() throws Exception {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		assertEquals(1, receivers.size());
		// The manifest's only BOOT_COMPLETED receiver is built by name, which needs a public
		// no-argument constructor, and the test passes if onReceive throws nothing.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
				.getDeclaredConstructor().newInstance();
		receiver.onReceive(app, boot);
	}
}
