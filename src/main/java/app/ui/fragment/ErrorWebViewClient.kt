/*
 * Closes the host activity, and every activity below it in the task that shares its affinity, as
 * soon as the WebView reports a loading error.
 */
package app.ui.fragment

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class ErrorWebViewClient (private val host: HtmlFragment) : WebViewClient() {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        host.activity!!.finishAffinity()
    }
}
