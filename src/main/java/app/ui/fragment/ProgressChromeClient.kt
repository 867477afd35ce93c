/*
 * Hides the host's loading layout once page progress reaches 30 and keeps shouldShowAd true only
 * below 30: 25 gives true, 30 gives false. Confirms every JavaScript alert without showing a
 * dialog.
 */
package app.ui.fragment

import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressChromeClient(private val host: HtmlFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (newProgress >= 30) {
            host.loadingLayout.visibility = View.GONE
        }
        host.shouldShowAd = newProgress < 30
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        result.confirm()
        return true
    }
}
