/*
 * Persists app state in one private SharedPreferences file: timestamps, per-AdType counters,
 * strings such as the referrer and the sign, and ad-network config objects stored as Gson JSON.
 * getInstance gives one process-wide store built on the application context. Every setter writes
 * with commit(), so the value is saved before the setter returns. Config getters return null when
 * their key is missing or empty.
 */
package app.data

import android.content.Context
import android.content.SharedPreferences
import app.ads.AdType
import com.google.gson.Gson
import ixbezo.cucumbering.data.network.model.sub.AppInFor
import ixbezo.cucumbering.data.network.model.sub.Gg
import ixbezo.cucumbering.data.network.model.sub.Mopub
import ixbezo.cucumbering.data.network.model.sub.MyAss
import ixbezo.cucumbering.data.network.model.sub.UnityAds
import ixbezo.cucumbering.data.network.model.sub.among.AppAmong
import ixbezo.cucumbering.data.network.model.sub.among.RewardAmong
import ixbezo.cucumbering.data.network.model.sub.refresh.InDura

/**
 * Every instance opens the same preferences file, so separate instances still see each other's
 * committed writes.
 */
class SettingsStore(context: Context) {

    companion object {
        /**
         * getInstance creates and stores it on first use; callers may also store their own.
         */
        var instance: SettingsStore? = null

        @Synchronized
        fun getInstance(context: Context): SettingsStore {
            if (instance == null) {
                // Prefers the application context so the shared store does not hold an Activity,
                // and falls back to the given context if that is null.
                instance = SettingsStore(context.applicationContext ?: context)
            }
            return instance!!
        }
    }

    /**
     * All keys in this class share this one file, so renaming it would hide values that were saved
     * earlier.
     */
    val prefs: SharedPreferences =
        context.getSharedPreferences("fucking_pref", Context.MODE_PRIVATE)

    /**
     * A single Gson instance serializes and parses every config object.
     */
    val gson = Gson()

    /**
     * Written under the same key that getLong("LastAdsInAppTime") reads.
     */
    fun setLastAdsInAppTime(value: Long) {
        val editor = prefs.edit()
        editor.putLong("LastAdsInAppTime", value)
        editor.commit()
    }

    /**
     * Returns 0 for a key never written, so an unset time reads the same as zero.
     */
    fun getLong(key: String): Long {
        return prefs.getLong(key, 0)
    }

    fun setLong(key: String, value: Long) {
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.commit()
    }

    fun getAdCount(adType: AdType): Int {
        // Keyed by the enum constant's name, for example CountInType_X for a constant X, so
        // renaming a constant loses its saved count.
        val key = "CountInType_${adType.name}"
        return prefs.getInt(key, 0)
    }

    fun setAdCount(adType: AdType, count: Int) {
        val key = "CountInType_${adType.name}"
        val editor = prefs.edit()
        editor.putInt(key, count)
        editor.commit()
    }

    fun getToopMax(): String? {
        return prefs.getString("TOOP_MAX", "")
    }

    fun setInstallSuccess(success : Boolean) {
        val editor = prefs.edit()
        editor.putBoolean("INSTALL_SUCCESS", success)
        editor.commit()
    }

    fun getDeviceId() : String? {
        return prefs.getString("device_id", "")
    }

    /**
     * A malformed stored value makes Gson throw instead of returning null.
     */
    fun getAppAmongConfig(): AppAmong? {
        val jsonConfig = prefs.getString("KEY_AppAmong_CONFIG", "")
        return if (!jsonConfig.isNullOrEmpty()) gson.fromJson(
            jsonConfig,
            AppAmong::class.java
        ) else null
    }

    fun getAppInfoConfig(): AppInFor? {
        val jsonConfig = prefs.getString("KEY_AppInfo_CONFIG", "")
        return if (!jsonConfig.isNullOrEmpty()) gson.fromJson(
            jsonConfig,
            AppInFor::class.java
        ) else null
    }

    fun getMyAssConfig(): MyAss? {
        val jsonConfig = prefs.getString("KEY_MyAss_CONFIG", "")
        return if (!jsonConfig.isNullOrEmpty()) gson.fromJson(
            jsonConfig,
            MyAss::class.java
        ) else null
    }

    fun getMopubConfig(): Mopub? {
        val jsonConfig = prefs.getString("KEY_MoPub_CONFIG", "")
        return if (!jsonConfig.isNullOrEmpty()) gson.fromJson(
            jsonConfig,
            Mopub::class.java
        ) else null
    }

    fun getGgConfig(): Gg? {
        val jsonConfig = prefs.getString("KEY_GG_CONFIG", "")
        return if (!jsonConfig.isNullOrEmpty()) gson.fromJson(
            jsonConfig,
            Gg::class.java
        ) else null
    }

    fun getUnityAdsConfig(): UnityAds? {
        val jsonConfig = prefs.getString("KEY_Unity_CONFIG", "")
        return if (!jsonConfig.isNullOrEmpty()) gson.fromJson(
            jsonConfig,
            UnityAds::class.java
        ) else null
    }

    /**
     * The init groups are stored as Gson JSON under the keys their getters read.
     */
    private fun setConfig(key: String, value: Any?) {
        val editor = prefs.edit()
        // A null value serializes to the text "null", which the getters parse back to null, so
        // passing null clears a config.
        editor.putString(key, gson.toJson(value))
        editor.commit()
    }

    fun setGG(value: Gg?) = setConfig("KEY_GG_CONFIG", value)

    fun setUnity(value: UnityAds?) = setConfig("KEY_Unity_CONFIG", value)

    fun setMyAss(value: MyAss?) = setConfig("KEY_MyAss_CONFIG", value)

    fun setMopub(value: Mopub?) = setConfig("KEY_MoPub_CONFIG", value)

    fun setAppAmong(value: AppAmong?) = setConfig("KEY_AppAmong_CONFIG", value)

    fun setRewardAmong(value: RewardAmong?) = setConfig("KEY_RewardAmong_CONFIG", value)

    fun setInDura(value: InDura?) = setConfig("KEY_InDura_CONFIG", value)

    fun setAppInFor(value: AppInFor?) = setConfig("KEY_AppInfo_CONFIG", value)

    fun setKeyInitDone(done: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean("Key_Init_done", done)
        editor.commit()
    }

    fun setReferrer(value: String?) {
        val editor = prefs.edit()
        editor.putString("install_referrer", value)
        editor.commit()
    }

    fun getReferrer(): String? {
        return prefs.getString("install_referrer", "")
    }

    /**
     * The catalogue is kept as the server sent it, still encrypted.
     */
    fun setAppForApp(value: String?) {
        val editor = prefs.edit()
        editor.putString("KEY_AppsForApp", value)
        editor.commit()
    }

    fun setToopMax(value: String?) {
        val editor = prefs.edit()
        editor.putString("TOOP_MAX", value)
        editor.commit()
    }

    /**
     * When nothing has been stored, returns the default empty string, not null.
     */
    fun getSign(): String? {
        return prefs.getString("KEY_Sign", "")
    }

    fun setSign(value: String?) {
        val editor = prefs.edit()
        editor.putString("KEY_Sign", value)
        editor.commit()
    }
}
