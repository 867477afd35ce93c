/*
 * Fetches "more apps" data from the server and stores it. It builds a JSON request from the time,
 * package name, version code and a fixed sign key, encrypts it with AesCrypto, and signs it with
 * an md5 of the current seconds. A non-null response's data is saved through setAppForApp. The
 * method returns true in every case where it does not throw.
 */
package app.ads.tracking

import android.content.Context
import app.data.AppConstants
import app.data.AppUtils
import app.data.SettingsStore
import app.main.data.remote.client.RemoteHolder
import org.json.JSONObject
import java.util.Date

class AdsForAppTask(private val context: Context) {

    suspend fun execute(): Boolean {
        val remoteServices = RemoteHolder.getInstance().remoteServices!!
        val url = AppConstants.moreUrl
        // If the version-code lookup throws, code 1 is sent instead.
        val ver = try {
            AppUtils.getAppVersionCode(context)
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
        val currentTime = Date().time / 1000

        val setting = JSONObject().apply {
            put("time", "$currentTime")
            put("pk", context.packageName)
            put("more_ver", "")
            put("sign", AppConstants.signKey)
            put("code", ver)
        }
        val requestString: String = setting.toString()
        val paraRequest = AesCrypto.encrypt(requestString)

        // Request signature is the hash of the current time in seconds
        val requestTime = System.currentTimeMillis() / 1000
        val signature = AppUtils.md5("$requestTime")!!
        
        // A null response leaves the previously stored value unchanged.
        remoteServices.fetchData(url, paraRequest, signature)?.let {
            SettingsStore.getInstance(context).setAppForApp(it.getData())
        }
        return true
    }
}
