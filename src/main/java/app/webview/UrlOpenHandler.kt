/*
 * Treats each message's obj as a URL string, which must not be another type, and passes it to
 * AppUtils.openUrl. It then finishes the web view's Activity and those below it with the same
 * affinity.
 */
package app.webview

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.data.AppUtils
import ixbezo.cucumbering.ui.widget.webview.MyCustomWebView

class UrlOpenHandler(val webView: MyCustomWebView, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        AppUtils.openUrl(webView.context, msg.obj as String)
        // This closing step runs even when openUrl opened nothing, for example while offline.
        webView.context.run { (this as Activity).finishAffinity() }
    }
}
