/*
 * Runs the ad tracking report once and discards any exception it throws.
 */
package app.boot

import app.ads.tracking.AdTracker

internal suspend fun fetchReferrer(app: MainApplication) {
    try {
        AdTracker.track(app)
    } catch (e: Exception) {
    }
}
