/*
 * Sets up a WebView that runs page JavaScript with no caching, a transparent background and no
 * scrollbars, filling its parent, and exposes a JavaScript object named "mobileWorld" to the
 * loaded page. The page's calls to that object's Close and goLink methods become messages posted
 * to two handlers bound to the main looper. Android invokes @JavascriptInterface methods on a
 * background thread, so this posting is how their work reaches the main thread.
 */
package ixbezo.cucumbering.ui.widget.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.webview.CloseAppHandler
import app.webview.UrlOpenHandler
import com.free.video.maker.music.slide.maker.R

class MyCustomWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    val closeHandler: Handler
    val goLinkHandler: Handler

    init {
        val mainLooper = Looper.getMainLooper()
        closeHandler = CloseAppHandler(this, mainLooper)
        goLinkHandler = UrlOpenHandler(this, mainLooper)
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.builtInZoomControls = false
        settings.domStorageEnabled = true
        settings.useWideViewPort = false
        settings.loadsImagesAutomatically = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent_fuck_white))
        isVerticalScrollBarEnabled = false
        isScrollContainer = false
        isHorizontalScrollBarEnabled = false
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The page reaches the bridge as window.mobileWorld, and only methods marked
        // @JavascriptInterface are callable from the page.
        addJavascriptInterface(JavascriptBridge(context), "mobileWorld")
    }

    /**
     * Declared inner so its methods can reach the outer view's closeHandler and goLinkHandler.
     */
    inner class JavascriptBridge(context: Context) {
        @JavascriptInterface
        fun Close() {
            closeHandler.sendEmptyMessage(CLOSE_MESSAGE)
        }

        @JavascriptInterface
        fun goLink(url: String?) {
            // obtainMessage leaves what at 0 and targets goLinkHandler; the url, possibly null,
            // travels unchanged in obj.
            val message = goLinkHandler.obtainMessage()
            message.obj = url
            goLinkHandler.sendMessage(message)
        }
    }

    companion object {
        const val CLOSE_MESSAGE = 0x00
    }

}
