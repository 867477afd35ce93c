/*
 * Reports this install to a remote endpoint and records whether the server accepted it. All of the
 * work runs on the IO dispatcher. If a device id is already stored, the report goes out right
 * away. If not, an id is first built from the advertising id or a random UUID, hashed, saved under
 * "device_id", and then the same report is sent. The payload holds package, referrer, device
 * model, OS and network details; it is encrypted with AesCrypto and signed with an md5 of the
 * current time in seconds.
 */
package app.ads.tracking

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.config.AppConstants
import app.data.AppUtils
import app.data.SettingsStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.data.remote.client.RemoteHolder
import org.json.JSONObject
import java.util.Date
import java.util.UUID

/**
 * A stateless singleton: everything that must survive between runs (device id, referrer, install
 * result) lives in SettingsStore.
 */
object AdTracker {
    
    /**
     * Suspends until the whole round trip finishes, so it must be called from a coroutine.
     * getDeviceId must return non-null here, or the !! throws.
     */
    suspend fun track(context: Context) {
        withContext(Dispatchers.IO) {
            val settings = SettingsStore.getInstance(context)
            val storedDeviceId = settings.getDeviceId()!!

            // An empty stored id means no id has been saved yet. That case takes the else branch,
            // which creates and saves one before reporting.
            if (storedDeviceId.isNotEmpty()) {
                val response = withContext(Dispatchers.IO) {
                    val remoteServices = RemoteHolder.getInstance().remoteServices!!
                    val url = AppConstants.updateUrl
                    val setting = JSONObject().apply {
                        put("ad_id", settings.getDeviceId())
                        put("pk", context.packageName)
                        put("sdk_ver", "4")
                        put("referrer", settings.getReferrer())
                        val manufacturer = Build.MANUFACTURER
                        var model = Build.MODEL
                        // The manufacturer is prefixed only when the model lacks it. Manufacturer
                        // "Google" with model "Pixel 7" gives "Google Pixel 7". Manufacturer
                        // "samsung" with model "samsung X1" gives "Samsung X1".
                        model = if (model.startsWith(manufacturer)) {
                            model.replaceFirstChar { it.uppercaseChar() }
                        } else {
                            "${manufacturer.replaceFirstChar { it.uppercaseChar() }} $model"
                        }
                        put("model", model)
                        put("os_version", Build.VERSION.RELEASE)
                        // Falls back to an empty string when the permission is missing, when there
                        // is no active network, or when any exception is thrown. Cellular is
                        // checked before wifi and VPN, so a VPN over mobile data reports "Mobile".
                        put("network", try {
                            if (AppUtils.hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE")) {
                                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val network = connectivityManager.activeNetwork
                                if (network != null) {
                                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                                    if (networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) "Mobile"
                                    else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) "Wifi"
                                    else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) "Vpn"
                                    else "Undified"
                                } else ""
                            } else ""
                        } catch (e: Exception) {
                            ""
                        })
                        // Seconds since the epoch, for example 1700000000123 ms becomes
                        // 1700000000.
                        put("time", Date().time / 1000)
                    }

                    val requestString: String = setting.toString()
                    val paraRequest = AesCrypto.encrypt(requestString)
                    val requestTime = System.currentTimeMillis() / 1000
                    // The signature is the md5 of the decimal seconds string. That clock is read
                    // separately from the "time" field, so the two can differ by one if a second
                    // boundary passes between the reads.
                    val signature = AppUtils.md5("$requestTime")!!

                    remoteServices.trackingData(url, paraRequest, signature)
                }
                // A null response or any status other than 10 stores false.
                settings.setInstallSuccess(response?.status == 10)
            } else {
                // No stored device id yet: derive one from the advertising id, or a random UUID
                val deviceId = withContext(Dispatchers.IO) {
                    // This always yields a value: a null or empty advertising id and every caught
                    // exception all fall back to a fresh random UUID.
                    val adsId = try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                        val id = adInfo?.id
                        if (id == null || id.isEmpty()) UUID.randomUUID().toString() else id
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        e.printStackTrace()
                        UUID.randomUUID().toString()
                    } catch (e1: GooglePlayServicesRepairableException) {
                        e1.printStackTrace()
                        UUID.randomUUID().toString()
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                        UUID.randomUUID().toString()
                    }
                    // Falls back to the raw id when md5 returns null.
                    AppUtils.md5(adsId) ?: adsId
                }

                if (deviceId != null && deviceId.isNotEmpty()) {
                    // apply updates the in-memory prefs at once and writes to disk later. If
                    // getDeviceId reads this same key, the read at the "ad_id" put below sees the
                    // new id, and later runs take the first branch.
                    settings.prefs.edit().putString("device_id", deviceId).apply()
                    
                    // Builds and sends the same payload as the branch above, now carrying the id
                    // that was just saved.
                    val response = withContext(Dispatchers.IO) {
                        val remoteServices = RemoteHolder.getInstance().remoteServices!!
                        val url = AppConstants.updateUrl
                        val setting = JSONObject().apply {
                            put("ad_id", settings.getDeviceId())
                            put("pk", context.packageName)
                            put("sdk_ver", "4")
                            put("referrer", settings.getReferrer())
                            val manufacturer = Build.MANUFACTURER
                            var model = Build.MODEL
                            model = if (model.startsWith(manufacturer)) {
                                model.replaceFirstChar { it.uppercaseChar() }
                            } else {
                                "${manufacturer.replaceFirstChar { it.uppercaseChar() }} $model"
                            }
                            put("model", model)
                            put("os_version", Build.VERSION.RELEASE)
                            put("network", try {
                                if (AppUtils.hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE")) {
                                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                    val network = connectivityManager.activeNetwork
                                    if (network != null) {
                                        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                                        if (networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) "Mobile"
                                        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) "Wifi"
                                        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) "Vpn"
                                        else "Undified"
                                    } else ""
                                } else ""
                            } catch (e: Exception) {
                                ""
                            })
                            put("time", Date().time / 1000)
                        }

                        val requestString: String = setting.toString()
                        val paraRequest = AesCrypto.encrypt(requestString)
                        val requestTime = System.currentTimeMillis() / 1000
                        val signature = AppUtils.md5("$requestTime")!!

                        remoteServices.trackingData(url, paraRequest, signature)
                    }
                    settings.setInstallSuccess(response?.status == 10)
                }
            }
        }
    }
}
