/*
 * Checks which interstitial network MainApplication.showInterstitial picks and when its callback
 * fires, with all networks served. Each test starts the app and the gallery and waits for the
 * preloaded ads. It then writes the four per-network show counts into the settings store, so the
 * choice is fixed before one call to showInterstitial. The helpers assert that the chosen
 * network's count rises at show time, and that the callback hears true only after dismissal, or
 * false at once when interstitials are off.
 */
package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.ads.AdType;
import app.ads.InterstitialAdManager;
import app.data.SettingsStore;
import app.ui.AdsActivity;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import ixbezo.cucumbering.ui.screen.owner.UtilizeActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 5: interstitials preloaded from the start (Google, Unity) and shown by
 * MainApplication.showInterstitial: the network chosen by weight (by shown/weight past 6 shows,
 * counts reset past 50), the first ready one taken, and the callback told on dismissal, or at once.
 * Weights under ALL_NETWORKS: Google 3, Unity 2, MoPub 1, owner 1.
 */
public class InterstitialShowTest extends AdsAppTest {

    /**
     * Every value passed to the show callback, in order; the tests expect a single entry.
     */
    private final List<Boolean> heard = new ArrayList<>();
    private InterstitialAdManager ads;

    /** Starts the app and opens the gallery, whose base activity has the interstitials preloaded. */
    private void startWithPreloadedAds() {
        startUp();
        openGallery();
        // The manager whose loaded Google ad and Unity placement the wait below polls.
        ads = main.adHelper;
        runUntil("Google and Unity preloaded", () -> ads.getInterstitialAd() != null && "video".equals(ads.getLoadedUnityPlacement()), 10);
    }

    /**
     * Writes the shown counts that the choice divides by each weight; every test here but the
     * weighted one totals more than six, so the ratio decides.
     */
    private void counts(int gg, int unity, int mopub, int owner) {
        SettingsStore store = main.prefsHelper;
        store.setAdCount(AdType.TYPE_GG, gg);
        store.setAdCount(AdType.TYPE_UNITY, unity);
        store.setAdCount(AdType.TYPE_MOPUB, mopub);
        store.setAdCount(AdType.TYPE_OWNER, owner);
    }

    private int count(AdType type) {
        return main.prefsHelper.getAdCount(type);
    }

    /** Shows, checks that the callback waits for the dismissal, and that the given network's count went up. */
    private void showAndDismiss(AdType expected, int countBefore) {
        // The count is checked right after the call, before the looper runs, so it must rise when
        // the ad is shown, not when it is dismissed.
        main.showInterstitial(heard::add);
        assertTrue(heard.isEmpty());
        assertEquals(countBefore + 1, count(expected));
        runUntil("dismissal", () -> !heard.isEmpty(), 5);
        // Exactly one true: the dismissal reports once.
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    public void googleAdShowsWhenItsShownToWeightRatioIsLowest() throws Exception {
        serve(ALL_NETWORKS);
        startWithPreloadedAds();
        counts(4, 3, 6, 6); // Google 4/3 is below Unity 3/2 though Unity has shown fewer
        showAndDismiss(AdType.TYPE_GG, 4);
        // After the show, a Google ad must be loaded again for this wait to pass.
        runUntil("the next Google ad", () -> ads.getInterstitialAd() != null, 5);
    }

    @Test
    public void unityAdShowsWhenItsRatioIsLowest() throws Exception {
        serve(ALL_NETWORKS);
        startWithPreloadedAds();
        // Ratios are Google 6/3 = 2, Unity 3/2 = 1.5, MoPub and owner 6/1 = 6, so Unity is lowest.
        counts(6, 3, 6, 6);
        showAndDismiss(AdType.TYPE_UNITY, 3);
        runUntil("the next Unity ad", () -> ads.getLoadedUnityPlacement() != null, 5);
    }

    @Test
    public void moPubAdShowsOnTheBaseActivity() throws Exception {
        serve(ALL_NETWORKS);
        startWithPreloadedAds(); // the gallery also starts the MoPub SDK
        runUntil("MoPub ready", MoPub::isSdkInitialized, 5);
        AdsActivity screen = openGallery().get(); // loads its MoPub interstitial
        // Waits on the gallery screen's own helper rather than main.adHelper, since the MoPub
        // interstitial is read from that activity.
        runUntil("MoPub interstitial", () -> screen.adHelper.getInterstitial().isReady(), 5);
        // MoPub at 0/1 = 0 is the only zero ratio; Google is 6/3 = 2 and Unity 6/2 = 3.
        counts(6, 6, 0, 6);
        showAndDismiss(AdType.TYPE_MOPUB, 0);
    }

    @Test
    public void ownerAdOpensItsScreenAndTheCallbackHearsItClose() throws Exception {
        serve(ALL_NETWORKS);
        startWithPreloadedAds();
        // Owner at 0/1 = 0 is lowest; the owner ad is a screen of the app rather than an SDK ad.
        counts(6, 6, 6, 0);
        main.showInterstitial(heard::add);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UtilizeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("SOURCE", 0));
        assertEquals(1, count(AdType.TYPE_OWNER));
        // Robolectric does not create a started activity by itself, so the test builds it from the
        // same intent.
        ActivityController<UtilizeActivity> owner = Robolectric.buildActivity(UtilizeActivity.class, started).setup();
        run(200);
        // Showing the screen and running the looper is not enough: the callback waits for the
        // owner screen to go.
        assertTrue(heard.isEmpty());
        // Destroying the owner screen is what sends true to the callback.
        owner.pause().stop().destroy();
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    public void firstReadyNetworkIsTakenWhenTheChosenOneHasNoAd() throws Exception {
        // Makes Google loads fail, so only Unity is ready when the choice is made.
        MobileAds.failLoads = true;
        serve(ALL_NETWORKS);
        startUp();
        openGallery();
        ads = main.adHelper;
        runUntil("Unity preloaded", () -> ads.getLoadedUnityPlacement() != null, 10);
        counts(0, 3, 6, 6); // Google first by ratio, but it failed to load
        showAndDismiss(AdType.TYPE_UNITY, 3);
        // Google's count stays 0, so a skipped network is not counted.
        assertEquals(0, count(AdType.TYPE_GG));
    }

    @Test
    public void withInterstitialsOffTheCallbackHearsFalseAtOnce() throws Exception {
        serve(); // appAmong.enable = 0
        startUp();
        openGallery();
        main.showInterstitial(heard::add);
        // The false arrives during the call itself, with no looper run in between.
        assertEquals(Collections.singletonList(false), heard);
    }

    @Test
    public void countsStartAgainPastFiftyShows() throws Exception {
        serve(ALL_NETWORKS);
        startWithPreloadedAds();
        // The counts total 20 + 20 + 5 + 5 = 50; after one show they must total 1, so they were
        // cleared and only the shown network counted.
        counts(20, 20, 5, 5);
        main.showInterstitial(heard::add);
        int[] after = {count(AdType.TYPE_GG), count(AdType.TYPE_UNITY), count(AdType.TYPE_MOPUB), count(AdType.TYPE_OWNER)};
        assertEquals(Arrays.toString(after), 1, after[0] + after[1] + after[2] + after[3]);
    }

    @Test
    public void firstShowsFollowTheWeights() throws Exception {
        // Weights are 1 and 9 with MoPub and owner at 0, so only Google and Unity can be drawn.
        serve(allNetworksAnd("ads.init.amongModel.appAmong.gg=1", "ads.init.amongModel.appAmong.unity=9",
                "ads.init.amongModel.appAmong.mopub=0", "ads.init.amongModel.appAmong.owner=0"));
        startWithPreloadedAds();
        int google = 0;
        int unity = 0;
        for (int i = 0; i < 100; i++) {
            // Zero counts keep every show under the six-show threshold, so each draw follows the
            // weights alone.
            counts(0, 0, 0, 0);
            // Passes no callback; the show must still count and dismiss.
            main.showInterstitial(null);
            google += count(AdType.TYPE_GG);
            unity += count(AdType.TYPE_UNITY);
            shadowOf(Looper.getMainLooper()).idle(); // dismissal and the next ads' loads
            // Both networks must be ready again, or the first-ready fallback rather than the draw
            // would decide.
            assertTrue(ads.getInterstitialAd() != null && ads.getLoadedUnityPlacement() != null);
        }
        assertEquals(100, google + unity);
        // With weight 9 of 10 the expected share is 90; the 75 bound leaves room for chance, and
        // fewer than 100 means Google was drawn at least once.
        assertTrue("Unity (weight 9) shown " + unity + " of 100", unity >= 75 && unity < 100);
    }
}
