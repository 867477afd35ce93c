package ads.pool

import app.boot.MainApplication
import app.data.SettingsStore
import app.ads.AdType
import com.mopub.common.MoPub

/**
 * Maintain two fallback banner ad loader one from mopub and another from
 * admob.
 */
class FallbackAdPoolManager private constructor(val context: MainApplication) :
        AdPoolListener
{
    val cache : SettingsStore = SettingsStore.getInstance(context)
    var primaryPool : MoPubBannerLoader? = null
    var secondaryPool : GoogleBannerLoader? = null
    var overflowPool : OwnerPoolManager? = null
    var listener : AdPoolListener? = null
    var fallbackEnabled = false
    var requestCount : Int = 0

    companion object {

        private var INSTANCE : FallbackAdPoolManager? = null

        /**
         * The first call creates and keeps the instance; the context passed to later calls is
         * ignored.
         */
        fun getInstance(context: MainApplication) : FallbackAdPoolManager = INSTANCE?: run {
            FallbackAdPoolManager(context).also { INSTANCE = it }
        }
    }

    /**
     * Call back from mopub and admob ad loader
     */
    override fun onAdLoaded(adType: AdType?) {
        notifyListener(adType)
    }

    /**
     * Call back from mopub and admob ad loader
     */
    override fun onAdFailed(adType: AdType?) {
        notifyListener(adType)
    }

    /**
     * Load the pool
     */
    fun loadPool() {
        val config = cache.getMopubConfig()
        // Any missing prerequisite counts as a MoPub failure, which switches on fallback
        // forwarding.
        if(!MoPub.isSdkInitialized() || config == null || !config.isNativeEnable() || config.nativeAds.isNullOrEmpty()) {
            notifyListener(AdType.TYPE_MOPUB)
            return
        }

        if(primaryPool == null) {
            primaryPool = MoPubBannerLoader(context,this).also { it.load()}
        }
    }

    /**
     * Get next ad from the pool in an alternate pattern
     */
    fun nextAd() : Any? {
        // Even counts try primary first and odd counts try secondary first: counts 0, 1, 2 give
        // primary, secondary, primary. After an Int wrap, odd negatives give -1, so they still
        // alternate. Overflow is used only when both give null.
        return if (requestCount++ % 2 == 0) {
            primaryPool?.takeAd() ?: secondaryPool?.takeAd()
        } else {
            secondaryPool?.takeAd() ?: primaryPool?.takeAd()
        } ?: overflowPool?.pollAd()
    }

    /**
     * Starts the alternation again, before the pools are set up anew
     */
    fun resetState() {
        requestCount = 0
    }

    /**
     * Trigger if only mopub ad fails
     */
    fun notifyListener(adType: AdType?) {
        // The flag never resets, so every callback after a MoPub failure is forwarded, as
        // onAdLoaded: the waiting view then asks nextAd() again.
        if(adType == AdType.TYPE_MOPUB) fallbackEnabled = true
        if(fallbackEnabled) listener?.onAdLoaded(adType)
    }

}
