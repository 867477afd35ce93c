/*
 * Reads encrypted JSON strings from SettingsStore, AES-decrypts them and turns them into model
 * objects. Two readers share the KEY_AppsForApp entry: one parses the whole value with Gson into
 * AppsForAppConfig, and the other copies only its datas_suggestion object into a DudeModel by
 * hand. The third reads the value from getToopMax and parses it as AdLoadResult. An empty stored
 * string means nothing is cached and yields null.
 */
package app.config

import android.content.Context

import app.ads.tracking.AesCrypto
import app.data.SettingsStore
import app.model.AdLoadResult
import app.model.AppsForAppConfig

import com.google.gson.Gson

import org.json.JSONObject

import ixbezo.cucumbering.data.model.DudeModel

object ConfigCache {
    fun getAppsForAppConfig(context: Context): AppsForAppConfig? {
        val store = SettingsStore.getInstance(context)
        val encryptedJson = store.prefs.getString(
            "KEY_AppsForApp",
            "",
        )!!
        if (encryptedJson.isNotEmpty()) {
            val gson = Gson()
            val rawJson = AesCrypto.decrypt(encryptedJson)
            // Only the Gson parse is guarded; a decrypt failure propagates to the caller.
            try {
                return gson.fromJson(rawJson, AppsForAppConfig::class.java)
            } catch (e: Exception) {
            }
        }
        return null
    }

    fun getAppConfig(context: Context): AdLoadResult? {
        val store = SettingsStore.getInstance(context)
        val raw = store.getToopMax()!!
        return if (raw.isNotEmpty()) {
            val json = AesCrypto.decrypt(raw)
            Gson().fromJson(json, AdLoadResult::class.java)
        } else null
    }
    fun getSuggestionModel(context: Context): DudeModel? {
        val store = SettingsStore.getInstance(context)
        val encryptedJson = store.prefs.getString(
            "KEY_AppsForApp",
            "",
        )!!
        if (encryptedJson.isNotEmpty()) {
            val decrypted = AesCrypto.decrypt(encryptedJson)
            val json = JSONObject(decrypted)
            val suggestJson = json.optJSONObject("datas_suggestion")
            if (suggestJson != null) {
                val result = DudeModel()
                // optString returns an empty string for absent keys, so missing fields become
                // empty values rather than null.
                result.titles!!.add(suggestJson.optString("title"))
                result.shortDescriptions!!.add(suggestJson.optString("content"))
                result.actionButton = suggestJson.optString("button")
                result.packageName = suggestJson.optString("pk")
                result.url = suggestJson.optString("url_go")
                return result
            }
        }

        return null

    }
}
