/*
 * Fetches the start-up configuration. It posts an encrypted payload to the home page URL along
 * with an MD5 of the current Unix second. It then AES-decrypts the response data and parses it
 * with Gson into InitInfor.
 */
package app.boot

import app.ads.tracking.AesCrypto
import app.config.AppConstants
import app.config.RequestPayload
import app.data.AppUtils
import app.main.data.remote.client.RemoteHolder

import ixbezo.cucumbering.data.network.model.sub.InitInfor

internal suspend fun initInfor(app: MainApplication): InitInfor? {
    try {
        val response = RemoteHolder.getInstance().remoteServices!!
            .fetchData(
                AppConstants.homePageUrl,
                RequestPayload.buildPayload(app),
                AppUtils.md5((System.currentTimeMillis() / 1000).toString())!!,
            )

        if (response != null) {
            return try {
                val encryptedJson = response.data
                val json = AesCrypto.decrypt(encryptedJson!!)
                app.gson!!.fromJson(json, InitInfor::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    } catch (e: Exception) {
        // Failures of the request itself, including a null remote service, return null without a
        // stack trace.
        return null
    }
    return null
}
