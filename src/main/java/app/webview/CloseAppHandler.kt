/*
 * When it receives any message, finishes the web view's Activity and every activity below it that
 * shares its affinity; the view's context must be an Activity.
 */
package app.webview

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import ixbezo.cucumbering.ui.widget.webview.MyCustomWebView

class CloseAppHandler(val webView: MyCustomWebView, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        webView.context.run { (this as Activity).finishAffinity() }
    }
}
