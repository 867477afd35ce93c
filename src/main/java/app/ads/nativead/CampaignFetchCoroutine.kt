/*
 * Wraps ConfigCache.getAppConfig in a suspend call bound to the Context this class holds.
 */
package app.ads.nativead

import android.content.Context
import app.config.ConfigCache

internal class CampaignFetchCoroutine(private val context: Context) {
    suspend fun fetch() = ConfigCache.getAppConfig(context)
}
