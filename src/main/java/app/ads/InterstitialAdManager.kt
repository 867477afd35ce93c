/*
 * Keeps one shared manager per process that reads stored configs and decides whether to load a
 * Google Mobile Ads interstitial or prepare a Unity Ads "video" placement; it also relays show
 * results to the current adCallback. refresh() is the entry point that starts loads or Unity
 * initialization. Separate listener objects write their outcomes back into this manager's public
 * fields (interstitialAd, failCount, interstitialLoading, unityLoading, loadedUnityPlacement). The
 * show and dismiss listeners call refresh() again, so each finished ad leads to preparing the
 * next, while the loading flags stop a second request from starting while one is in flight.
 */
package app.ads

import android.annotation.SuppressLint
import app.boot.MainApplication
import app.init.callback.ResultCallback
import app.data.SettingsStore
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.unity3d.ads.UnityAds
import ixbezo.cucumbering.data.network.model.sub.AppInFor
import ixbezo.cucumbering.data.network.model.sub.among.AppAmong
import ixbezo.cucumbering.data.network.model.sub.among.RewardAmong
import java.util.Date

class InterstitialAdManager(@SuppressLint("StaticFieldLeak") val context: MainApplication) {
    companion object {
        private var instance: InterstitialAdManager? = null

        /**
         * Returns the first instance ever created; later calls ignore the context they pass.
         */
        fun getInstance(context: MainApplication): InterstitialAdManager {
            if (instance == null) {
                instance = InterstitialAdManager(context)
            }
            return instance!!
        }
    }

    var interstitialAd: InterstitialAd? = null
    var adCallback: ResultCallback? = null
    /**
     * Counts consecutive interstitial load failures; at 3 or more, loadInterstitial pauses for
     * five minutes.
     */
    var failCount: Int = 0
    private var appAmong: AppAmong? = null
    private var appInfo: AppInFor? = null
    var repository: SettingsStore
    /**
     * Set by UnityLoadListener when a placement is ready and cleared when showing starts; while it
     * is non-null, refresh() does not load another.
     */
    var loadedUnityPlacement: String? = null
    var unityLoading: Boolean = false
    var interstitialLoading: Boolean = false
    val showListener = UnityShowListener(this)
    private val unityLoadListener = UnityLoadListener(this)
    var fullScreenCallback: FullScreenContentCallback = InterstitialFullScreenCallback(this)
    private val loadCallback: InterstitialAdLoadCallback = InterstitialLoadCallback(this)

    init {
        repository = SettingsStore.getInstance(context)
    }

    fun refresh() {
        appAmong = repository.getAppAmongConfig()
        appInfo = repository.getAppInfoConfig()
        appAmong?.let {
            if (it.enable == 1) {
                val gg = repository.getGgConfig()
                val full = gg?.full
                if (!full.isNullOrEmpty() && appAmong != null && appAmong!!.gg > 0 && appInfo != null && appInfo!!.live == 1) {
                    if (gg!!.enable == 1) {
                        if (interstitialAd != null) {
                            val lastLoaded =
                                repository.getLong("Key_LastAdsLoaded_" + "TYPE_GG")
                            // A cached ad is reloaded only after 25 minutes (1,500,000 ms) have
                            // passed since the last successful load time saved by
                            // InterstitialLoadCallback.
                            if (Date().time - lastLoaded > 25 * 60 * 1000) {
                                loadInterstitial(gg.full!!)
                            }
                        } else {
                            loadInterstitial(gg.full!!)
                        }
                    }
                }
                // With Unity ready, this loads the "video" placement; each return@let leaves only
                // this lambda, after the interstitial step above has already run.
                if (UnityAds.isInitialized()) {
                    val unity = repository.getUnityAdsConfig()
                    val among = repository.getAppAmongConfig()
                    if (unityLoading || loadedUnityPlacement != null) {
                        return@let
                    }
                    if (unity!!.enable == 0 || !UnityAds.isInitialized()) {
                        return@let
                    }
                    if (among!!.unity <= 0) {
                        return@let
                    }
                    unityLoading = true
                    UnityAds.load("video", unityLoadListener)
                } else {
                    // Unity is not ready yet, so it is initialized with unity.full when either the
                    // among or the reward-among config allows Unity; a later refresh() then takes
                    // the load branch.
                    val unity = context.prefsHelper.getUnityAdsConfig()
                    val among = context.prefsHelper.getAppAmongConfig()
                    var rewardAmong: RewardAmong? = null

                    val rewardAmongStr = context.prefsHelper.prefs.getString(
                        "KEY_RewardAmong_CONFIG", "")
                    if (!rewardAmongStr.isNullOrEmpty()) {
                        rewardAmong = context.prefsHelper.gson.fromJson(
                            rewardAmongStr,
                            RewardAmong::class.java
                        )
                    }

                    if (!unity?.full.isNullOrEmpty()
                        && ((among != null && among.unity > 0) || (rewardAmong != null && rewardAmong.unity > 0))
                        && !UnityAds.isInitialized()
                    ) {
                        UnityAds.initialize(
                            context,
                            unity!!.full,
                            false,
                            true,
                            context.unityInitListener
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports false to the current adCallback, then refresh() tries to prepare another ad.
     */
    fun onAdFailed() {
        adCallback?.onResult(false)
        refresh()
    }

    /**
     * The owner full-screen ad was closed: the flow's callback hears the result.
     */
    fun showInterstitialAdReward(shown: Boolean) {
        context.interstitialShown = false
        adCallback?.onResult(shown)
    }

    fun loadInterstitial(unitId: String) {
        if (interstitialLoading) {
            return
        }
        // Example: the third failure is stored at time t; a call at t+4 min returns, while a call
        // at t+6 min resets failCount and loads.
        if (failCount >= 3) {
            val lastLoadedTime = repository.getLong("LAST_TIME_Failed_load_" + "TYPE_GG")
            if (Date().time - lastLoadedTime < 5 * 60 * 1000) {
                return
            } else {
                failCount = 0
            }
        }

        // Cleared by InterstitialLoadCallback on both success and failure.
        interstitialLoading = true
        InterstitialAd.load(context.applicationContext, unitId, AdRequest.Builder().build(), loadCallback)
    }
}
