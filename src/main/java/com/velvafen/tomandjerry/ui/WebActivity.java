/*
 * Loads a URL passed in the NEWS_PAPER_URL extra into a JavaScript-enabled WebView and shows a
 * progress bar while pages load. It closes itself after ten seconds whatever the load state. Links
 * the page navigates to are handed to an external browser, and this activity then finishes. Load
 * errors replace the content with a static message page.
 */
package com.velvafen.tomandjerry.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**  
* This class is used to display the supplied URL in a WebView
**/
public class WebActivity extends Activity {
	
	private String paperUrl;
	protected WebView webView;
	protected ProgressBar progressBar;
	private boolean needsPotentialRefresh;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.web_layout);
		// Null if the extra is absent; SplashActivity sets it under this name.
		paperUrl = getIntent().getStringExtra("NEWS_PAPER_URL");
		
		webView = (WebView) findViewById(R.id.webview);
		// The client is installed before loadUrl, so the first page's start, finish and error
		// callbacks reach it.
		webView.setWebViewClient(getWebViewClient());
		progressBar = (ProgressBar)findViewById(R.id.progress);
		progressBar.setIndeterminate(true); 
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setNeedInitialFocus(true);
		settings.setSaveFormData(true);
		settings.setLoadsImagesAutomatically(true);
		
		webView.loadUrl(paperUrl);
	
		// Fixed 10000 ms lifetime; finish runs even if the page is still loading.
		new Handler().postDelayed(new Runnable() { 
			public void run() { 
				progressBar.setVisibility(ProgressBar.GONE);
				finish();
			} 
		}, 10000); 
	}

	/**
	 * Overridable factory, so subclasses can supply a different client.
	 */
	protected WebViewClient getWebViewClient() {
		return new WebActivityWebViewClient();
	}
	
	/** Displays error page of loading failure **/
	protected void errorLoading() {

			String summary = "<html><head></head>"
				+ "<body><h3>Failed to load.</h3>" + "<p>Either the server is down or there is no network connectivity at this time.  Please try again later.</p>"
				+ "</body></html>";
			// Replaces the current page content in the same WebView rather than opening anything
			// new.
			webView.loadData(summary, "text/html", "utf-8");
	}

	/** Reload Url **/
	protected void refresh() {
		webView.reload();
	}
	
	// Load a URL in a browser activity instead of the webview
	public void showExternalUrl(String url) {
		// pass to a browser
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intent);
		finish();
	}
	
	/**
	 * With BACK consumed, the timer or an external link ends this screen.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			/** Ignore BACK key pressed **/ 
	        return true; 
		}
		return super.onKeyDown(keyCode, event); 
	}

	protected class WebActivityWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.INVISIBLE);

			// The flag is cleared after every finished page, so the reload happens at most once
			// each time the flag is set, and only when the history's current index is 0.
			if (needsPotentialRefresh) {
				WebBackForwardList list = webView.copyBackForwardList();
				if (list.getCurrentIndex() == 0) {
					// No back to go to, let's refresh
					webView.reload();
				}
			}
			needsPotentialRefresh = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			errorLoading();
		}

		@Override
		public void onFormResubmission(WebView webView, Message dontResend,
				Message resend) {
				// Always resends the form data without asking the user.
				resend.sendToTarget();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Stop loading and open the url in an external browser instead.
			webView.stopLoading();
			showExternalUrl(url);
			// Returning true stops the WebView from loading the URL itself.
			return true;
		}
	}
}
