/*
 * Keeps a first-in, first-out pool of Google native ads requested in the native banner format.
 * load() starts one batch request unless a request is already in flight or the failure limit is
 * reached. The callbacks wired in init receive the results, and GoogleBannerListener resets
 * isLoading and counts failures. takeAd() hands out the oldest ad and starts a refill when the
 * pool runs dry. A single shared loader is kept in the companion object.
 */
package ads.pool

import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import java.util.LinkedList

class GoogleBannerLoader(context: Context, val listener: AdPoolListener?) : AdLoaderBase(context) {

    private lateinit var adLoader: AdLoader
    val ads: MutableList<NativeAd> = LinkedList<NativeAd>()

    init {
        adLoader = AdLoader.Builder(context, adConfig.getGgConfig()!!.nativeBannerAds)
            .forNativeAd(GoogleBannerAdLoadedListener(this))
            .withAdListener(GoogleBannerListener(this))
            .build()
    }

    fun load() {
        // Calls made while a request is pending are dropped, and so are calls after three
        // failures. This class never lowers failCount itself.
        if (!isLoading && failCount < maxFailures) {
            isLoading = true
            // Ask the Facebook adapter for the native banner format
            val extras = Bundle()
            extras.putBoolean("native_banner", true)
            // The second argument asks for up to three ads in one request.
            adLoader.loadAds(
                AdRequest.Builder()
                    .addNetworkExtrasBundle(FacebookAdapter::class.java, extras).build(), 3
            )
        }
    }

    fun takeAd(): NativeAd? {
        if (ads.isEmpty()) {
            load()
            return null
        }
        // FIFO
        val nativeAd = ads.removeAt(0)
        // Taking the last ad starts a reload at once, so a later takeAd() call may find an ad
        // already loaded.
        if (ads.isEmpty()) {
            load()
        }

        return nativeAd
    }

    companion object {
        var sharedInstance: GoogleBannerLoader? = null

        /**
         * Only the first call builds the loader. Later calls return it unchanged and ignore the
         * context and listener they pass.
         */
        fun getInstance(context: Context, listener: AdPoolListener?): GoogleBannerLoader? {
            if (sharedInstance == null) {
                sharedInstance = GoogleBannerLoader(context, listener)
            }
            return sharedInstance
        }
    }
}
