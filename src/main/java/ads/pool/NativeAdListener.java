package ads.pool;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import h.k.c.j_2;

import app.core.data.model.AdType;

/**
 * Each loaded ad is appended to the owner's shared ads list.
 */
public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final GoogleBannerLoader owner;

    public NativeAdListener(GoogleBannerLoader googleBannerLoader) {
        this.owner = googleBannerLoader;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd it) {
        GoogleBannerLoader googleBannerLoader = this.owner;
        j_2.e(googleBannerLoader, "this$0");
        List<NativeAd> ads = googleBannerLoader.ads;
        j_2.d(it, "nativeAd");
        ads.add(it);
        // After a load the loading flag is cleared and the failure count is reset to zero. A null
        // listener is skipped.
        googleBannerLoader.loading = false;
        AdListener2 adListener2 = googleBannerLoader.listener;
        if (adListener2 != null) {
            adListener2.onAdError(AdType.TYPE_GG);
        }
        googleBannerLoader.failures = 0;
    }
}
