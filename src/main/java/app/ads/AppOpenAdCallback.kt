/*
 * Tracks an app-open ad's lifecycle on AppOpenManager. Showing the ad sets isShowingAd. Dismissing
 * it clears both the ad and the flag, then asks the manager to load the next one.
 */
package app.ads

import com.google.android.gms.ads.FullScreenContentCallback
import ixbezo.cucumbering.util.smartads.AppOpenManager

class AppOpenAdCallback(private val appOpenManager: AppOpenManager) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        appOpenManager.appOpenAd = null
        appOpenManager.isShowingAd = false
        appOpenManager.loadAd()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        appOpenManager.isShowingAd = true
    }
}
