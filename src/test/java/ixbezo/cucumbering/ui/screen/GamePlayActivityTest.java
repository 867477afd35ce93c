/*
 * Tests GamePlayActivity started from its intent extras, with ads stored by adsStored. In
 * portrait, the native ad shows on the loading screen. Progress reaching 100 runs the page's
 * loaded script, and page-finished runs a second script and reveals Start; Start then hides the
 * loading layer and close finishes. In landscape, rotate 1 gives the land binding, and Start does
 * nothing before the page has loaded. In-game links there load in the same WebView with the stored
 * header.
 */
package ixbezo.cucumbering.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import app.ui.AdsUiTestBase;
import app.ui.databinding.ActivityGamePlayLandBinding;
import com.free.video.maker.music.slide.maker.R;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The game screen, started by its intent: the loading screen, then the game page. */
public class GamePlayActivityTest extends AdsUiTestBase {

    private static final String GAME = "127.0.0.1:8765/files/ads/campaign.html";

    @Test
    public void theLoadingScreenShowsTheGameWithAnAdAndStartOpensTheLoadedPage() {
        GamePlayActivity game = game(0).get();
        WebView web = game.findViewById(R.id.myWebview);
        assertEquals("http://" + GAME, shadowOf(web).getLastLoadedUrl());
        // The "log" header carries the preference key_game_data_header, which is empty while
        // nothing is stored.
        assertEquals(Collections.singletonMap("log", ""), shadowOf(web).getLastAdditionalHttpHeaders());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        assertEquals("Puzzle", text(game.findViewById(android.R.id.content), R.id.myTextViewTitle));
        assertEquals(View.VISIBLE, game.findViewById(R.id.layoutLoading).getVisibility());
        assertNotNull(((ImageView) game.findViewById(R.id.myImageViewLogo)).getDrawable());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.myButtonStartGame).getVisibility());
        ViewGroup ad = game.findViewById(R.id.myNativeAdsLayout);
        // The native ad loads asynchronously, so the test waits until its layout is visible with
        // one child.
        runUntil("the native ad", () -> ad.getVisibility() == View.VISIBLE && ad.getChildCount() == 1, 20);
        assertCampaign(ad, R.id.primary);

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The chrome client mirrors load progress into the seek bar.
        chrome.onProgressChanged(web, 40);
        assertEquals(40, ((SeekBar) game.findViewById(R.id.myProgressBar)).getProgress());
        chrome.onProgressChanged(web, 100);
        // At 100 percent the screen runs a script to tell the page it has loaded.
        assertEquals("javascript:_fully_loaded()", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView never fires page events itself, so onPageFinished is called by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://" + GAME);
        assertEquals("javascript:myFunction()", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, game.findViewById(R.id.myButtonStartGame).getVisibility());

        game.findViewById(R.id.myButtonStartGame).performClick();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.layoutLoading).getVisibility());
        game.findViewById(R.id.imageClose).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void rotateOneIsLandscapeWithItsLayoutAndLinksInTheGameKeepTheHeader() {
        // Stored before the screen opens, so links loaded later carry this header value.
        main.prefsHelper.getPrefs().edit().putString("key_game_data_header", "player-7").apply();
        GamePlayActivity game = game(1).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertTrue(game.getBinding() instanceof ActivityGamePlayLandBinding);
        assertEquals("Puzzle", text(game.findViewById(android.R.id.content), R.id.myTextViewTitle));
        WebView web = game.findViewById(R.id.myWebview);
        game.findViewById(R.id.myButtonStartGame).performClick(); // not loaded yet: the loading screen stays
        assertEquals(View.VISIBLE, game.findViewById(R.id.layoutLoading).getVisibility());

        // True means the screen handled the link by loading it in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/files/ads/level2.html"));
        assertEquals("http://127.0.0.1:8765/files/ads/level2.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("log", "player-7"), shadowOf(web).getLastAdditionalHttpHeaders());
        assertFalse(game.isFinishing());
    }

    private ActivityController<GamePlayActivity> game(int rotate) {
        adsStored();
        return open(GamePlayActivity.class, new Intent(app, GamePlayActivity.class).putExtra("url_home", GAME)
                .putExtra("title", "Puzzle").putExtra("rotate", rotate).putExtra("icon", "http://127.0.0.1:8765/files/ads/icon_music.png"));
    }
}
