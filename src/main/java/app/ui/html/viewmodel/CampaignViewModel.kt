/*
 * Holds campaign data for the HTML screen. It owns an in-house ads repository built from the
 * application, exposes the latest load result as LiveData, and supplies a factory that injects the
 * application.
 */
package app.ui.html.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.model.AdLoadResult
import app.boot.MainApplication
import app.repository.InHouseAdsRepository

class CampaignViewModel(private val application: MainApplication) : AndroidViewModel(application) {
    val repository: InHouseAdsRepository = InHouseAdsRepository(application)

    var campaigns = MutableLiveData<AdLoadResult>()

    class CampaignViewModelFactory(private val application: MainApplication) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory can build only CampaignViewModel or its supertypes. Any other class
            // throws, which is why the unchecked cast is safe to suppress.
            if (modelClass.isAssignableFrom(CampaignViewModel::class.java)) {
                return CampaignViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
