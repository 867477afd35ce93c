/*
 * Helpers for hashing, reading the app version and checking permissions, plus launching either
 * store pages or in-app web pages. openStore and openUrl build view intents and pass them to
 * startActivitySafely. openUrl first creates the shared NetworkChecker if none exists and opens
 * nothing while offline. Store links open directly, and any other non-null URL goes to
 * WebviewActivity.
 */
package app.data

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.config.NetworkChecker
import com.safedk.android.utils.Logger
import ixbezo.cucumbering.ui.screen.WebviewActivity
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date

object AppUtils {

    /**
     * Returns the lowercase hex MD5 of the string's UTF-8 bytes, 32 characters long, or null if
     * the MD5 algorithm is unavailable.
     */
    fun md5(source: String): String? {
        var result: String? = null
        try {
            val md = MessageDigest
                .getInstance("MD5")
            md.update(source.toByteArray())
            val digest = md.digest()
            val hex = StringBuffer()
            for (i in digest.indices) {
                // adding 0x100 keeps two hex digits after the leading "1" is dropped
                val value = (digest[i].toInt() and 0xff) + 0x100
                // For example, byte 0x05 gives 0x105, then "105", then "05"; byte -1 masks to
                // 0xff, gives "1ff", then "ff".
                hex.append(Integer.toHexString(value).substring(1))
            }
            result = hex.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return result
    }

    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context) : Int {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // From API 28 the long version code is truncated to Int, so its upper 32 bits (the major
        // part) are dropped.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            packageInfo.longVersionCode.toInt()
        else
            packageInfo.versionCode
    }

    @JvmStatic
    fun openStore (context: Context, appPackage: String) {
        try {
            // Seconds since the epoch, sent as a time query parameter.
            val startTimeVal = Date().time / 1000
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appPackage&time=$startTimeVal")
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivitySafely(context, intent)
        } catch (ignored: ActivityNotFoundException) {
            val startTimeVal = Date().time / 1000
            startActivitySafely(
                context, Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        String.format("https://play.google.com/store/apps/details?id=%s&time=%s", appPackage, startTimeVal)
                    )
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Returns true only if every listed permission is granted; a null context or no permissions
     * also gives true, and a null entry throws.
     */
    fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
        if (context != null) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission!!
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns false as soon as any permission should show a rationale; the context must be an
     * Activity or the cast throws.
     */
    fun canRequestPermissions(context: Context, vararg permissions: String?): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    (context as Activity), permission!!
                )
            ) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        // The first context passed here builds the shared checker; later calls reuse it.
        if (NetworkChecker.instance == null) {
            NetworkChecker.instance = NetworkChecker(context)
        }

        if (NetworkChecker.instance!!.isOnline) {
            if (url != null) {
                // Play Store web or market links open straight away, with NO_HISTORY so the store
                // screen is not kept in the back stack once left.
                if (url.contains("play.google.com/store") || url.contains("market://details?id=")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    startActivitySafely(context, intent)
                } else {
                    // Any other URL opens in WebviewActivity, which receives it in the "URL"
                    // extra.
                    val intent = Intent(context, WebviewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("URL", url)
                    intent.putExtras(bundle)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivitySafely(context, intent)
                }
            }
        }
    }

    /**
     * A null intent is ignored; otherwise a launch failure propagates to the caller, which
     * openStore relies on for its fallback.
     */
    fun startActivitySafely(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
