/*
 * Receives MoPub results for MoPubBannerLoader. A success queues the ad, clears the loading flag
 * and resets the failure count to zero. A failure adds to the count and clears the loading flag.
 */
package ads.pool

import app.ads.AdType
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode

class MoPubBannerListener(private val owner: MoPubBannerLoader) : MoPubNative.MoPubNativeNetworkListener {
    override fun onNativeLoad(nativeAd: NativeAd) {
        owner.ads.add(nativeAd)
        owner.isLoading = false
        owner.failCount = 0

        owner.listener?.onAdLoaded(AdType.TYPE_MOPUB)
    }

    override fun onNativeFail(errorCode: NativeErrorCode) {
        // A too-many-requests error jumps the count straight to maxFailures, so load() stops after
        // one such error instead of three.
        if (errorCode == NativeErrorCode.TOO_MANY_REQUESTS) {
            owner.failCount = owner.maxFailures
        } else {
            owner.failCount++
        }

        owner.isLoading = false

        owner.listener?.onAdFailed(AdType.TYPE_MOPUB)
    }
}
