/*
 * Base activity that shows startup prompts and manages a MoPub interstitial for its subclasses.
 * onCreate must run first: it sets the application field, registers this activity with the
 * application, builds the interstitial loader and attaches itself as the ad listener. showPrompts
 * reads cached configuration from a lazily created SettingsStore singleton and shows either an
 * update dialog or one random app suggestion. loadInterstitial loads the full-screen unit when the
 * SDK is ready and otherwise initializes the SDK from the same configuration. Ad events update the
 * application's interstitialShown flag, and a dismissal fires the one-shot dismiss callback and
 * then starts the next load.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ads.MopubInterstitialLoader
import app.boot.MainApplication
import app.boot.MopubInitListener
import app.config.ConfigCache
import app.data.AppUtils
import app.data.RandomUtils
import app.data.SettingsStore
import app.dialog2.SuggestAppDialogFragment
import app.dialog2.UpdateDialogFragment
import app.model.AppsForAppConfig
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import ixbezo.cucumbering.data.model.DudeModel
import ixbezo.cucumbering.data.network.model.sub.AppInFor
import ixbezo.cucumbering.data.network.model.sub.Mopub
import ixbezo.cucumbering.data.network.model.sub.MyAss

open class AdsActivity : AppCompatActivity(), MoPubInterstitial.InterstitialAdListener
{
    // One-shot hook: it runs on the next interstitial dismissal and is then cleared, so a later
    // dismissal does not run it again.
    @JvmField
    var dismissCallback: DismissCallback? = null
    // Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var app: MainApplication
    // Created in onCreate from this activity. The lifecycle forwarding below uses the loader's
    // activity, not this one.
    @JvmField
    var adHelper: MopubInterstitialLoader? = null
    // Holds the shared UpdateDialogFragment.instance once the update branch runs. onDestroy uses
    // it to dismiss the dialog and clear that shared instance.
    @JvmField
    var updateDialog: UpdateDialogFragment? = null
    // Set to this activity in onCreate and used as the context for ConfigCache.
    lateinit var activity: Context


    // Shows the update dialog when a newer version is configured, otherwise at most one app suggestion.
    fun showPrompts()
    {
        val context: Context = this
        // The settings singleton is created from this activity only when no instance exists yet.
        if (SettingsStore.instance == null)
            SettingsStore.instance = SettingsStore(context)
        val appInfo: AppInFor? = SettingsStore.instance!!.getAppInfoConfig()
        // Stays 0 if the lookup throws. The `versionCode > 0` test below then sends control to the
        // suggestion branch instead of offering an update.
        var versionCode = DEFAULT_INT
        try
        {
            versionCode = AppUtils.getAppVersionCode(context)
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
        if (appInfo != null)
        {
            // Example: installed 12 and configured 15 shows the update dialog. Installed 15, or a
            // failed lookup giving 0, goes to the suggestion branch.
            if (versionCode > 0 && versionCode < appInfo.versioncode)
            {
                // Reuses the shared fragment so repeated calls, for example from the init
                // callback, work with one dialog instance.
                if (UpdateDialogFragment.instance == null)
                    UpdateDialogFragment.instance = UpdateDialogFragment()
                updateDialog = UpdateDialogFragment.instance
                // A fragment that already has a dialog that is not hidden counts as showing, so
                // the method returns instead of showing it a second time.
                if (updateDialog!!.dialog != null)
                {
                    if (!updateDialog!!.isHidden)
                        return
                }
                updateDialog!!.show(this.supportFragmentManager, "UpdateDialog")
            } else
            {
                // The flag is set before any of the checks below. Later calls therefore return
                // here even if this call ends up showing nothing.
                if (app.pendingFlag)
                    return
                app.pendingFlag = true
                if (SettingsStore.instance == null)
                    SettingsStore.instance = SettingsStore(context)
                val ownAdsConfig: MyAss = SettingsStore.instance!!.getMyAssConfig()!!
                // Both settings count as on only at exactly 1. Any other value means off.
                val showSuggestApp = ownAdsConfig.ads_suggestion_app == 1
                val pendingEnabled = ownAdsConfig.show_now == 1
                if (showSuggestApp || pendingEnabled)
                    try
                    {
                        ConfigCache.getSuggestionModel(activity)
                        val records: AppsForAppConfig? = ConfigCache.getAppsForAppConfig(this)
                        val list = records?.getApps()
                        if (list != null)
                        {
                            if (list.isEmpty() || !pendingEnabled)
                                return
                            val suggestionList = ArrayList<DudeModel>()
                            suggestionList.addAll(list)
                            if (suggestionList.isNotEmpty())
                            {
                                // The upper bound passed is the last valid index. For 3 apps,
                                // randomInt receives 0 and 2.
                                val lastIndex = suggestionList.size - 1
                                val rnd = RandomUtils.randomInt(0, lastIndex)
                                val model = suggestionList[rnd]
                                val dialog = SuggestAppDialogFragment()
                                val args = Bundle()
                                args.putParcelable("key_Data", model)
                                args.putBoolean("KEY_FORCE", false)
                                dialog.arguments = args
                                dialog.show(this.supportFragmentManager, "Suggest")
                            }
                        }
                    } catch (e: Exception)
                    {
                        e.printStackTrace()
                    }
            }
        }
    }

    // Implemented by callers that want to know when the interstitial is dismissed. It is set
    // through dismissCallback.
    interface DismissCallback
    {
        fun onDismissed()
    }

    // Loads the next interstitial if the SDK is ready, otherwise starts SDK initialization. Either
    // way, it then refreshes the application's own ad helper once startup is ready.
    fun loadInterstitial()
    {
        // The local copy lets the mutable property be smart-cast after the null check.
        val adHelper = this.adHelper

        if (adHelper != null)
        {
            val app = adHelper.activity.application as MainApplication
            if (SettingsStore.instance == null)
                SettingsStore.instance = SettingsStore(app)
            val mopubConfig: Mopub? = SettingsStore.instance!!.getMopubConfig()
            if (MoPub.isSdkInitialized())
            {
                val interstitial = adHelper.interstitial
                // A load starts only when an interstitial exists and is not already ready, so a
                // loaded ad is not replaced.
                if (interstitial != null && !interstitial.isReady)
                {
                    val fullUnitId = mopubConfig!!.full
                    if (!fullUnitId.isNullOrEmpty())
                    {
                        interstitial.setAdUnitId(fullUnitId)
                        interstitial.load()
                    }
                }
            } else
            {
                // When the SDK is not yet initialized, the config's medium_rectangle unit is
                // preferred for initialization and full is the fallback. If both are empty,
                // sdkConfig stays null and no initialization happens.
                val initApp = adHelper.activity.application as MainApplication
                if (SettingsStore.instance == null)
                    SettingsStore.instance = SettingsStore(initApp)
                val initMopubConfig: Mopub? = SettingsStore.instance!!.getMopubConfig()
                var sdkConfig: SdkConfiguration? = null
                if (initMopubConfig != null && !MoPub.isSdkInitialized())
                {
                    val mediumRect = initMopubConfig.medium_rectangle
                    if (!mediumRect.isNullOrEmpty())
                    {
                        val configMap: MutableMap<String, String> = HashMap()
                        configMap["native_banner"] = "true"
                        sdkConfig =
                            SdkConfiguration.Builder(mediumRect).withLegitimateInterestAllowed(false)
                                .withMediatedNetworkConfiguration(
                                    "javaClass",
                                    configMap
                                ).build()
                    } else
                    {
                        val fullUnit = initMopubConfig.full
                        if (!fullUnit.isNullOrEmpty())
                        {
                            sdkConfig =
                                SdkConfiguration.Builder(fullUnit).withLegitimateInterestAllowed(
                                    false
                                ).build()
                        }
                    }
                }
                if (sdkConfig != null)
                    // Completion is handled by MopubInitListener, not by this method, so no load
                    // is attempted on this path.
                    MoPub.initializeSdk(initApp, sdkConfig, MopubInitListener(initApp))
            }
        }
        // This runs even when this activity has no loader. It uses the application's adHelper, not
        // this activity's.
        if (app.startupReady)
            app.adHelper!!.refresh()
    }

    override fun onPause()
    {
        super.onPause()
        // Pause, resume and stop are forwarded to MoPub only when a loader was created in
        // onCreate.
        if (adHelper != null)
            MoPub.onPause(adHelper!!.activity)
    }

    override fun onResume()
    {
        super.onResume()
        if (adHelper != null)
            MoPub.onResume(adHelper!!.activity)
    }

    override fun onStop()
    {
        super.onStop()
        if (adHelper != null)
            MoPub.onStop(adHelper!!.activity)
    }

    override fun onCreate(bundle: Bundle?)
    {
        super.onCreate(bundle)
        activity = this
        // The steps run in order: the application reference must be assigned before
        // currentActivity is set on it. The loader is built next so its interstitial can get this
        // activity as listener.
        app = getApplication() as MainApplication
        app.currentActivity = this
        this.adHelper = MopubInterstitialLoader(this)

        // The listener is attached only when the loader produced an interstitial.
        if (adHelper!!.interstitial != null)
            adHelper!!.interstitial!!.setInterstitialAdListener(this)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Clears the init callback so the application no longer calls into this destroyed
        // activity.
        app.initCallback = null
        if (updateDialog != null)
        {
            if (updateDialog!!.dialog != null && !updateDialog!!.isHidden)
                updateDialog!!.dismiss()
            // Clearing the shared fragment makes the next showPrompts build a fresh update dialog.
            if (UpdateDialogFragment.instance != null)
                UpdateDialogFragment.instance = null
        }
        dismissCallback = null
        adHelper!!.interstitial?.destroy()
    }

    override fun onInterstitialLoaded(moPubInterstitial: MoPubInterstitial)
    {
    }

    override fun onInterstitialFailed(
        moPubInterstitial: MoPubInterstitial,
        moPubErrorCode: MoPubErrorCode
    )
    {
        // Together with the shown and dismissed handlers, this keeps app.interstitialShown true
        // only while an ad is on screen.
        app.interstitialShown = false
    }

    override fun onInterstitialShown(moPubInterstitial: MoPubInterstitial)
    {
        app.interstitialShown = true
    }

    override fun onInterstitialClicked(moPubInterstitial: MoPubInterstitial)
    {
    }

    override fun onInterstitialDismissed(moPubInterstitial: MoPubInterstitial)
    {
        app.interstitialShown = false
        // The callback is cleared after it runs, so it fires only once. The next ad load then
        // starts right away.
        if (dismissCallback != null)
        {
            dismissCallback!!.onDismissed()
            dismissCallback = null
        }
        loadInterstitial()
    }

    companion object
    {
        // Fallback version code. A value of 0 never passes the update check.
        const val DEFAULT_INT = 0
    }
}
