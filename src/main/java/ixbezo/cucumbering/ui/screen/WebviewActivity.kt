package ixbezo.cucumbering.ui.screen

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.free.video.maker.music.slide.maker.R

import app.config.NetworkChecker
import app.data.AppUtils
import app.ui.WebviewCloseTask

class WebviewActivity : AppCompatActivity() {
    private var url: String? = null
    private var webView: WebView? = null

    // Set the timeout duration in milliseconds
    private val timeoutMillis = 15000

    // Create a handler to handle the timeout
    private val timeoutHandler = Handler(Looper.getMainLooper())

    // Create a runnable task to be executed if the timeout occurs
    private val timeoutTask = WebviewCloseTask(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        webView = findViewById(R.id.myWebview)
        webView!!.setWebViewClient(object : WebViewClient() {
            // Detect if a URL is trying to load the Play Store
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Empty URLs and non-store URLs return false here, so the WebView loads them
                // itself. Store links open outside and this screen closes.
                var handled = false
                if (url.isNotEmpty()) {
                    if (!url.contains("play.google.com/store") && !url.contains("market://details?id=")) {
                        handled = super.shouldOverrideUrlLoading(view, url)
                    } else {
                        AppUtils.openUrl(this@WebviewActivity, url)
                        finishAndRemoveTask()
                    }
                }
                return handled
            }
        })
        val extras = intent.extras
        if (null != extras) {
            url = extras.getString("URL")
        } else {
            // finishAndRemoveTask does not end this method. url stays null, so the check below
            // also finishes.
            finishAndRemoveTask()
        }

        // Check internet connection
        if (NetworkChecker.instance == null) NetworkChecker.instance = NetworkChecker(this)
        if (NetworkChecker.instance!!.isOnline) {
            // A missing or empty URL closes the screen without loading.
            if (url == "" || url == null) {
                finishAndRemoveTask()
            } else {
                webView!!.loadUrl(url!!)

                // Schedule the timeout task to be executed after the timeout duration
                timeoutHandler.postDelayed(timeoutTask, timeoutMillis.toLong())
            }
        } else {
            finishAndRemoveTask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancel the timeout task when the activity is destroyed
        timeoutHandler.removeCallbacks(timeoutTask)
    }
}
