package ads.pool;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AdType;

/**
 * Each loaded ad is appended to the owner's shared ads list.
 */
public final class AltNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final GoogleNativeLoader owner;

    public AltNativeAdListener(GoogleNativeLoader googleNativeLoader) {
        this.owner = googleNativeLoader;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd it) {
        GoogleNativeLoader googleNativeLoader = this.owner;
        Intrinsics.checkNotNullParameter(googleNativeLoader, "this$0");
        List<NativeAd> ads = googleNativeLoader.getAds();
        Intrinsics.checkNotNullExpressionValue(it, "nativeAd");
        ads.add(it);
        // After a load the loading flag is cleared and the failure count is reset to zero. A null
        // listener is skipped.
        googleNativeLoader.setLoading(false);
        AdListener2 adListener2 = googleNativeLoader.getListener();
        if (adListener2 != null) {
            adListener2.onAdLoaded(AdType.TYPE_GG);
        }
        googleNativeLoader.setFailCount(0);
    }
}
