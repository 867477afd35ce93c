/*
 * Loads the campaign from the locally cached ad configuration, without any network call.
 */
package app.repository

import app.config.ConfigCache
import app.model.AdLoadResult

internal suspend fun InHouseAdsRepository.getCampaign(): AdLoadResult? {
    return ConfigCache.getAppConfig(application)
}
