/*
 * WebView client for the game screen. When a page finishes or fails, it reveals the start button
 * and marks the page loaded, and after a finished load it also calls the page's myFunction. Each
 * navigation is reloaded in the same WebView with headers from the activity's buildHeaders.
 */
package app.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.MalformedURLException
import java.net.URL
import ixbezo.cucumbering.ui.screen.GamePlayActivity

internal class GameWebViewClient(val gameActivity: GamePlayActivity) : WebViewClient()
{
    override fun onLoadResource(view: WebView, url: String)
    {
        var uri: URL? = null
        try
        {
            uri = URL(url)
        } catch (e: MalformedURLException)
        {
            e.printStackTrace()
        }
        if (uri != null && (uri.path.startsWith(
                ".mp4"
            ) || uri.path.startsWith(".mp4/"))
        )
        {
        }
        if (url.endsWith(".jpg") || url.endsWith(".mp4"))
        {
        }
    }

    override fun onPageFinished(view: WebView, url: String)
    {
        super.onPageFinished(view, url)
        gameActivity.binding!!.startButton.setVisibility(View.VISIBLE)
        gameActivity.pageLoaded = true
        // The javascript: URL runs myFunction in the loaded page after each finished load.
        view.loadUrl("javascript:myFunction()")
    }

    override fun onReceivedError(
        view: WebView, errorCode: Int, description: String,
        failingUrl: String,
    )
    {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Errors also reveal the start button, so a failed load never leaves it hidden.
        gameActivity.binding!!.startButton.setVisibility(View.VISIBLE)
        gameActivity.pageLoaded = true
    }

    /**
     * This overload is used from API 21 and reads the URL from the request. Both overloads reload
     * the URL themselves with the extra headers and return true, so the WebView does not also
     * handle the original navigation.
     */
    @TargetApi(21)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) : Boolean
    {
        view.loadUrl(request.url.toString(), gameActivity.buildHeaders())
        return true
    }

    @SuppressLint("InlinedApi")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
    {
        view.loadUrl(url, gameActivity.buildHeaders())
        return true
    }
}
