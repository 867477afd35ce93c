/*
 * Receives the results of loads started by InterstitialAdManager.loadInterstitial and writes them
 * back into the manager, clearing interstitialLoading first in both cases.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

class InterstitialLoadCallback(private val manager: InterstitialAdManager) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        manager.interstitialLoading = false
        manager.interstitialAd = null
        manager.failCount++
        if (manager.failCount >= 3) {
            val now = Date()
            manager.repository.setLong("LAST_TIME_Failed_load_" + "TYPE_GG", now.time)
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        manager.interstitialLoading = false
        manager.interstitialAd = interstitialAd
        // Attaches the manager's full-screen callback before the ad can be shown; the saved load
        // time drives the 25-minute reload check in refresh().
        manager.interstitialAd!!.fullScreenContentCallback = manager.fullScreenCallback
        manager.failCount = 0
        manager.repository.setLong("Key_LastAdsLoaded_" + "TYPE_GG", Date().time)
    }
}
