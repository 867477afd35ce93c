/*
 * Shows an HtmlFragment built from the launching intent's extras. On back navigation it may first
 * ask the application's ad manager for a rewarded interstitial, depending on the SOURCE extra.
 */
package ixbezo.cucumbering.ui.screen.owner

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.free.video.maker.music.slide.maker.R
import app.boot.MainApplication
import app.ui.base.BaseActivity
import app.ui.fragment.HtmlFragment

class DudeActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null
    var supportManager: FragmentManager? = null
    var intentExtras: Bundle? = null
    /**
     * Defaults to 1, so when extras are missing, onCreate backs out before SOURCE is read and
     * onBackPressed still requests the ad.
     */
    var source = 1

    override fun onBackPressed() {
        val mainApplication = application as MainApplication
        if (source == 1) {
            mainApplication.adManager?.showInterstitialAdReward(true)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_utilize)
        supportManager = supportFragmentManager
        intentExtras = intent.extras
        if (intentExtras == null) {
            onBackPressed()
            return
        }
        // Bundle.getInt yields 0 when SOURCE is absent, and 0 skips the ad request on back.
        source = intentExtras!!.getInt("SOURCE")
        transaction = supportManager!!.beginTransaction()
        val htmlFragment = HtmlFragment()
        // The same bundle is reused, so every intent extra reaches the fragment as its arguments.
        htmlFragment.arguments = intentExtras
        transaction!!.replace(R.id.content, htmlFragment)
            .setTransition(FragmentTransaction.TRANSIT_NONE)
        transaction!!.commit()
    }

    override fun onResume() {
        super.onResume()
        if (isShowing) {
            onBackPressed()
        }
    }
}
