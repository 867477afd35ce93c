/*
 * Shared base for the campaign fragments. onCreate resolves the host activity, the settings store,
 * a clamped source number and a fragment-scoped CampaignViewModel, then starts observing its
 * campaigns. Subclasses keep their own FrameLayout and inflater in container and inflater, and
 * rebuild into them. When repository already has dudes they call bindData; otherwise they call
 * fetchData. onCreate must run before fetchData, because fetchData dereferences viewModel.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.model.AdLoadResult
import app.data.SettingsStore
import app.ui.base.BaseActivity
import app.ui.html.viewmodel.CampaignViewModel
import app.ui.html.viewmodel.loadCampaigns
import kotlinx.coroutines.launch
import app.boot.MainApplication

@SuppressLint("NonConstantResourceId")

abstract class BaseFragment: Fragment() {

    // global resources
    @SuppressLint("StaticFieldLeak")
    var settingsStore: SettingsStore? = null

    @SuppressLint("StaticFieldLeak")
    @JvmField
    var hostActivity: BaseActivity? = null


    // layout resources
    var container: FrameLayout? = null
    var inflater: LayoutInflater? = null


    // ad resources
    var source: Int = NO_SOURCE
    var viewModel: CampaignViewModel? = null
    @JvmField
    var repository: AdLoadResult? = null


    // Loads the campaigns within the view model's scope
    fun fetchData(){
        viewModel!!.loadCampaigns()
    }
    // Sub-classes must implement this method to bind data to UI components.
    abstract fun bindData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the fragment is hosted by an activity that is not a BaseActivity.
        hostActivity = requireActivity() as BaseActivity
        settingsStore = SettingsStore.getInstance(requireContext())
        // getInt returns 0 for a missing key, so the fallback only covers absent arguments. The
        // check below then lifts 0 or any negative value to 1.
        source = arguments?.getInt("SOURCE") ?: NO_SOURCE
        if (source < 1) {
            source = 1
        }
        val application = hostActivity!!.application as MainApplication
        val viewModelFactory = CampaignViewModel.CampaignViewModelFactory(application)
        // Scoped to this fragment, so the same view model serves every view rebuild a subclass
        // performs.
        viewModel = ViewModelProvider(this, viewModelFactory).get(CampaignViewModel::class.java)
        viewModel!!.campaigns.observe(this, ChangeObserver(this))
    }

    companion object {

        const val NO_SOURCE = 0

    }

}
