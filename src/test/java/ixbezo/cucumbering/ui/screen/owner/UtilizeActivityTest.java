/*
 * Tests UtilizeActivity, the owner interstitial that main.showInterstitial starts once the server
 * settings turn it on. interstitial calls showInterstitial with heard::add, then opens the intent
 * it started. page waits for the campaign fragment and checks its title and Install button. The
 * tests cover the store link and returning from the store, and both fragment layouts closing
 * through their button. They also cover closing the cards before their banner image arrives. heard
 * must receive only true values, one per finished showing.
 */
package ixbezo.cucumbering.ui.screen.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import app.ui.AdsUiTestBase;
import app.ui.fragment.SliderFragment;
import app.ui.fragment.StyleFragment;
import com.free.video.maker.music.slide.maker.R;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The owner interstitial that MainApplication.showInterstitial opens when the server turns it on. */
public class UtilizeActivityTest extends AdsUiTestBase {

    /**
     * Every flag the interstitial callback reports, in order; its size counts the finished
     * showings.
     */
    private final List<Boolean> heard = new ArrayList<>();

    @Before
    public void ownerInterstitialOn() throws Exception {
        // The two settings turn the owner interstitial on; adsStored then keeps the server's ads
        // so the screen has campaigns.
        serve("ads.init.networkModel.myAss.interstitial=1", "ads.init.amongModel.appAmong.enable=1");
        adsStored();
    }

    @Test
    public void itShowsACampaignWhoseTapOpensItsStorePageAndComingBackEndsIt() {
        ActivityController<UtilizeActivity> ad = interstitial();
        View page = page(ad);
        page.findViewById(R.id.myButtonAction).performClick();
        String link = opened().getDataString();
        // The store link carries a URL-encoded referrer with utm_source 1 and utm_medium full.
        assertTrue(link, link.matches("https://play\\.google\\.com/store/apps/details\\?id=com\\.example\\.[a-z.]+&referrer=utm_source%3D1%26utm_medium%3Dfull"));
        // Opening the store does not end the ad, so no callback has fired yet.
        assertTrue(heard.isEmpty());

        // Running the lifecycle back to resume, as on returning from the store, finishes the
        // screen.
        ad.pause().stop().restart().start().resume(); // back from the store
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        // By the time the screen is destroyed, the callback has fired once with true and the shown
        // flag is cleared.
        assertEquals(Collections.singletonList(true), heard);
        assertFalse(main.getInterstitialShown());
    }

    @Test
    public void bothLayoutsShowTheStoredCampaignsAndCloseReturnsToTheApp() {
        Set<Class<?>> layouts = new HashSet<>();
        // The layout for each showing is not fixed, so showings repeat until both appear, at most
        // 30 times.
        for (int shown = 1; layouts.size() < 2; shown++) {
            assertTrue("both layouts in 30 showings", shown <= 30);
            ActivityController<UtilizeActivity> ad = interstitial();
            View page = page(ad);
            Fragment layout = ad.get().getSupportFragmentManager().findFragmentById(R.id.content);
            layouts.add(layout.getClass());
            if (layout instanceof SliderFragment) {
                ImageView backdrop = page.findViewById(R.id.myImageViewbg);
                // The slider layout loads its blurred banner backdrop asynchronously.
                runUntil("the blurred banner behind the cards", () -> backdrop.getDrawable() != null, 10);
            }
            page.findViewById(R.id.myButtonClose).performClick();
            assertTrue(ad.get().isFinishing());
            ad.pause().stop().destroy();
            // Each close adds exactly one callback value.
            assertEquals(shown, heard.size());
        }
        assertEquals(new HashSet<>(List.of(SliderFragment.class, StyleFragment.class)), layouts);
        assertFalse(heard.contains(false));
    }

    @Test
    public void closingTheCardsBeforeTheirBannerArrivesEndsQuietly() {
        ActivityController<UtilizeActivity> ad = null;
        // Repeats until the slider layout comes up; before each try the banners are evicted from
        // Picasso's memory cache so they must load later.
        while (ad == null || !(ad.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof SliderFragment)) {
            if (ad != null) ad.pause().stop().destroy();
            Picasso.get().invalidate("http://127.0.0.1:8765/files/ads/banner_music.png"); // not in memory: it comes later
            Picasso.get().invalidate("http://127.0.0.1:8765/files/ads/banner_collage.png");
            ad = interstitial();
        }
        ad.pause().stop().destroy(); // closed at once
        run(1000); // the banner arrives after the screen has gone, and is dropped
        assertFalse(heard.contains(false));
    }

    private ActivityController<UtilizeActivity> interstitial() {
        // showInterstitial only starts the intent; the test opens that intent itself.
        main.showInterstitial(heard::add);
        Intent intent = opened();
        assertEquals(UtilizeActivity.class.getName(), intent.getComponent().getClassName());
        return open(UtilizeActivity.class, intent);
    }

    /** The campaign page, once shown: one of the server's campaigns with its title and button. */
    private View page(ActivityController<UtilizeActivity> ad) {
        // Lets the fragment be added before it is looked up.
        run(200);
        Fragment shown = ad.get().getSupportFragmentManager().findFragmentById(R.id.content);
        View page = shown.requireView();
        assertCampaign(page, R.id.myTextViewTitle);
        assertEquals("Install", text(page, R.id.myButtonAction));
        return page;
    }
}
