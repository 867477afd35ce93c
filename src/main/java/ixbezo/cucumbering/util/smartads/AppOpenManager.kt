/*
 * Loads and shows an AdMob app open ad when the process comes to the foreground. Construction
 * makes sure the shared SettingsStore exists and registers the manager with the process lifecycle,
 * so onStart runs on every ON_START. onStart first applies its gates: a minimum interval taken
 * from stored InDura JSON and the last show time in prefs, an activity exclusion list, and an
 * interstitial flag. If they pass and a cached ad is still fresh, it records the show time and
 * shows the ad; otherwise it calls loadAd, whose callback caches the ad and its load time for
 * isAdAvailable.
 */
package ixbezo.cucumbering.util.smartads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.boot.MainApplication
import app.data.SettingsStore
import app.ads.AppOpenAdCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import ixbezo.cucumbering.data.network.model.sub.refresh.InDura

class AppOpenManager(myApplication: MainApplication) :
    LifecycleObserver {
    val application: MainApplication

    var appOpenAd: AppOpenAd? = null

    var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null

    var configStore: SettingsStore? = null

    var isShowingAd = false

    var loadTime: Long = 0

    init {
        this.application = myApplication
        // Creates the shared store on first use, so later managers reuse the same instance.
        if (SettingsStore.instance == null) {
            SettingsStore.instance = (
                SettingsStore(myApplication)
            )
        }
        configStore = SettingsStore.instance
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Request an ad.  */
    fun loadAd() {
        val config = configStore!!.getGgConfig()
        // Skips the request while a fresh ad is already cached.
        if (isAdAvailable() && config != null) {
            return
        }
        // Without an app_open ad unit id, nothing is requested.
        if (config == null || config.app_open.isNullOrEmpty()) {
            return
        }

        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                appOpenAd = ad
                // The load timestamp is what isAdAvailable measures the four-hour window from.
                loadTime = Date().time
            }
        }
        val request = AdRequest.Builder().build()
        loadCallback?.let {
            AppOpenAd.load(
                application,
                config.app_open.toString(),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                it
            )
        }
    }

    /** Check if ad exists and was loaded less than four hours ago.  */
    fun isAdAvailable(): Boolean {
        val numMilliSecondsPerHour: Long = 3600000
        // Four hours is 14,400,000 ms: an ad loaded at time t counts as available until
        // t+14,399,999 and expires at t+14,400,000.
        return appOpenAd != null && Date().time - loadTime < numMilliSecondsPerHour * 4
    }

    /** ON_START lifecycle event: shows the ad if one isn't already showing.  */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        val duraStr = configStore!!.prefs.getString("KEY_InDura_CONFIG", "")

        // A missing or empty stored value yields null, which makes the required interval 0
        // seconds, so this gate never blocks.
        val indura = if (duraStr.isNullOrEmpty())
            null
        else
            configStore!!.gson.fromJson(duraStr, InDura::class.java)

        val lastAdsOpenAppTime =
            configStore!!.prefs.getLong("lastAdsOpenAppTime", 0L)
        val current = Date()
        // Elapsed whole seconds since the last show. For example, a show 90,500 ms ago gives 90,
        // which returns early if appOpen is 120.
        val intervalTime = ((current.time - lastAdsOpenAppTime) / 1000).toInt()
        val appOpenInterval = indura?.appOpen ?: 0
        if (intervalTime < appOpenInterval) {
            return
        }

        // The exclusion check applies only when the list is non-empty, and then it also requires a
        // current activity.
        if (application.activityNames.isNotEmpty()) {
            if (application.currentActivity == null) {
                return
            }

            val currentAct = application.currentActivity as Activity
            // No ad is shown over a listed activity or while an interstitial is marked as shown.
            if (application.activityNames.contains(currentAct.componentName.className) || application.interstitialShown) {
                return
            }
        }

        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable() && application.currentActivity != null) {
            val fullScreenContentCallback: FullScreenContentCallback =
                AppOpenAdCallback(this)

            // The show time is stored before showing, so the next onStart counts its interval from
            // here; commit writes it synchronously.
            val editor = configStore!!.prefs.edit()
            editor.putLong("lastAdsOpenAppTime", Date().time)
            editor.commit()
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            appOpenAd!!.show(application.currentActivity as Activity)
        } else {
            // Reached when an ad is marked as showing, none is cached or it has expired, or there
            // is no current activity. It prepares an ad for a later start.
            loadAd()
        }
    }
}
