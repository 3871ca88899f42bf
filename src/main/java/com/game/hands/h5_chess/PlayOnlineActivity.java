/*
 * Hosts the online chess site in a WebView. onCreate configures the view and loads the site's
 * start page, and both the back button and the refresh menu item return to that start page. The
 * inner client keeps links under the chess site inside the WebView and hands any other link to an
 * external browser through an ACTION_VIEW intent. The loading overlay is shown on refresh and
 * hidden by the client each time a page finishes loading.
 */
package com.game.hands.h5_chess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class PlayOnlineActivity extends AppCompatActivity {
	/**
	 * The tag is taken from MainActivity, so log lines from this screen carry that class name.
	 */
	public static final String TAG = MainActivity.class.getName();
	public WebView webView;
	public LinearLayout loadingScreen;

	@Override
	public void onBackPressed() {
		// Back never walks WebView history: from any page other than the start page, including
		// before any URL is set, it reloads the start page; only on the start page, or with no
		// WebView, does the default back handling close the screen.
		if (webView != null && (!"https://boardplay.example/chess/app_index.php".equals(webView.getUrl()))) {
			webView.loadUrl("https://boardplay.example/chess/app_index.php");
		}else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_online);

		getSupportActionBar();
		webView = findViewById(R.id.chessWebview);
		loadingScreen = findViewById(R.id.loadingScreen);
		// The client must be installed before the first load so that in-site links stay in this
		// WebView and the loading overlay gets hidden.
		webView.setWebViewClient(new ChessWebViewClient());
		android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

		webView.setNetworkAvailable(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setKeepScreenOn(true);
		// Initial scale 1 with overview mode and a wide viewport opens pages zoomed out to the
		// screen width, while setSupportZoom(false) turns zooming off.
		webView.setInitialScale(1);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);

		webView.loadUrl("https://boardplay.example/chess/app_index.php");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				// The overlay shown here stays visible until the client's onPageFinished hides it.
				loadingScreen.setVisibility(View.VISIBLE);
				// Refresh reapplies the WebView setup from onCreate and loads the start page
				// rather than calling reload(), so it lands on the start page whatever was
				// showing.
				webView.setWebViewClient(new ChessWebViewClient());
				// JavaScript is switched on along this refresh path; onCreate does not set it.
				webView.getSettings().setJavaScriptEnabled(true);
				android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

				webView.setNetworkAvailable(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setKeepScreenOn(true);
				webView.setInitialScale(1);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setDisplayZoomControls(false);

				webView.loadUrl("https://boardplay.example/chess/app_index.php");
				return true;
		}

		// Items other than refresh fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	public final class ChessWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// A finished URL with no "http" anywhere in it, such as about:blank, sends the view
			// back to the start page, while a null URL does not; the overlay is hidden after every
			// finish, including one that triggers that reload.
			Log.d(TAG, "onPageFinished " + url);
			// Go back to the start page when the finished URL is not a web address.
			if (url != null && !url.contains("http")) {
				view.loadUrl("https://boardplay.example/chess/app_index.php");
			}
			super.onPageFinished(view, url);
			loadingScreen.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "onPageStarted " + url);
			super.onPageStarted(view, url,favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			final Context context = PlayOnlineActivity.this;
			Log.d(TAG, "shouldOverrideUrlLoading");
			final String url = request.getUrl().toString();
			Log.d(TAG, "Loading url..." + url);

			// A URL containing the site prefix anywhere in the string is loaded here; returning
			// true on both branches means the WebView never follows a link on its own.
			if (url.contains("https://boardplay.example/chess")) {

				view.loadUrl(url);

			} else {
				// Links outside the chess site open in a browser
				try {
					Log.d(TAG, "View link in browser: " + url);

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					// startActivity throws when no app can handle ACTION_VIEW for the URL; that or
					// any other exception ends in the toast instead.
					context.startActivity(i);
				} catch (Exception e) {
					Log.e(TAG,"No browser to handle intent Action_View");
					Toast toast = Toast.makeText(context,
							"You need to install a web browser for this option", Toast.LENGTH_LONG);
					toast.show();
				}
			}
			return true;
		}


	}// end inner class

}
