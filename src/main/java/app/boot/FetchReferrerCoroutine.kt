package app.boot

import app.ads.tracking.AdTracker

private suspend fun fetchReferrer(app: SmartApplication) {
    // Any tracking failure is swallowed, so callers never see an exception.
    try {
        AdTracker.getInstance().track(app)
    } catch (e: Exception) {
    }
}
