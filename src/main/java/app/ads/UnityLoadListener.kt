/*
 * Records Unity load outcomes on the manager: success stores the ready placement id and failure
 * clears it. Both end the unityLoading state, so refresh() may try again.
 */
package app.ads

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

class UnityLoadListener (private val manager: InterstitialAdManager) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        manager.unityLoading = false
        manager.loadedUnityPlacement = placementId
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String,
        error: UnityAds.UnityAdsLoadError,
        message: String
    ) {
        manager.loadedUnityPlacement = null
        manager.unityLoading = false
    }
}
