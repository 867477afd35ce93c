/*
 * Relays Unity show events to the manager. A failed show reports false, and a completed show
 * reports true whatever its completion state; both clear the shown flag and call refresh().
 */
package app.ads

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityShowListener(private val manager: InterstitialAdManager) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String
    ) {
        manager.refresh()
        manager.context.interstitialShown = false
        manager.adCallback?.onResult(false)
    }

    override fun onUnityAdsShowStart(placementId: String) {
        // Clearing the placement at show start lets the next refresh() load a new one.
        manager.loadedUnityPlacement = null
    }

    override fun onUnityAdsShowClick(placementId: String) {
    }

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState
    ) {
        manager.context.interstitialShown = false
        manager.refresh()
        manager.adCallback?.onResult(true)
    }
}
