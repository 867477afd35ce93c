package ads.pool

import app.boot.MainApplication
import app.data.SettingsStore
import app.ads.AdType
import com.mopub.common.MoPub

/**
 * Manage both ads mopub and fan networks ads
 */
class MopubAdPoolManager private constructor(val context: MainApplication) :
        AdPoolListener
{
    val cache : SettingsStore = SettingsStore.getInstance(context)
    var mopubPool : MopubAdPool?= null
    var fallbackPool : GoogleNativeLoader? = null
    var overflowPool : OwnerPoolManager? = null
    var listener : AdPoolListener? = null
    var fallbackEnabled = false
    var requestCount : Int = 0

    companion object {

        private var INSTANCE : MopubAdPoolManager? = null

        fun getInstance(context: MainApplication) : MopubAdPoolManager = INSTANCE?: run {
            MopubAdPoolManager(context).also { INSTANCE = it }
        }
    }

    //listen call back from mopub and admob loader
    override fun onAdLoaded(adType: AdType?) {
        notifyListener(adType)
    }

    //listen call back from mopub and admob loader
    override fun onAdFailed(adType: AdType?) {
        notifyListener(adType)
    }

    //Load
    fun loadPool() {
        val config = cache.getMopubConfig()
        // These checks protect the MopubAdPool constructor, which throws when the config or its
        // native ad unit is missing.
        if(!MoPub.isSdkInitialized() || config == null || !config.isNativeEnable() || config.nativeAds.isNullOrEmpty()) {
            notifyListener(AdType.TYPE_MOPUB)
            return
        }

        if(mopubPool == null) {
            // Created once; later calls neither rebuild nor reload it.
            mopubPool = MopubAdPool(context, this).also { it.loadAds()}
        }
    }

    //Get the next ads from pool
    fun nextAd() : Any? {
        // Alternates which source is tried first, and falls back to the other, then to overflow,
        // when it returns null.
        return if (requestCount++ % 2 == 0) {
            mopubPool?.pollAd() ?: fallbackPool?.takeAd()
        } else {
            fallbackPool?.takeAd() ?: mopubPool?.pollAd()
        } ?: overflowPool?.pollAd()
    }

    //Start the alternation again, before the pools are set up anew
    fun resetState() {
        requestCount = 0
    }

    //Notify this loader is failed on the parent
    fun notifyListener(adType: AdType?) {
        // Nothing is forwarded until a MoPub failure has been seen; after that, every callback is,
        // as onAdLoaded: the waiting view then asks nextAd() again.
        if(adType == AdType.TYPE_MOPUB) fallbackEnabled = true
        if(fallbackEnabled)listener?.onAdLoaded(adType)
    }
}
