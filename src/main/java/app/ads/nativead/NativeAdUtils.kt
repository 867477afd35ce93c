package app.ads.nativead

import com.google.android.gms.ads.nativead.NativeAd

object NativeAdUtils {
    /**
     * True when the ad names a store and no advertiser, so the store line is shown instead of the
     * advertiser line.
     */
    fun shouldShowStore(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        return !store.isNullOrEmpty() && advertiser.isNullOrEmpty()
    }
}
