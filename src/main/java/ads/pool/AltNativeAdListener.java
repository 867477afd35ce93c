package ads.pool;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import h.k.c.j_2;

import app.core.data.model.AdType;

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
        j_2.e(googleNativeLoader, "this$0");
        List<NativeAd> ads = googleNativeLoader.ads;
        j_2.d(it, "nativeAd");
        ads.add(it);
        // After a load the loading flag is cleared and the failure count is reset to zero. A null
        // listener is skipped.
        googleNativeLoader.loading = false;
        AdListener2 adListener2 = googleNativeLoader.listener;
        if (adListener2 != null) {
            adListener2.onAdError(AdType.TYPE_GG);
        }
        googleNativeLoader.failures = 0;
    }
}
