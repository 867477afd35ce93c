/*
 * Holds the state every ad loader subclass shares: a loading flag, a failure count, a fixed limit
 * of three failures and the settings store.
 */
package ads.pool

import android.content.Context
import app.data.SettingsStore

open class AdLoaderBase(open val context: Context) {
    val maxFailures = 3
    var isLoading : Boolean
    var failCount : Int

    val adConfig: SettingsStore

    init {
        isLoading = false
        failCount = 0

        adConfig = SettingsStore.getInstance(context)
    }

    open fun loadAds() {}
}
