/*
 * Shows a web page in a WebView, taking the URL, title, rotation and icon from the intent extras,
 * and covers it with a loading screen that has a progress bar, the title and the icon. The chrome
 * client drives the progress bar until the first page reaches 100, then calls the page's
 * _fully_loaded function and sets pageLoaded, which lets the start button hide the loading screen.
 * File-chooser requests from the page are sent out with startActivityForResult and answered in
 * onActivityResult through the stored callback. The lifecycle methods pass pause and resume on to
 * the WebView, load a native ad on each resume, and destroy the WebView at the end.
 */
package ixbezo.cucumbering.ui.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.databinding.DataBindingUtil

import com.free.video.maker.music.slide.maker.R
import com.squareup.picasso.Picasso

import app.ui.databinding.GamePlayBinding

import app.ads.nativead.AdsTheme
import app.data.SettingsStore
import app.ui.GameWebViewClient
import app.ui.AdsActivity
import app.ui.theme.ThemeMode

class GamePlayActivity : AdsActivity(), View.OnClickListener {
    private var url: String? = null
    private var rotation = 0
    var binding: GamePlayBinding? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var iconUrl: String? = null
    var pageLoaded = false

    /**
     * Creates the shared SettingsStore if none exists, reads the key_game_data_header preference
     * with an empty default, and sends it as the single log header with the first page load in
     * onCreate.
     */
    fun buildHeaders(): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()

        if (SettingsStore.instance == null) SettingsStore.instance = SettingsStore(this)
        val store = SettingsStore.instance
        val header = store?.prefs?.getString("key_game_data_header", "")
        map["log"] = header!!

        return map
    }

    override fun onClick(v: View) {
        if (v.id == R.id.imageClose) {
            onBackPressed()
        } else if (v.id == R.id.myButtonStartGame) {
            // Taps before the first full load leave the loading screen showing.
            if (pageLoaded) binding!!.loadingLayout.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needs extras that contain url_home; without them the !! calls throw.
        val extras = intent.extras!!
        var url = extras.getString("url_home")!!
        title = extras.getString("title")
        rotation = extras.getInt("rotate")
        iconUrl = extras.getString("icon")
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://$url"
        }
        // After the prefix step the string is never empty, so this.url is always set before
        // loadUrl below reads it with !!.
        if (url.isNotEmpty()) this.url = url
        // A rotate extra of 1 gives landscape, and any other value, including the 0 that a missing
        // key yields, gives portrait.
        requestedOrientation = if (rotation == 1) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // Sits after super.onCreate but before setContentView, because Android only accepts window
        // features that are requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding: GamePlayBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_play)
        this.binding = binding
        binding.closeImage.setOnClickListener(this)
        binding.webView.settings.setSupportZoom(false) // disable zoom
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.builtInZoomControls = true // user able zoom bytouch
        binding.webView.settings.domStorageEnabled = true // enable the use of the javascript Storage APIs
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.domStorageEnabled = true
        // Lets the game's audio and video start without a tap.
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        binding.webView.webChromeClient = GameWebChromeClient()
        binding.webView.setWebViewClient(GameWebViewClient(this@GamePlayActivity))
        binding.webView.loadUrl(this.url!!, buildHeaders())
        binding.loadingLayout.visibility = View.VISIBLE
        binding.startButton.visibility = View.INVISIBLE
        binding.startButton.setOnClickListener(this)
        // The bar starts empty and disabled, and only onProgressChanged moves it.
        binding.progressBar.progress = 0
        binding.progressBar.isEnabled = false
        binding.titleText.text = title
        // bg_game_banner shows while the icon loads and stays if the icon fails to load.
        Picasso.get().load(iconUrl)
            .placeholder(R.drawable.bg_game_banner)
            .error(R.drawable.bg_game_banner).into(binding.logoImage)
    }

    inner class GameWebChromeClient : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            // Only one chooser callback is held at a time, so an earlier unanswered request is
            // ended with null, as if cancelled, before the new one is stored.
            if (this@GamePlayActivity.filePathCallback != null) {
                this@GamePlayActivity.filePathCallback!!.onReceiveValue(null)
                this@GamePlayActivity.filePathCallback = null
            }
            this@GamePlayActivity.filePathCallback = filePathCallback
            // Returning true promises WebView that the callback will be answered later in
            // onActivityResult; when no activity can handle the intent, the callback is dropped
            // and false lets WebView treat the request as cancelled.
            val intent = fileChooserParams.createIntent()
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE)
                return true
            } catch (e: ActivityNotFoundException) {
                this@GamePlayActivity.filePathCallback = null
                return false
            }
        }

        /**
         * The bar follows progress only until the first 100. For example, 30 sets the bar to 30,
         * and 100 calls _fully_loaded, sets the bar to 100 and then sets pageLoaded; a later page
         * at 40 leaves the bar at 100.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                binding!!.webView.loadUrl("javascript:_fully_loaded()")
                binding!!.webView.visibility = View.VISIBLE
            }
            if (!pageLoaded) binding!!.progressBar.progress = newProgress
            if (newProgress == 100) pageLoaded = true
        }

        /**
         * Confirms every alert at once and returns true, so no dialog appears and the page's alert
         * call returns straight away.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Answers the pending file chooser callback with the picked files, or null when cancelled.
        if (requestCode == REQUEST_SELECT_FILE && filePathCallback != null) {
            filePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView along with the activity.
        binding!!.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.webView.onResume()
        // Loads a fresh native ad with a dark theme on every resume, not only the first.
        binding!!.nativeAdsLayout.loadAd(AdsTheme().also { it.applyMode(ThemeMode.Dark) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is null only if onCreate never reached setContentView; otherwise the WebView is
        // destroyed before the binding is released.
        if (binding != null) {
            binding!!.webView.destroy()
            binding!!.unbind()
        }
    }

    companion object {
        /**
         * onActivityResult checks this code to pick out results from the file chooser.
         */
        private const val REQUEST_SELECT_FILE = 1001
    }
}
