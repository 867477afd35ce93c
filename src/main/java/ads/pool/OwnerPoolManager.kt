/*
 * Fetches owner campaign ads on the IO dispatcher, appends them to an in-memory list on the main
 * thread and reports each outcome to the listener as TYPE_OWNER. pollAd picks an ad at random
 * without removing it, and loads more only when the list is empty.
 */
package ads.pool

import android.content.Context
import app.ads.nativead.CampaignFetchCoroutine
import app.config.NetworkChecker
import app.data.RandomUtils
import app.data.SettingsStore
import app.ads.AdType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ixbezo.cucumbering.data.model.DudeModel

/**
 * A wrapper around owner ad fetching
 */
class OwnerPoolManager(context: Context, private val listener: AdPoolListener) : AdLoaderBase(context) {

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val pool = ArrayList<DudeModel>()

    //Load the ad.
    override fun loadAds() {
        if(!isLoading && (failCount < maxFailures)) {
            // A fetch needs the stored init flag and a network connection; lacking either counts
            // as a failure, and the coroutine is not started.
            if(!SettingsStore.getInstance(context).prefs.getBoolean("Key_Init_done",false) || !NetworkChecker.getInstance(context).isOnline){
                failCount++
                isLoading = false
                listener.onAdFailed(AdType.TYPE_OWNER)
                return
            }

            scope.launch {
                val result = withContext(Dispatchers.IO){
                    CampaignFetchCoroutine(context).fetch()
                }
                val config = adConfig.getMyAssConfig()
                // A null result, an empty ad list, a missing owner config or native ads switched
                // off each count as one failure.
                if(result == null || result.ads!!.isEmpty() || config == null || config.nativeEnable == 0) {
                    failCount++
                    isLoading = false
                    listener.onAdFailed(AdType.TYPE_OWNER)
                    return@launch
                }
                else {
                    if(result.ads!!.isNotEmpty()) {
                        pool.addAll(result.ads!!)
                        // Any success clears the failure count, so later loads are allowed again.
                        failCount = 0
                    } else {
                        failCount++
                    }
                    isLoading = false
                    listener.onAdLoaded(AdType.TYPE_OWNER)
                }
            }
        }
    }

    //Poll ads for the pool
    fun pollAd() : DudeModel? = if (pool.isEmpty()) {
        loadAds()
        null
    } else pool[RandomUtils.randomInt(0,pool.size-1)]
}
