/*
 * Tests DudeActivity started with a SOURCE extra, after adsStored. campaign opens the screen and
 * runs posted work, and bridge fetches the object the page registers as "mobileWorld". The
 * campaign URL carries the source, and any progress hides the loading layer. goLink opens a link
 * and finishes the screen, and Close finishes it too. A page that reports no progress in 10
 * seconds also closes the screen, while back on source 1 reports true to the ad callback.
 */
package ixbezo.cucumbering.ui.screen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import app.ui.AdsUiTestBase;
import com.free.video.maker.music.slide.maker.R;
import ixbezo.cucumbering.ui.widget.webview.MyCustomWebView;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The HTML campaign screen, started by its intent: HtmlFragment's page and its mobileWorld bridge. */
public class DudeActivityTest extends AdsUiTestBase {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.music.player";

    @Test
    public void theCampaignPageLoadsWithItsSourceAndItsLinkOpensThroughTheBridge() {
        ActivityController<DudeActivity> screen = campaign(2);
        WebView page = screen.get().findViewById(R.id.myWebviewBanner);
        String url = shadowOf(page).getLastLoadedUrl();
        // The pattern accepts any port and any com.example package, but the source must be
        // appended as source=2.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/ads/campaign\\.html\\?app=com\\.example\\.[a-z.]+&source=2"));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.myLayoutLoading).getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        // Any progress, here 40, hides the loading layer.
        assertEquals(View.GONE, screen.get().findViewById(R.id.myLayoutLoading).getVisibility());

        bridge(page).goLink(STORE); // the page's script calls mobileWorld.goLink(...)
        // Bridge calls post their work to the main thread, so run lets it apply before the checks.
        run(100);
        assertEquals(STORE, opened().getDataString());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void thePageClosesByTheBridgeOrWhenNotLoadedIn10Seconds() {
        ActivityController<DudeActivity> screen = campaign(2);
        bridge(screen.get().findViewById(R.id.myWebviewBanner)).Close();
        run(100);
        assertTrue(screen.get().isFinishing());

        ActivityController<DudeActivity> slow = campaign(2);
        // With no progress reported, the 10-second wait closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(slow.get().isFinishing());

        ActivityController<DudeActivity> loading = campaign(2);
        WebView page = loading.get().findViewById(R.id.myWebviewBanner);
        // Progress of 30 counts as loading, so the same 10-second wait leaves this screen open.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(loading.get().isFinishing());
    }

    @Test
    public void backOnTheInterstitialsPageTellsTheWaitingFlow() {
        boolean[] heard = {false};
        adsStored();
        // The callback keeps the last flag it is given.
        main.getAdManager().setAdCallback(shown -> heard[0] = shown);
        ActivityController<DudeActivity> screen = campaign(1);
        screen.get().onBackPressed();
        assertTrue(heard[0]);
        assertTrue(screen.get().isFinishing());
    }

    private ActivityController<DudeActivity> campaign(int source) {
        adsStored();
        ActivityController<DudeActivity> screen = open(DudeActivity.class, new Intent(app, DudeActivity.class).putExtra("SOURCE", source));
        // Lets the page-loading work that the screen posts run before the test inspects it.
        run(100);
        return screen;
    }

    private static MyCustomWebView.JavascriptBridge bridge(WebView page) {
        // The page registers this bridge under "mobileWorld"; the cast fails if another type was
        // registered.
        return (MyCustomWebView.JavascriptBridge) shadowOf(page).getJavascriptInterface("mobileWorld");
    }
}
