package app.repository

import app.boot.SmartApplication

/**
 * Holds the application so extension functions can reach the context-bound caches.
 */
class InHouseAdsRepository(val application: SmartApplication) {

}
