/*
 * Builds the request body for the start-up call. It is a JSON object with the device id, the
 * package name, a fixed sdk_ver of 4 and the current Unix time in seconds, AES-encrypted into a
 * string.
 */
package app.config

import android.content.Context

import app.ads.tracking.AesCrypto
import app.data.SettingsStore

import org.json.JSONObject

import java.util.Date

object RequestPayload {
    fun buildPayload(context: Context): String {
        val jsonObject = JSONObject().apply {
            put("ad_id", SettingsStore.getInstance(context).getDeviceId())
            put("pk", context.packageName)
            put("sdk_ver", "4")
            put("infor", "")
            put("time", Date().time / 1000)
        }
        val rawString =  jsonObject.toString()
        return AesCrypto.encrypt(rawString)
    }
}
