/*
 * Bootstraps the app's ad setup and picks which network shows each interstitial. onCreate
 * registers activity tracking and decodes configuration constants using a key read from a raw
 * resource. It then creates the interstitial manager and the native and banner pool singletons,
 * opens an install-referrer connection while no install has been recorded, calls startInit and
 * posts delayedTask after one second. startInit fetches init data on a background dispatcher,
 * saves it, then calls loadAdsIfReady, which wires the pools only once the stored Key_Init_done
 * flag and startupReady are both true. showInterstitial builds a weighted network order, shows the
 * first network with an ad ready, and relies on currentActivity, which the lifecycle callbacks
 * keep up to date.
 */
package app.boot

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.multidex.MultiDex
import app.init.callback.ResultCallback
import app.config.AppConstants
import app.data.RandomUtils
import app.data.SettingsStore
import app.ads.InterstitialAdManager
import app.ads.AdDismissAdapter
import app.ads.tracking.AdsForAppTask
import app.ads.tracking.ToopAdsTask
import app.ads.tracking.XorDecoder
import app.config.ConfigCache
import app.data.config.CryptoKeys
import app.config.NetworkChecker
import app.data.model.AdItem
import app.ads.AdType
import ads.pool.FallbackAdPoolManager
import ads.pool.GoogleBannerLoader
import ads.pool.GoogleNativeLoader
import ads.pool.MopubAdPoolManager
import ads.pool.OwnerPoolManager
import app.ui.AdsActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.facebook.ads.AudienceNetworkActivity
import com.free.video.maker.music.slide.maker.R
import com.google.android.gms.ads.AdActivity
import com.google.gson.Gson
import com.safedk.android.internal.special.SpecialsBridge
import com.safedk.android.utils.Logger
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.adunit.AdUnitActivity
import com.unity3d.services.ads.adunit.AdUnitSoftwareActivity
import com.unity3d.services.ads.adunit.AdUnitTransparentActivity
import com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import ixbezo.cucumbering.data.model.DudeModel
import ixbezo.cucumbering.data.network.model.sub.InitInfor
import ixbezo.cucumbering.ui.screen.WebviewActivity
import ixbezo.cucumbering.ui.screen.owner.DudeActivity
import ixbezo.cucumbering.ui.screen.owner.UtilizeActivity
import ixbezo.cucumbering.util.smartads.AppOpenManager

/**
 * MainApplication: Khởi tạo lõi ứng dụng (init, ads).
 *
 * LUỒNG KHỞI TẠO TỔNG QUÁT:
 * 1. onCreate(): Khởi tạo các thành phần cơ bản (SettingsStore, key giải mã, InterstitialAdManager, các loader, referrer client)
 * 2. ActivityLifecycleCallbacks: Theo dõi activity lifecycle để tracking activity hiện tại
 * 3. startInit(): Bắt đầu init flow nếu cần (sau 10 phút hoặc lần đầu)
 *
 * KHỞI TẠO ADS:
 * - loadAdsIfReady(): Kiểm tra 2 điều kiện (Key_Init_done đã lưu && startupReady)
 * - Khởi tạo native loaders, AppOpenManager và bắt đầu preload ads
 *
 * CÁC FLAG QUAN TRỌNG:
 * - initInProgress: Đang trong init flow (tránh duplicate)
 * - initDone: Init app đã thành công
 * - startupReady: Delayed task đã chạy (post sau 1s)
 * - interstitialShown: Interstitial đã hiển thị (tránh gọi callback 2 lần)
 */
open class MainApplication : Application(), Application.ActivityLifecycleCallbacks {

    // ===== PUBLIC FIELDS (access từ các lớp khác) =====

    // Callbacks
    var initCallback: InitCallback? = null      // Callback khi init thành công/thất bại
    /**
     * Assigned on every showInterstitial call, and assigned again in the owner branch just before
     * UtilizeActivity is started.
     */
    var showCallback: ResultCallback? = null    // Callback khi show interstitial

    // Init state (ai cũng có thể đọc)
    var initInProgress = false      // true = đang init
    /**
     * startInit sets this only after the init data is saved, and after initCallback.onSuccess has
     * already run, so that callback still sees false here.
     */
    var initDone = false            // true = init thành công
    /**
     * The Google, Unity and owner branches of showInterstitial set this, and the owner branch
     * reads it so it does not report failure after a show. Nothing in this class resets it.
     */
    var interstitialShown = false   // true = interstitial đã hiển thị trong flow này

    // Core dependencies
    lateinit var prefsHelper: SettingsStore              // Local storage (settings, cache)
    /**
     * Null until onCreate creates it.
     */
    var gson: Gson? = null                               // JSON serialization
    /**
     * Every show path reads this to find where to display; it is null before the first activity
     * starts and after that activity is destroyed.
     */
    var currentActivity: Activity? = null                // Activity hiện tại (để show ads)

    var pendingFlag = false

    // Managers sống theo vòng đời ứng dụng
    var appOpenManager: AppOpenManager? = null      // Manage app open ads (App Open Ad)
    /**
     * Starts at 0, so the first startInit always passes the ten-minute check. It is updated only
     * on success, so a failed init can be retried at once.
     */
    var lastInitTime = 0L                           // Lần cuối init thành công (để tránh init quá nhanh liên tục)

    /**
     * showInterstitial dereferences this with !!, so it must only be called after onCreate and
     * before onTerminate clears the field.
     */
    @JvmField var adHelper: InterstitialAdManager? = null    // Interstitial ad manager
    /**
     * Gates loadAdsIfReady together with the stored Key_Init_done flag; while false,
     * loadAdsIfReady does nothing.
     */
    @JvmField var startupReady = false                          // true sau khi delayed task chạy
    /**
     * Kept only when onCreate finds INSTALL_SUCCESS unset and builds the client.
     */
    var referrerClient: InstallReferrerClient? = null  // Google Play Referrer client
    /**
     * loadAdsIfReady uses !! on this and on bannerAdsLoader, so both must be set in onCreate
     * before startInit can reach it.
     */
    @JvmField var nativeAdsLoader: MopubAdPoolManager? = null        // Loader cho native ads
    @JvmField var bannerAdsLoader: FallbackAdPoolManager? = null      // Loader cho native banner ads
    var isShowingReward = false                         // set by the owner full-screen ad screens
    val adManager: InterstitialAdManager?               // the interstitial manager, as the owner screens name it
        get() = adHelper

    // Thread management
    var job = Job()
    /**
     * Coroutines launched here start on the main thread; startInit switches dispatcher only for
     * the fetch, the save and the two tasks.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    // Tracking
    var activityNames: MutableList<String> = ArrayList()  // Whitelist activity names

    var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted on mainHandler 1000 ms after onCreate.
     */
    var delayedTask: Runnable = AdsInitTask(this)
    /**
     * A successful Unity init refreshes the interstitial manager; a failed init is ignored.
     */
    val unityInitListener: IUnityAdsInitializationListener =
        object : IUnityAdsInitializationListener {
            override fun onInitializationComplete() {
                adHelper?.refresh()
            }

            override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {}
        }

    // ===== INNER TYPES =====

    interface InitCallback {
        fun onSuccess()   // Init app thành công
        fun onFailure()   // Init app thất bại
    }

    fun addActivityName(activityName: String) {
        activityNames.add(activityName)
    }

    /**
     * MultiDex.install runs here because it must happen before any class from a secondary dex is
     * loaded, which can already be the case by onCreate.
     */
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    /**
     * Kiểm tra & khởi tạo ads nếu đủ điều kiện.
     * Yêu cầu:
     * 1. Key_Init_done đã được lưu trong prefs
     * 2. startupReady = true (delayed task hoàn thành)
     */
    fun loadAdsIfReady() {
        // Both conditions are needed. If either is false, the call does nothing and has to be
        // repeated later; startInit calls it on success, on failure and on exception alike.
        if (prefsHelper.prefs.getBoolean("Key_Init_done", false) && startupReady) {
            // Khởi tạo AppOpenManager lần đầu tiên
            if (appOpenManager == null) {
                // Created once and reused by later calls.
                appOpenManager = AppOpenManager(this)
            }

            // Native ads: Google chỉ khi app live và Google bật; luôn kèm loader dự phòng
            val nativeLoader = nativeAdsLoader!!
            val nativeGg = nativeLoader.cache.getGgConfig()
            val nativeAppInfo = nativeLoader.cache.getAppInfoConfig()
            // Reset before the pools are rewired, because every passing startInit run calls this
            // method again.
            nativeLoader.resetState()
            // Example: live == 1 and enable == 1 with a non-empty nativeAds list hands the Google
            // native loader to the pool and loads it; any other combination only turns on
            // fallbackEnabled.
            if (nativeAppInfo != null && nativeAppInfo.live == 1 && nativeGg != null && nativeGg.enable == 1
                && !nativeGg.nativeAds.isNullOrEmpty()
            ) {
                val googleLoader = GoogleNativeLoader.getInstance(nativeLoader.context, nativeLoader)
                nativeLoader.fallbackPool = googleLoader
                googleLoader!!.load()
            } else {
                nativeLoader.fallbackEnabled = true
            }
            // The owner pool is attached and loaded whatever the Google result was.
            val nativeFallback = OwnerPoolManager(nativeLoader.context, nativeLoader)
            nativeLoader.overflowPool = nativeFallback
            nativeFallback.loadAds()

            // Native banner ads: chỉ tạo loader, chưa load
            val bannerLoader = bannerAdsLoader!!
            val bannerGg = bannerLoader.cache.getGgConfig()
            val bannerAppInfo = bannerLoader.cache.getAppInfoConfig()
            bannerLoader.resetState()
            if (bannerAppInfo != null && bannerAppInfo.live == 1 && bannerGg != null && bannerGg.enable == 1
                && !bannerGg.nativeBannerAds.isNullOrEmpty()
            ) {
                // Unlike the native path, the banner pools are only attached here and are not
                // asked to load.
                bannerLoader.secondaryPool = GoogleBannerLoader.getInstance(bannerLoader.context, bannerLoader)
            } else {
                bannerLoader.fallbackEnabled = true
            }
            bannerLoader.overflowPool = OwnerPoolManager(bannerLoader.context, bannerLoader)

            // Load App Open Ad
            appOpenManager?.loadAd()
        }
    }

    /**
     * Returns a copy of the configured app list, or an empty list when the config has none; it
     * returns null only if ConfigCache throws before apps is assigned.
     */
    fun getDudeModels(): List<DudeModel>? {
        var apps: List<DudeModel>? = null
        try {
            val info = ConfigCache.getAppsForAppConfig(this)
            val res = ArrayList<DudeModel>()
            apps = info?.apps ?: arrayListOf()
            if (apps.isNotEmpty()) {
                apps.forEach {
                    res.add(it)
                }
            }
            apps = res
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return apps
    }

    /**
     * Main decision logic: chọn & show interstitial.
     * Thứ tự ưu tiên: chọn ngẫu nhiên theo trọng số khi tổng số lần đã hiện < 6,
     * ngược lại theo tỉ lệ số lần hiện / trọng số.
     *
     * Tự động tăng count, reset nếu tổng count vượt threshold (50)
     */
    fun showInterstitial(callback: ResultCallback?) {
        // The order of work is: build weighted candidates, turn them into an ordered list of
        // networks, pick the first network whose ad is ready, then count it and show it. Any dead
        // end calls manager.onAdFailed.
        this.showCallback = callback
        val manager = adHelper!!
        val now = Date()
        // The final show step is gated by this copy from manager.repository, while the candidate
        // list below is built from the SettingsStore copy of the same config.
        val among = manager.repository.getAppAmongConfig()
        manager.adCallback = callback

        val settings = SettingsStore.getInstance(manager.context)
        val models = ArrayList<AdItem>()
        val appAmong = settings.getAppAmongConfig()
        var order: ArrayList<AdType>?
        if (appAmong != null && appAmong.enable == 1) {
            val myAss = settings.getMyAssConfig()
            // The owner weight counts only when the my-ass config allows interstitials; a network
            // with weight 0 is never added to models.
            val ownerItem = AdItem(
                AdType.TYPE_OWNER,
                if (myAss != null && myAss.interstitial == 1) appAmong.owner else 0,
                settings.getAdCount(AdType.TYPE_OWNER)
            )
            if (ownerItem.weight > 0) {
                models.add(ownerItem)
            }
            val gg = settings.getGgConfig()
            val ggItem = AdItem(
                AdType.TYPE_GG,
                if (gg != null && gg.enable == 1) appAmong.gg else 0,
                settings.getAdCount(AdType.TYPE_GG)
            )
            if (ggItem.weight > 0) {
                models.add(ggItem)
            }
            val unityAds = settings.getUnityAdsConfig()
            val unityItem = AdItem(
                AdType.TYPE_UNITY,
                if (unityAds != null && unityAds.enable == 1) appAmong.unity else 0,
                settings.getAdCount(AdType.TYPE_UNITY)
            )
            if (unityItem.weight > 0) {
                models.add(unityItem)
            }
            val mopub = settings.getMopubConfig()
            val mopubItem = AdItem(
                AdType.TYPE_MOPUB,
                if (mopub != null && mopub.enable == 1) appAmong.mopub else 0,
                settings.getAdCount(AdType.TYPE_MOPUB)
            )
            if (mopubItem.weight > 0) {
                models.add(mopubItem)
            }

            // With no candidates the order stays null, and the code falls through to onAdFailed.
            if (models.isEmpty()) {
                order = null
            } else {
                var totalCount = 0
                for (item in models) {
                    totalCount += item.showCount
                }
                // Example: counts 20, 20 and 10 sum to 50, so every count is zeroed in memory and
                // in settings. The total then becomes 0, which sends this call down the random
                // path below.
                if (totalCount >= 50) {
                    for (item in models) {
                        item.showCount = 0
                        settings.setAdCount(item.type, 0)
                    }
                }

                order = ArrayList()
                // The cumulative bands below follow this sorted order.
                Collections.sort(models, RandomUtils.WeightComparator())
                var totalWeight = 0
                var totalShown = 0
                for (item in models) {
                    totalWeight += item.weight
                    totalShown += item.showCount
                }
                if (totalWeight > 0) {
                    // While fewer than 6 shows have been counted in total, the first network is
                    // drawn at random in proportion to its weight.
                    if (totalShown < 6) {
                        // Chọn ngẫu nhiên theo trọng số tích lũy
                        val random = RandomUtils.randomInt(1, totalWeight)
                        // Example: sorted weights 5, 3 and 2 give cumulative 5, 8 and 10. A draw
                        // of 7 is above 5 and at most 8, so models[1] is picked.
                        val cumulative = IntArray(models.size)
                        for (i in models.indices) {
                            for (j in 0..i) {
                                cumulative[i] += models[j].weight
                            }
                        }
                        var picked = AdType.TYPE_EMPTY
                        if (random <= cumulative[0]) {
                            picked = models[0].type
                        } else {
                            for (i in 1 until models.size) {
                                if (random > cumulative[i - 1] && random <= cumulative[i]) {
                                    picked = models[i].type
                                    break
                                }
                            }
                        }
                        // The picked network comes first, followed by the others in reverse sorted
                        // order.
                        if (picked != AdType.TYPE_EMPTY) {
                            order.add(picked)
                            for (i in models.indices.reversed()) {
                                if (models[i].type != picked && models[i].weight > 0) {
                                    order.add(models[i].type)
                                }
                            }
                        } else {
                            for (i in models.indices.reversed()) {
                                if (models[i].weight > 0) {
                                    order.add(models[i].type)
                                }
                            }
                        }
                    } else {
                        // Example: Google with weight 4 and 2 shows gets 0.5, owner with weight 2
                        // and 3 shows gets 1.5. RatioComparator then sets the order from these
                        // values.
                        for (item in models) {
                            if (item.weight > 0) {
                                item.ratio = item.showCount.toFloat() / item.weight
                            } else {
                                item.ratio = 10000.0f
                            }
                        }
                        Collections.sort(models, RandomUtils.RatioComparator())
                        for (item in models) {
                            if (item.weight > 0) {
                                order.add(item.type)
                            }
                        }
                    }
                }
            }
        } else {
            order = null
        }

        // Lấy mạng đầu tiên trong thứ tự đang có quảng cáo sẵn sàng
        var selected = AdType.TYPE_EMPTY
        // Networks are tried in order, and the first one whose ad is ready now wins. For example,
        // if Google is first but has no loaded interstitial, the next network is checked.
        if (order != null && order.isNotEmpty()) {
            loop@ for (type in order) {
                when (type) {
                    AdType.TYPE_GG -> if (manager.interstitialAd != null) {
                        selected = AdType.TYPE_GG
                        break@loop
                    }

                    AdType.TYPE_UNITY -> if (manager.loadedUnityPlacement != null) {
                        selected = AdType.TYPE_UNITY
                        break@loop
                    }

                    // MoPub readiness lives on the current activity's own helper, so MoPub is
                    // selectable only while an AdsActivity is in front.
                    AdType.TYPE_MOPUB -> {
                        val activity = manager.context.currentActivity
                        if (activity is AdsActivity) {
                            val helper = activity.adHelper
                            if (helper != null && helper.interstitial != null && helper.interstitial!!.isReady) {
                                selected = AdType.TYPE_MOPUB
                                break@loop
                            }
                        }
                    }

                    // Owner is selectable only when the stored ToopMax value is non-empty, the
                    // cached app config lists ads and the network checker reports online.
                    AdType.TYPE_OWNER -> {
                        val context = manager.context
                        val ownerSettings = SettingsStore.getInstance(context)
                        val ownerData = ownerSettings.getToopMax()
                        val ownerApps = ArrayList<DudeModel>()
                        if (ownerData != null && ownerData != "") {
                            try {
                                val config = ConfigCache.getAppConfig(context)
                                if (config?.ads != null) {
                                    val apps = config.ads!!
                                    if (apps.isNotEmpty()) {
                                        ownerApps.addAll(apps)
                                    }
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        val canShowOwner = if (ownerApps.isNotEmpty()) {
                            NetworkChecker.getInstance(manager.context).isOnline
                        } else {
                            false
                        }
                        if (canShowOwner) {
                            selected = AdType.TYPE_OWNER
                            break@loop
                        }
                    }

                    else -> {}
                }
            }
        }

        // The count is raised before the show is attempted, so a show that then fails still counts
        // toward the weights and the 50-show reset.
        if (selected != AdType.TYPE_EMPTY && among != null && among.enable == 1) {
            val count = manager.repository.getAdCount(selected)
            manager.repository.setAdCount(selected, count + 1)
            when (selected) {
                AdType.TYPE_GG -> {
                    val interstitial = manager.interstitialAd
                    if (interstitial != null) {
                        val activity = manager.context.currentActivity
                        if (activity != null) {
                            // Shown through SpecialsBridge with the current activity; the last-ad
                            // time is recorded only when an activity exists.
                            SpecialsBridge.interstitialAdShow(interstitial, activity)
                            manager.context.interstitialShown = true
                            manager.repository.setLastAdsInAppTime(now.time)
                        } else {
                            manager.onAdFailed()
                        }
                    } else {
                        manager.onAdFailed()
                    }
                }

                AdType.TYPE_UNITY -> {
                    if (manager.loadedUnityPlacement != null) {
                        val app = manager.context
                        if (app.currentActivity != null) {
                            app.interstitialShown = true
                            val showDate = Date()
                            val activity = manager.context.currentActivity!!
                            SettingsStore.getInstance(activity).setLastAdsInAppTime(showDate.time)
                            UnityAds.show(manager.context.currentActivity, manager.loadedUnityPlacement, manager.showListener)
                            // The return keeps execution from reaching the onAdFailed call below
                            // once the Unity show has started.
                            return
                        }
                    }
                    manager.onAdFailed()
                }

                AdType.TYPE_MOPUB -> {
                    val activity = manager.context.currentActivity
                    if (activity is AdsActivity) {
                        val helper = activity.adHelper
                        if (helper != null && helper.interstitial != null && helper.interstitial!!.isReady) {
                            val current = manager.context.currentActivity
                            if (current != null) {
                                val baseActivity = current as AdsActivity
                                // The adapter links the activity's dismiss event back to the
                                // manager and the caller's callback. interstitialShown is not set
                                // on this path.
                                baseActivity.dismissCallback = AdDismissAdapter(manager, callback)
                                val mopubHelper = baseActivity.adHelper
                                if (mopubHelper != null) {
                                    mopubHelper.interstitial!!.show()
                                }
                                manager.repository.setLastAdsInAppTime(now.time)
                                return
                            }
                        }
                        manager.onAdFailed()
                    } else {
                        manager.onAdFailed()
                    }
                }

                AdType.TYPE_OWNER -> {
                    val app = manager.context
                    val myAss = app.prefsHelper.getMyAssConfig()
                    val ownerAmong = app.prefsHelper.getAppAmongConfig()
                    // The owner config is checked again here because it is read from prefsHelper
                    // rather than from the snapshot used to build the order.
                    if (myAss != null && myAss.interstitial == 1 && ownerAmong != null && ownerAmong.enable == 1
                        && ownerAmong.owner > 0
                    ) {
                        app.showCallback = callback
                        val intent = Intent(app, UtilizeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("SOURCE", 1)
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                        // Application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.putExtras(bundle)
                        safeStartActivity(app, intent)
                        app.interstitialShown = true
                    } else if (!app.interstitialShown && callback != null) {
                        callback.onResult(false)
                    }
                    // Runs whether or not the owner screen was launched.
                    manager.repository.setLastAdsInAppTime(now.time)
                    manager.refresh()
                }

                else -> manager.onAdFailed()
            }
        } else {
            // Reached when no network had an ad ready, or when the repository's app-among config
            // is missing or disabled.
            manager.onAdFailed()
        }
    }


    /**
     * Runs at most once every ten minutes after a success and never while a run is in progress.
     * initInProgress is set on the calling thread before launch, so a second call made at once is
     * rejected.
     */
    fun startInit() {
        val curTime: Long = System.currentTimeMillis()
        if (curTime - lastInitTime > 10 * 60 * 1000 && !initInProgress) {
            initInProgress = true
            scope.launch {
                try {
                    // Fetch init info
                    val initData: InitInfor? =
                        withContext(Dispatchers.Default) { initInfor(this@MainApplication) }
                    if (initData != null) {
                        // Save init info
                        withContext(Dispatchers.IO) {
                            // Saved on the IO dispatcher before success is reported, so the
                            // onSuccess callback can read the stored data.
                            saveInitData(initData, this@MainApplication)
                        }
                        // Mark init success
                        initCallback?.onSuccess()
                        initDone = true

                        lastInitTime = System.currentTimeMillis()
                    } else {
                        initDone = false
                        initCallback?.onFailure()
                    }

                    // Load ads if ready
                    loadAdsIfReady()

                    // The two tasks run one after another; each withContext waits for its block
                    // before the next starts.
                    withContext(Dispatchers.Default) {
                        AdsForAppTask(this@MainApplication).execute()
                    }

                    withContext(Dispatchers.Default) {
                        ToopAdsTask(this@MainApplication).execute()
                    }

                } catch (ex: Exception) {
                    initDone = false
                    loadAdsIfReady()
                    initCallback?.onFailure()
                }
                // Cleared only after the whole run, so the ten-minute check and this flag together
                // keep runs from overlapping.
                initInProgress = false
            }
        }
    }

    // ===== ACTIVITY LIFECYCLE CALLBACKS =====

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    /**
     * Start and resume both update the field, so it follows whichever activity last came to the
     * front.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is the one stored, so a newer activity that
        // already started stays current.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onCreate() {
        super.onCreate()

        // Registered first so the activity tracking is in place before any init work can trigger a
        // show.
        registerActivityLifecycleCallbacks(this)

        prefsHelper = SettingsStore.getInstance(this)

        // Giải mã các key cấu hình bằng key đọc từ raw resource
        try {
            var rawKey: String? = null
            try {
                // The resource bytes are read as UTF-8 into rawKey. Any exception while reading is
                // swallowed, leaving rawKey null and the decoder key empty.
                val stream = resources.openRawResource(R.raw.clickbutton)
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                rawKey = try {
                    String(bytes, Charset.forName("UTF-8"))
                } catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                    "1"
                }
            } catch (ex: Exception) {
            }
            XorDecoder.key = rawKey ?: ""
            // Each decode result is asserted with !!, so a null result throws to the outer catch
            // and leaves every later assignment in this block unset.
            CryptoKeys.ivText = XorDecoder.decode("JQcaCHk9V3FcHiAOHUMtBts9eSoRVKF4rj9t3cOcCoY=".toByteArray(Charsets.UTF_8))!!
            CryptoKeys.keyText = XorDecoder.decode("QCEkWj8pVAEwGyEPDjIIGHGNzjXokDCWr3L0kEp9Ego=".toByteArray(Charsets.UTF_8))!!
            CryptoKeys.configText = XorDecoder.decode("".toByteArray(Charsets.UTF_8))!!
            CryptoKeys.configPath = XorDecoder.decode("".toByteArray(Charsets.UTF_8))!!
            CryptoKeys.configToken = XorDecoder.decode("".toByteArray(Charsets.UTF_8))!!
            // The decoded IV and key texts become the AES key material through their UTF-8 bytes.
            CryptoKeys.ivSpec = IvParameterSpec((CryptoKeys.ivText as String).toByteArray(Charsets.UTF_8))
            CryptoKeys.keySpec = SecretKeySpec((CryptoKeys.keyText as String).toByteArray(Charsets.UTF_8), "AES")
            AppConstants.configKey = XorDecoder.decode("".toByteArray(Charsets.UTF_8))!!
            XorDecoder.decode("".toByteArray(Charsets.UTF_8))!!
            XorDecoder.decode("".toByteArray(Charsets.UTF_8))!!
            AppConstants.configId = XorDecoder.decode("".toByteArray(Charsets.UTF_8))!!
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        gson = Gson()

        // Initialize Ad managers & loaders
        adHelper = InterstitialAdManager.getInstance(this)
        nativeAdsLoader = MopubAdPoolManager.getInstance(this)
        bannerAdsLoader = FallbackAdPoolManager.getInstance(this)

        // The referrer is requested only until INSTALL_SUCCESS is stored; the listener receives
        // the connection result.
        val isInstalled = prefsHelper.prefs.getBoolean("INSTALL_SUCCESS", false)
        if (!isInstalled) {
            try {
                val client = InstallReferrerClient.newBuilder(this).build()
                referrerClient = client
                client.startConnection(InstallReferrerListener(this))
            } catch (ex: Exception) {
                // If building or connecting the client throws, fetchReferrer runs in the main
                // scope instead.
                scope.launch {
                    fetchReferrer(this@MainApplication)
                }
            }
        }

        // Start init flow
        startInit()

        // Ad-library and in-app ad screens are registered by class name. The MoPub entries use
        // literal strings, so those classes are not referenced as types here.
        addActivityName(AdUnitActivity::class.java.name)
        addActivityName(AdUnitTransparentActivity::class.java.name)
        addActivityName(AdUnitTransparentSoftwareActivity::class.java.name)
        addActivityName(AdUnitSoftwareActivity::class.java.name)
        addActivityName(UtilizeActivity::class.java.name)
        addActivityName(DudeActivity::class.java.name)
        addActivityName(WebviewActivity::class.java.name)
        addActivityName(AudienceNetworkActivity::class.java.name)
        addActivityName(AdActivity::class.java.name)
        addActivityName("com.mopub.mobileads.MoPubActivity")
        addActivityName("com.mopub.mobileads.MraidActivity")
        addActivityName("com.mopub.mobileads.RewardedMraidActivity")
        addActivityName("com.mopub.mobileads.MraidVideoPlayerActivity")

        // After one second the delayed task runs on the main looper.
        mainHandler.postDelayed(delayedTask, 1000L)
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so this cleanup is not a reliable shutdown hook.
     */
    override fun onTerminate() {
        if (adHelper != null) {
            adHelper = null
        }
        job.cancel()
        currentActivity = null
        super.onTerminate()
    }

    /**
     * Logs every call and silently ignores a null intent; a non-null intent is started on the
     * given context unchanged.
     */
    companion object {
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
