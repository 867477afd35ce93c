/*
 * Creates a MoPub interstitial for the activity only when the stored MoPub config is enabled and
 * has a non-empty full unit id; otherwise interstitial stays null.
 */
package app.ads

import app.data.SettingsStore
import app.ui.AdsActivity
import com.mopub.mobileads.MoPubInterstitial

class MopubInterstitialLoader(val activity: AdsActivity) {
    var interstitial: MoPubInterstitial? = null

    init {
        val repository = SettingsStore.getInstance(activity)
        val config = repository.getMopubConfig()

        if (config != null) {
            val full = config.full
            if (config.enable == 1 && full != null && !full.isEmpty()) {
                interstitial = MoPubInterstitial(activity, full)
            }
        }
    }
}
