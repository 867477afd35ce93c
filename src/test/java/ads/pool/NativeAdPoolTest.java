package ads.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.boot.AdsAppTest;
import com.free.video.maker.music.slide.maker.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.common.MoPub;
import com.video.maker.videomakerpro.GalleryActivity;
import com.video.maker.videomakerpro.MainActivity;
import ixbezo.cucumbering.ui.widget.medium.NativeAdsLayout;
import ixbezo.cucumbering.ui.widget.medium.banner.NativeBannerAd;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 6: the native pools (medium: MoPub, Google, owner; banner: MoPub, Google, owner) hand ads to
 * the widgets, alternating between the networks and falling through when one fails.
 */
public class NativeAdPoolTest extends AdsAppTest {

    private static final String MOPUB_AD = "Sample ad"; // the MoPub stand-in's title

    /** What the widget shows: the title of the ad it holds, or "Google" for a Google ad. */
    private static String shown(ViewGroup widget) {
        assertEquals(View.VISIBLE, widget.getVisibility());
        View ad = widget.getChildAt(0);
        return ad instanceof NativeAdView ? "Google" : ((TextView) ad.findViewById(R.id.primary)).getText().toString();
    }

    private ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        run(300);
        return home;
    }

    private static NativeAdsLayout homeWidget(ActivityController<MainActivity> home) {
        return home.get().findViewById(R.id.myNativeAdsLayout);
    }

    @Test
    public void homeWidgetShowsAnOwnerCampaignWhenTheNetworksAreOff() throws Exception {
        serve();
        startUp();
        String title = shown(homeWidget(home()));
        assertTrue(title, Arrays.asList("Music Player", "Photo Collage").contains(title));
    }

    @Test
    public void homeWidgetAlternatesMoPubAndGoogleAds() throws Exception {
        serve(ALL_NETWORKS);
        startUp();
        openGallery(); // starts the MoPub SDK, which loads the pools
        ActivityController<MainActivity> home = home();
        assertEquals(MOPUB_AD, shown(homeWidget(home)));
        home.pause().resume(); // the home screen asks for a new ad on each resume
        assertEquals("Google", shown(homeWidget(home)));
    }

    @Test
    public void homeWidgetFallsThroughToTheOwnersCampaignWhenTheNetworksFail() throws Exception {
        MoPub.failLoads = true;
        MobileAds.failLoads = true;
        serve(ALL_NETWORKS);
        startUp();
        openGallery();
        String title = shown(homeWidget(home()));
        assertTrue(title, Arrays.asList("Music Player", "Photo Collage").contains(title));
    }

    /** A video list's ad row, as VideoListAdapter makes it, asking the banner pool for an ad. */
    private NativeBannerAd bannerRow(GalleryActivity screen) {
        NativeBannerAd banner = LayoutInflater.from(screen).inflate(R.layout.item_ads, null).findViewById(R.id.myNativeAdsLayout);
        banner.loadAd(null);
        run(300);
        return banner;
    }

    @Test
    public void bannerRowGetsAMoPubBanner() throws Exception {
        serve(ALL_NETWORKS);
        startUp();
        assertEquals(MOPUB_AD, shown(bannerRow(openGallery().get())));
    }

    @Test
    public void bannerRowsGetGoogleBannersWhenMoPubFails() throws Exception {
        MoPub.failLoads = true;
        serve(ALL_NETWORKS);
        startUp();
        GalleryActivity gallery = openGallery().get();
        bannerRow(gallery); // finds no banner yet; its request starts the Google banner pool
        assertEquals("Google", shown(bannerRow(gallery)));
    }
}
