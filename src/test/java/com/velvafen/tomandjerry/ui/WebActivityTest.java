/*
 * Tests WebActivity, the ad page, opened with the exact intent the splash starts when its counter
 * is 2, so the page gets its URL through the NEWS_PAPER_URL extra. Because Robolectric's WebView
 * loads nothing, the tests call the page's WebViewClient callbacks directly. They check the
 * spinner, the self-closing timer, link handling and the error page.
 */
package com.velvafen.tomandjerry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad page that the splash's ad check opens. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Intent opened;
	private WebActivity page;
	private WebView webView;

	@Before
	public void openAdPage() throws Exception {
		app.getSharedPreferences(SplashActivity.PREFERENCES_FILENAME, Context.MODE_PRIVATE).edit()
				.putInt(SplashActivity.CURRENT_POSITION, 2).commit();
		// A counter of 2 makes the splash start the ad page second, after the song list.
		opened = AppStart.runSplash().get(1);
		page = (WebActivity) AppStart.launch(opened);
		webView = (WebView) page.findViewById(R.id.webview);
	}

	private WebViewClient client() {
		return shadowOf(webView).getWebViewClient();
	}

	@Test
	public void pageLoadsTheUrlWithSpinnerIgnoresBackAndClosesAfterTenSeconds() {
		assertEquals(opened.getStringExtra("NEWS_PAPER_URL"), shadowOf(webView).getLastLoadedUrl());
		client().onPageStarted(webView, "x", null);
		// page.progressBar is visible while a page loads and becomes invisible once loading
		// finishes.
		assertEquals(View.VISIBLE, page.progressBar.getVisibility());
		client().onPageFinished(webView, "x");
		assertEquals(View.INVISIBLE, page.progressBar.getVisibility());
		// The page consumes Back and stays open until its timer closes it.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		// The timer runs for 10 s from opening: the page is still open at 9000 ms and has finished
		// at 10000 ms, with the spinner gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertFalse(page.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(page.isFinishing());
		assertEquals(View.GONE, page.progressBar.getVisibility());
	}

	@Test
	public void followedLinkOpensBrowserAndClosesPage() {
		// Returning true keeps the link out of the WebView; the link goes to a browsable
		// ACTION_VIEW intent instead, and the page finishes.
		assertTrue(client().shouldOverrideUrlLoading(webView, "https://example.com/app"));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/app", browser.getDataString());
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertTrue(page.isFinishing());
	}

	@Test
	public void loadErrorShowsErrorPage() {
		client().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "x");
		assertTrue(shadowOf(webView).getLastLoadData().data.contains("Failed to load."));
	}
}
