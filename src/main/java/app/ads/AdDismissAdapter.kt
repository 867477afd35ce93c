/*
 * Bridges the activity's dismiss callback to the interstitial flow: it clears the app's shown
 * flag, then reports true to the optional close listener.
 */
package app.ads

import app.init.callback.ResultCallback
import app.ui.AdsActivity

class AdDismissAdapter(private val manager: InterstitialAdManager, private val closeListener : ResultCallback?) :
    AdsActivity.DismissCallback {
    override fun onDismissed() {
        manager.context.interstitialShown = false
        closeListener?.onResult(true)
    }
}
