/*
 * Checks when each ad SDK starts by driving the main looper by hand. The first test waits for init
 * while idling the looper without moving its clock. It then advances 900 ms and then 200 ms,
 * placing the start-up work between one and 1.1 seconds after init. The second test shows MoPub
 * still off after start-up and on only once a gallery screen opens.
 */
package app.boot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.ui.AdsActivity;
import com.mopub.common.MoPub;
import com.unity3d.ads.UnityAds;
import java.time.Duration;
import org.junit.Test;

/** Job 8: the ad SDKs start: AdMob and Audience Network by AdsInitTask a second after start, MoPub from the base activity. */
public class AdsSdkInitTest extends AdsAppTest {

    @Test
    public void adMobStartsASecondAfterStartAndPreloadsTheInterstitials() throws Exception {
        serve(ALL_NETWORKS);
        while (!main.getInitDone()) { // the init, with the clock standing still
            // The sleep lets background init work proceed in real time, and idle() then runs
            // whatever it posted without moving the looper's clock.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(main.startupReady);
        assertNull(main.getAppOpenManager());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(main.startupReady);
        assertNotNull(main.getAppOpenManager());
        assertNotNull(main.adHelper.getInterstitialAd());
        assertTrue(UnityAds.isInitialized());
        assertNotNull(main.adHelper.getLoadedUnityPlacement());
    }

    @Test
    public void moPubStartsFromTheBaseActivityAndFillsThePools() throws Exception {
        serve(ALL_NETWORKS);
        startUp();
        assertFalse(MoPub.isSdkInitialized());
        openGallery();
        assertTrue(MoPub.isSdkInitialized());
        assertNotNull(main.nativeAdsLoader.getMopubPool());
        assertNotNull(main.bannerAdsLoader.getPrimaryPool());
        // The first gallery started the SDK, so this second one loads its interstitial on an SDK
        // that is already up.
        AdsActivity next = openGallery().get(); // the next base activity loads its MoPub interstitial
        assertTrue(next.adHelper.getInterstitial().isReady());
    }
}
