package app.config

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import app.data.AppUtils

class NetworkChecker(private val context: Context) {
    /**
     * Whether the active network uses a cellular, Wi-Fi, VPN or Wi-Fi Aware transport.
     */
    val isOnline: Boolean
        get() {
            var result = false
            // Without ACCESS_NETWORK_STATE the check is skipped and the result stays false instead
            // of throwing.
            if (AppUtils.hasPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                //check with ConnectivityManager if device has access to the primary network connection
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                // No active network means offline, so result keeps its false default.
                if (network != null) {
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(network)
                    result = when {
                        // Other transports, such as Ethernet or Bluetooth, fall to the else branch
                        // and count as offline.
                        capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
                        else -> false
                    }
                }
            }
            return result
        }

    companion object {
        /**
         * getInstance creates and stores it on first use; callers may also store their own.
         */
        var instance: NetworkChecker? = null

        fun getInstance(context: Context): NetworkChecker {
            if (instance == null) {
                instance = NetworkChecker(context.applicationContext ?: context)
            }
            return instance!!
        }
    }

}
