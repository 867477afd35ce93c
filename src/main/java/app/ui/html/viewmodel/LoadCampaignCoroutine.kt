/*
 * Loads campaigns in the view model's scope and publishes the repository result to the campaigns
 * LiveData.
 */
package app.ui.html.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun CampaignViewModel.loadCampaigns() {
    viewModelScope.launch {
        campaigns.value = repository.load()
    }
}
