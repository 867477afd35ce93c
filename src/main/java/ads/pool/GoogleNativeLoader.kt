/*
 * Keeps a first-in, first-out pool of Google native ads, shown with the ad-choices mark in the
 * top-right corner. load() requests up to three ads unless a request is pending or three failures
 * have built up. The listeners wired in init receive the results. takeAd() returns the oldest ad
 * or null, and reloads whenever the pool ends up empty.
 */
package ads.pool

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.LinkedList

class GoogleNativeLoader(context: Context, val listener: AdPoolListener?) : AdLoaderBase(context) {

    private lateinit var adLoader: AdLoader
    val ads: MutableList<NativeAd> = LinkedList<NativeAd>()

    init {
        // These options apply to every ad this loader returns, not to one request.
        val adOptions = NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
        adLoader = AdLoader.Builder(context, adConfig.getGgConfig()!!.nativeAds)
            .withNativeAdOptions(adOptions)
            .forNativeAd(GoogleNativeAdLoadedListener(this))
            .withAdListener(GoogleNativeListener(this))
            .build()
    }

    fun load() {
        if (!isLoading && failCount < maxFailures) {
            isLoading = true
            // One request asks for up to three ads. No network extras are added here, unlike the
            // banner loader.
            adLoader.loadAds(AdRequest.Builder().build(), 3)
        }
    }

    /**
     * When the pool is empty the caller gets null at once, and the load started here only helps
     * later calls.
     */
    fun takeAd(): NativeAd? {
        if (ads.isEmpty()) {
            load()
            return null
        }
        // FIFO
        val nativeAd = ads.removeAt(0)
        if (ads.isEmpty()) {
            load()
        }

        return nativeAd
    }

    companion object {
        var sharedInstance: GoogleNativeLoader? = null

        /**
         * The first caller's listener is kept for the life of the shared loader.
         */
        fun getInstance(context: Context, listener: AdPoolListener?): GoogleNativeLoader? {
            if (sharedInstance == null) {
                sharedInstance = GoogleNativeLoader(context, listener)
            }
            return sharedInstance
        }
    }
}
