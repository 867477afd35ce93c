/*
 * Receives each native ad that a GoogleNativeLoader's request delivers and appends it to that
 * loader's ad list. It then clears the loading flag, notifies any attached pool listener with
 * TYPE_GG and resets the failure count.
 */
package ads.pool;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AdType;

public final class GoogleNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final GoogleNativeLoader owner;

    public GoogleNativeAdLoadedListener(GoogleNativeLoader googleNativeLoader) {
        this.owner = googleNativeLoader;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        GoogleNativeLoader googleNativeLoader = this.owner;
        Intrinsics.checkNotNullParameter(googleNativeLoader, "this$0");
        List<NativeAd> ads = googleNativeLoader.getAds();
        Intrinsics.checkNotNullExpressionValue(nativeAd, "nativeAd");
        ads.add(nativeAd);
        googleNativeLoader.setLoading(false);
        AdPoolListener listener = googleNativeLoader.getListener();
        if (listener != null) {
            listener.onAdLoaded(AdType.TYPE_GG);
        }
        // Zeroing the count here means only failures since the most recent success are counted.
        googleNativeLoader.setFailCount(0);
    }
}
