package app.ads

import app.init.callback.ResultCallback
import app.ui.MainActivity2

class AdDismissAdapter(private val manager: InterstitialAdManager, private val closeListener : ResultCallback?) :
    MainActivity2.DismissCallback {
    override fun onDismissed() {
        manager.context.interstitialShown = false
        closeListener?.onResult(true)
    }
}
