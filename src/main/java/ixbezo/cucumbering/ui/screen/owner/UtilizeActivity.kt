/*
 * Shows either a SliderFragment or a StyleFragment, chosen by a random number, with the intent's
 * extras as the fragment's arguments. In onDestroy it may request a rewarded interstitial, then
 * sets the application's isShowingReward flag to false. The ad request is tied to destruction, not
 * to back presses, so it also runs after leaving through onResume or through missing extras.
 */
package ixbezo.cucumbering.ui.screen.owner

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.free.video.maker.music.slide.maker.R
import app.data.RandomUtils
import app.boot.MainApplication
import app.ui.base.BaseActivity
import app.ui.fragment.SliderFragment
import app.ui.fragment.StyleFragment

class UtilizeActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null
    var supportManager: FragmentManager? = null
    var intentExtras: Bundle? = null
    var source = 1

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_utilize)
        supportManager = supportFragmentManager
        this.intentExtras = intent.extras
        if (this.intentExtras == null) {
            // Missing extras end the screen before any transaction is begun. source keeps its
            // default 1, so onDestroy still requests the ad.
            super.onBackPressed()
            return
        }
        // Bundle.getInt gives 0 when SOURCE is absent, which suppresses the ad request in
        // onDestroy.
        source = this.intentExtras!!.getInt("SOURCE")
        this.transaction = this.supportManager!!.beginTransaction()
        // Values 0 and 2 show SliderFragment, and 1 and 3 show StyleFragment. Any other value
        // leaves the transaction uncommitted and the content container empty.
        val random: Int = RandomUtils.randomInt(0, 3)
        if (random == 0) {
            val sliderFragment: Fragment = SliderFragment()
            sliderFragment.setArguments(this.intentExtras)
            this.transaction!!.replace(R.id.content, sliderFragment).setTransition(FragmentTransaction.TRANSIT_NONE)
            this.transaction!!.commit()
        } else if (random == 1) {
            val styleFragment: Fragment = StyleFragment()
            styleFragment.setArguments(this.intentExtras)
            this.transaction!!.replace(R.id.content, styleFragment).setTransition(FragmentTransaction.TRANSIT_NONE)
            this.transaction!!.commit()
        } else if (random == 2) {
            val sliderFragment: Fragment = SliderFragment()
            sliderFragment.setArguments(this.intentExtras)
            this.transaction!!.replace(R.id.content, sliderFragment).setTransition(FragmentTransaction.TRANSIT_NONE)
            this.transaction!!.commit()
        } else if (random == 3) {
            val styleFragment: Fragment = StyleFragment()
            styleFragment.setArguments(this.intentExtras)
            this.transaction!!.replace(R.id.content, styleFragment).setTransition(FragmentTransaction.TRANSIT_NONE)
            this.transaction!!.commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val mainApplication = this.application as MainApplication
        if (source == 1) {
            mainApplication.adManager?.showInterstitialAdReward(true)
        }
        // This reset happens on every destroy, after the ad request and whatever source was.
        mainApplication.isShowingReward = false
    }

    override fun onResume() {
        super.onResume()
        if (isShowing) {
            super.onBackPressed()
        }
    }
}
