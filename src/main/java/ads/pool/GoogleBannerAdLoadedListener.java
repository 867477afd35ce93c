/*
 * Receives each native ad that a GoogleBannerLoader's request delivers and records it in the
 * loader's ad list. It then clears the loader's loading flag and tells any attached pool listener
 * that a Google ad is ready.
 */
package ads.pool;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AdType;

public final class GoogleBannerAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final GoogleBannerLoader owner;

    public GoogleBannerAdLoadedListener(GoogleBannerLoader googleBannerLoader) {
        this.owner = googleBannerLoader;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        GoogleBannerLoader googleBannerLoader = this.owner;
        Intrinsics.checkNotNullParameter(googleBannerLoader, "this$0");
        List<NativeAd> ads = googleBannerLoader.getAds();
        Intrinsics.checkNotNullExpressionValue(nativeAd, "nativeAd");
        ads.add(nativeAd);
        googleBannerLoader.setLoading(false);
        AdPoolListener listener = googleBannerLoader.getListener();
        if (listener != null) {
            // Reported as TYPE_GG; with no listener attached the event is dropped, but the ad
            // stays in the list.
            listener.onAdLoaded(AdType.TYPE_GG);
        }
        // Runs after the listener call, so each success restarts the loader's failure count from
        // zero.
        googleBannerLoader.setFailCount(0);
    }
}
