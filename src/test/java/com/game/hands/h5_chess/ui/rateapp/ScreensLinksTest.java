/*
 * Checks three screens reached from the main navigation drawer: rating the app, sending a message,
 * and the website screen. Each test builds a fully set-up MainActivity, picks a drawer item and
 * taps a view. It then inspects the intents started, the toasts shown, or what a local HTTP server
 * or the WebView shadow recorded. Every step idles the main looper, so posted work finishes before
 * the next assertion.
 */
package com.game.hands.h5_chess.ui.rateapp;

import static com.game.hands.h5_chess.GameScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import com.game.hands.h5_chess.MainActivity;
import com.game.hands.h5_chess.PlayOnlineActivity;
import com.game.hands.h5_chess.R;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensLinksTest {
    private MainActivity activity;

    private static void idle() {
        // idleFor also runs tasks posted with delays of up to one second, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void open(int navItem) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void rateOpensTheStoreOrElseTheBrowser() {
        open(R.id.nav_rate_app);
        tap(R.id.rateAppImageView);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.game.hands.h5_chess", store.getDataString());
        // NO_HISTORY is tested as a single bit, since other flags may be set too.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // no store app: only a browser answers
        Application app = RuntimeEnvironment.getApplication();
        String web = "http://play.google.com/store/apps/details?id=com.game.hands.h5_chess";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Registers a browser for the web URL only, so the store URL still has no handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, which sends the app to its fallback.
        shadowOf(app).checkActivities(true);
        tap(R.id.rateAppImageView);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMessageReachesTheServerAndAnEmptyOneIsNotSent() throws Exception {
        // The handler runs on the server's thread while the test reads the list, hence a
        // thread-safe list.
        List<String> received = new CopyOnWriteArrayList<>();
        CountDownLatch arrived = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getQuery());
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            arrived.countDown();
        });
        server.start();
        // Aims the app's message sending at the local server, so the request can be observed.
        System.setProperty("chess.errorReportUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/msg");
        try {
            open(R.id.nav_send_us_msg);
            EditText message = activity.findViewById(R.id.sendMsgEditText);
            message.setText("   ");
            tap(R.id.sendMsgToUsButton);
            // A text of only spaces counts as empty: no request is made and only this toast
            // appears.
            assertEquals("Please write a message first", ShadowToast.getTextOfLatestToast());

            message.setText("Nice app & thanks!");
            tap(R.id.sendMsgToUsButton);
            assertTrue(arrived.await(10, TimeUnit.SECONDS));
            // Two toasts in all, the empty-message warning and then the answer, so a count of 2
            // means the answer arrived.
            waitFor("the answer", () -> ShadowToast.shownToastCount() == 2);
            TextView toastTitle = ShadowToast.getLatestToast().getView().findViewById(R.id.titleTv);
            assertEquals("Message sent!", toastTitle.getText().toString());
            // A short pause lets any second request arrive, so the single-entry check also catches
            // a duplicate send.
            Thread.sleep(200);
            // getQuery returns the decoded query, so the text is compared as typed, under the
            // media parameter.
            assertEquals(List.of("media=Nice app & thanks!"), received);
        } finally {
            System.clearProperty("chess.errorReportUrl");
            server.stop(0);
        }
    }

    /**
     * A minimal main-frame GET for shouldOverrideUrlLoading; only the URL changes between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void websiteLoadsItsStartPageAndSendsOutsideLinksToABrowser() {
        String start = "https://boardplay.example/chess/app_index.php";
        open(R.id.nav_home);
        tap(R.id.playWebsiteButton);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The website screen is built from the exact intent the home button started, so it reads
        // the real extras.
        PlayOnlineActivity site = Robolectric.buildActivity(PlayOnlineActivity.class, opened).setup().get();
        assertEquals(start, shadowOf(site.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(site.webView).getWebViewClient();
        // Called by hand because no page really loads here; finishing the start page hides the
        // loading screen.
        client.onPageFinished(site.webView, start);
        assertEquals(View.GONE, site.loadingScreen.getVisibility());

        // A link inside the site stays in the WebView: it becomes the last loaded URL and no
        // activity starts.
        assertTrue(client.shouldOverrideUrlLoading(site.webView, request("https://boardplay.example/chess/play.php?g=2")));
        assertEquals("https://boardplay.example/chess/play.php?g=2", shadowOf(site.webView).getLastLoadedUrl());
        assertNull(shadowOf(site).getNextStartedActivity());
        // A link outside the site is handed to a browser by an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(site.webView, request("https://example.org/rules")));
        Intent browser = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/rules", browser.getDataString());

        // Refresh shows the loading screen again and reloads the start page, not the last page
        // opened.
        shadowOf(site).clickMenuItem(R.id.refresh);
        assertEquals(View.VISIBLE, site.loadingScreen.getVisibility());
        assertEquals(start, shadowOf(site.webView).getLastLoadedUrl());
    }
}
