/*
 * Receives MoPub native results for MopubAdPool. A success adds the ad to nativeAds, clears the
 * loading flag and zeroes the failure count. A failure raises the count and clears the loading
 * flag.
 */
package ads.pool

import app.ads.AdType
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode

class MoPubNativeListener(private val owner: MopubAdPool) : MoPubNative.MoPubNativeNetworkListener {
    override fun onNativeLoad(nativeAd: NativeAd) {
        owner.nativeAds.add(nativeAd)
        owner.isLoading = false
        owner.failCount = 0

        owner.listener?.onAdLoaded(AdType.TYPE_MOPUB)
    }

    override fun onNativeFail(errorCode: NativeErrorCode) {
        // A too-many-requests error sets the count straight to maxFailures, which uses up every
        // retry at once.
        if (errorCode == NativeErrorCode.TOO_MANY_REQUESTS) {
            owner.failCount = owner.maxFailures
        } else {
            owner.failCount++
        }

        owner.isLoading = false

        owner.listener?.onAdFailed(AdType.TYPE_MOPUB)
    }
}
