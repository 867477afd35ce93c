/*
 * Handles the result of connecting to the Play install referrer service. On success it saves the
 * referrer string in preferences, closes the client connection and reports tracking on the
 * application scope. Any other response code reports tracking without saving a referrer.
 * app.referrerClient must already be set when the callback arrives.
 */
package app.boot

import android.os.RemoteException

import app.ads.tracking.AdTracker

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import kotlinx.coroutines.launch

// Stores the install referrer and reports it once the referrer service is connected
internal class InstallReferrerListener(val app: MainApplication) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Other response codes leave the stored referrer unchanged and track without it.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                val referrerDetails = app.referrerClient!!.installReferrer
                app.prefsHelper.setReferrer(referrerDetails.installReferrer)
                app.referrerClient!!.endConnection()
                app.scope.launch {
                    try {
                        AdTracker.track(app)
                    } catch (e: java.lang.Exception) {
                    }
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
                // The connection is also closed when reading the referrer fails, so the client is
                // not left open.
                app.referrerClient!!.endConnection()
            }
        } else {
            app.scope.launch {
                fetchReferrer(app)
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
