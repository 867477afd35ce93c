/*
 * Reports which previously advertised campaign packages are installed, then refreshes the stored
 * campaign data. The encrypted response stored under toopMax is decrypted and each "package_name"
 * is collected from its "campaings" array. The names are filtered to those installed, joined with
 * commas, Base64-encoded, and sent with the device id and the stored sign. The reply is decrypted
 * and parsed into AdLoadResult. Its sign is always saved for the next request; code 4 replaces
 * toopMax with the new response, and code 3 clears it.
 */
package app.ads.tracking

import android.content.Context
import android.util.Base64
import app.config.AppConstants
import app.data.AppUtils
import app.data.SettingsStore
import com.google.gson.Gson
import app.model.AdLoadResult
import app.main.data.remote.client.RemoteHolder
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

class ToopAdsTask(private val context: Context) {

    suspend fun execute() {
        val remoteServices = RemoteHolder.getInstance().remoteServices!!
        val url = AppConstants.smlUrl
        val settings = SettingsStore.getInstance(context)

        // getToopMax must return non-null, or the !! throws. An empty value skips parsing, so
        // pk_list ends up empty.
        val toopMax = settings.getToopMax()!!

        val listPackageName_Toop = ArrayList<String>()

        // The stored response is encrypted; collect the campaign package names from it
        if (toopMax.isNotEmpty()) {
            // If parsing fails, the exception is only printed. The list stays empty, or keeps the
            // names read before the failure.
            try {
                val decryptedToop = AesCrypto.decrypt(toopMax)
                val jsonObject_Toop = JSONObject(decryptedToop)
                val jsonArray = jsonObject_Toop.getJSONArray("campaings")

                if (jsonArray.length() > 0) {
                    for (i in 0 until jsonArray.length()) {
                        // optString returns an empty string when the key is absent. That empty
                        // name is still added, and the install check below drops it.
                        val pkname_Toop = jsonArray.getJSONObject(i).optString("package_name")
                        listPackageName_Toop.add(pkname_Toop)
                    }
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Keep only the packages that are installed on this device
        val arrayToop = ArrayList<String>()
        if (listPackageName_Toop.isNotEmpty()) {
            for (i in listPackageName_Toop.indices) {
                var installed = false
                try {
                    // getApplicationInfo throws when the package is not installed. Any exception
                    // here counts as not installed.
                    context.packageManager.getApplicationInfo(listPackageName_Toop[i], 0)
                    installed = true
                } catch (e: Exception) {
                }
                if (installed) {
                    arrayToop.add(listPackageName_Toop[i])
                }
            }
        }

        // For example, ["a.b", "c.d"] joins to "a.b,c.d". An empty list stays "", which encodes to
        // "".
        var apps = ""
        if (arrayToop.size > 0) {
            for (i in arrayToop.indices) {
                apps += arrayToop[i]
                if (i != arrayToop.size - 1) {
                    apps += ","
                }
            }
        }
        // Base64.DEFAULT appends a trailing newline to non-empty output.
        apps = Base64.encodeToString(apps.toByteArray(), Base64.DEFAULT)

        val setting = JSONObject().apply {
            put("ad_id", settings.getDeviceId())
            put("pk", context.packageName)
            put("sign", settings.getSign())
            put("pk_list", apps)
            put("sdk_ver", "4")
            put("time", Date().time / 1000)
        }
        val requestString: String = setting.toString()
        val paraRequest = AesCrypto.encrypt(requestString)
        val requestTime = System.currentTimeMillis() / 1000
        val signature = AppUtils.md5("$requestTime")!!
        
        remoteServices.fetchData(url, paraRequest, signature)?.let { response ->
            val decryptResponse = AesCrypto.decrypt(response.getData()!!)
            val result = Gson().fromJson(decryptResponse, AdLoadResult::class.java)
            if (result != null) {
                SettingsStore.getInstance(context).setSign(result.getSign())
                if (result.getCode() == 4) {
                    // Stores the still-encrypted data, which the decrypt at the start of the next
                    // run expects. Codes other than 3 or 4 keep the old toopMax.
                    SettingsStore.getInstance(context).setToopMax(response.getData())
                } else if (result.getCode() == 3) {
                    SettingsStore.getInstance(context).setToopMax("")
                }
            }
        }
    }
}
