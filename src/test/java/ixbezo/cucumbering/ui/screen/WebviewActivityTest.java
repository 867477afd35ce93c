/*
 * Tests WebviewActivity as AppUtils.openUrl starts it for an ad link that is not a store link.
 * browse calls openUrl, checks that the started intent targets the browser, and opens that intent.
 * Ordinary links load in place, while a store link leaves as an ACTION_VIEW intent and closes the
 * browser. The browser also closes itself after 15 seconds, and closes without loading when there
 * is no network.
 */
package ixbezo.cucumbering.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.data.AppUtils;
import app.ui.AdsUiTestBase;
import com.free.video.maker.music.slide.maker.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The in-app browser that AppUtils.openUrl opens for an ad link that is not a store link. */
public class WebviewActivityTest extends AdsUiTestBase {

    private static final String PAGE = "http://127.0.0.1:8765/files/ads/campaign.html?app=com.example.music.player";
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.music.player";

    @Test
    public void anAdLinkLoadsInTheBrowserWhichHandsAStoreLinkToTheStoreAndCloses() {
        ActivityController<WebviewActivity> browser = browse(PAGE);
        WebView web = browser.get().findViewById(R.id.myWebview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // False lets the WebView load an ordinary link itself, and the browser stays open.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/files/ads/next.html"));
        assertFalse(browser.get().isFinishing());
        // A store link goes out as a view intent, and the browser then finishes.
        client.shouldOverrideUrlLoading(web, STORE);
        Intent store = opened();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertTrue(browser.get().isFinishing());
    }

    @Test
    public void itClosesItselfAfter15SecondsAndAtOnceWhenOffline() {
        ActivityController<WebviewActivity> browser = browse(PAGE);
        // Waiting 14.9 s and then 0.2 s brackets the 15-second timer: the browser is open at 14.9
        // s and finishing by 15.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14_900));
        assertFalse(browser.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(browser.get().isFinishing());

        AppUtils.openUrl(app, PAGE);
        Intent again = opened();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before the second browser opens, so its start-up check finds no network.
        shadowOf(cm).setActiveNetworkInfo(null); // the connection drops
        ActivityController<WebviewActivity> offline = open(WebviewActivity.class, again);
        assertTrue(offline.get().isFinishing());
        // It closes before loading, so no URL ever reached the WebView.
        assertNull(shadowOf((WebView) offline.get().findViewById(R.id.myWebview)).getLastLoadedUrl());
    }

    private ActivityController<WebviewActivity> browse(String url) {
        AppUtils.openUrl(app, url);
        Intent intent = opened();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        return open(WebviewActivity.class, intent);
    }
}
