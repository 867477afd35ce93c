package ixbezo.cucumbering.ui.widget.medium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.pool.GoogleNativeLoader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import app.ads.nativead.AdsTheme;
import app.ui.AdsUiTestBase;
import app.ui.theme.ThemeMode;
import com.free.video.maker.music.slide.maker.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.video.maker.videomakerpro.MainActivity;
import ixbezo.cucumbering.ui.widget.medium.banner.NativeBannerAd;
import org.junit.Test;

/** NativeAdsLayout and NativeBannerAd: the pools' ad, an owner campaign or a Google (stand-in) ad, themed. */
public class NativeAdsLayoutTest extends AdsUiTestBase {

    @Test
    public void theHomeScreensAdAndABannerRowShowOwnerCampaignsThatOpenTheirLinks() {
        adsStored();
        MainActivity home = home();
        View ad = shown(home.findViewById(R.id.myNativeAdsLayout));
        assertCampaign(ad, R.id.primary);
        assertEquals("Install", text(ad, R.id.cta));
        assertEquals(app.getColor(R.color.native_text_title_light), ((TextView) ad.findViewById(R.id.primary)).getCurrentTextColor());

        ad.findViewById(R.id.cta).performClick();
        String link = opened().getDataString();
        assertTrue(link, link.startsWith("https://play.google.com/store/apps/details?id=com.example."));
        assertTrue(link, link.endsWith("utm_source%3D1%26utm_medium%3Dnative"));

        // a row of the saved-videos list, as VideoListAdapter binds it, here in the dark theme
        NativeBannerAd banner = home.getLayoutInflater().inflate(R.layout.item_ads, null).findViewById(R.id.myNativeAdsLayout);
        banner.loadAd(new AdsTheme().applyMode(ThemeMode.Dark));
        View row = shown(banner);
        assertCampaign(row, R.id.primary);
        assertEquals(app.getColor(R.color.native_text_title_dark), ((TextView) row.findViewById(R.id.primary)).getCurrentTextColor());
    }

    @Test
    public void withGoogleAdsOnTheHomeScreensAdIsTheGoogleAd() throws Exception {
        serve("ads.init.networkModel.gg.enable=1", "ads.init.networkModel.gg.nativeAds=native-unit");
        adsStored();
        // with MoPub off, nothing tells a waiting layout of a later Google ad: the home screen shows one only if it is in the pool
        runUntil("the Google ads", () -> GoogleNativeLoader.Companion.getSharedInstance() != null
                && !GoogleNativeLoader.Companion.getSharedInstance().getAds().isEmpty(), 20);
        MainActivity home = home();
        View ad = shown(home.findViewById(R.id.myNativeAdsLayout));
        assertTrue(ad instanceof NativeAdView);
        assertEquals("Test ad", text(ad, R.id.primary));
        assertEquals("Google Play", text(ad, R.id.secondary));
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    /** The ad that the layout shows once the pool delivers it. */
    private View shown(ViewGroup layout) {
        runUntil("the ad", () -> layout.getVisibility() == View.VISIBLE && layout.getChildCount() == 1, 20);
        return layout.getChildAt(0);
    }
}
