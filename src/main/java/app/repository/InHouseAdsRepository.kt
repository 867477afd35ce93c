/*
 * Exposes the cached campaign lookup as a suspend load call.
 */
package app.repository

import app.boot.MainApplication
import app.model.AdLoadResult

class InHouseAdsRepository(val application: MainApplication) {
    suspend fun load(): AdLoadResult? = getCampaign()
}
