/*
 * Handles the end of a shown interstitial. On dismissal or on failure to show, it clears the shown
 * flag and the used ad, reports true to adCallback on both paths, and calls refresh() so a new ad
 * can load.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialFullScreenCallback (private val manager: InterstitialAdManager) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        manager.context.interstitialShown = false
        manager.interstitialAd = null
        manager.adCallback?.onResult(true)
        manager.refresh()
        super.onAdDismissedFullScreenContent()
    }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        manager.context.interstitialShown = false
        manager.interstitialAd = null
        manager.adCallback?.onResult(true)
        manager.refresh()
    }
}
