package ixbezo.cucumbering.util.smartads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.boot.AdsAppTest;
import com.video.maker.videomakerpro.GalleryActivity;
import com.video.maker.videomakerpro.SplashActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 7: the app-open ad (AppOpenManager) when the app comes to the foreground: at most once per
 * InDura.appOpen seconds (30 in the settings), never on the listed screens (splash, ad screens)
 * nor while an interstitial shows.
 */
public class AppOpenManagerTest extends AdsAppTest {

    private long lastShown() {
        return main.prefsHelper.getPrefs().getLong("lastAdsOpenAppTime", 0);
    }

    private void adLoaded() {
        runUntil("app-open ad loaded", () -> main.getAppOpenManager() != null && main.getAppOpenManager().isAdAvailable(), 5);
    }

    /** The user leaves the app (home button) and comes back to the same screen. */
    private void leaveAndReturn(ActivityController<?> screen) {
        screen.pause().stop();
        run(1000); // the process counts as in the background 700 ms after its last screen stopped
        screen.restart().resume(); // restart() starts it again
        run(300);
    }

    @Test
    public void comingToTheForegroundShowsTheAdAtMostOncePerInterval() throws Exception {
        serve(ALL_NETWORKS);
        startUp();
        adLoaded();
        ActivityController<GalleryActivity> gallery = openGallery(); // the app comes to the foreground
        long first = lastShown();
        assertTrue(first > 0);
        adLoaded(); // the next one, loaded after the dismissal
        leaveAndReturn(gallery);
        assertEquals(first, lastShown());
        main.prefsHelper.setLong("lastAdsOpenAppTime", first - 31_000); // as if 31 s had passed
        leaveAndReturn(gallery);
        assertTrue(lastShown() > first);
    }

    @Test
    public void noAdOnTheSplashScreenNorWhileAnInterstitialShows() throws Exception {
        serve(ALL_NETWORKS);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        startUp();
        adLoaded();
        leaveAndReturn(splash);
        assertEquals(0, lastShown());
        ActivityController<GalleryActivity> gallery = openGallery();
        splash.pause().stop();
        main.setInterstitialShown(true);
        leaveAndReturn(gallery);
        assertEquals(0, lastShown());
    }
}
