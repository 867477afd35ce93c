/*
 * Shows one campaign entry as a card with banner, icon, title, short description, rating and a
 * tinted action button, in one of two layouts chosen at random in onCreate. As in the slider,
 * onCreateView returns a FrameLayout that buildView clears and refills on creation and on
 * configuration change. buildView binds at once when repository has entries and calls fetchData
 * otherwise. The entry index is drawn once and reused, so rebuilds show the same entry. Tapping
 * the action button or the root opens the entry's URL with its placeholders filled in.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.AppConstants
import app.data.AppUtils
import app.data.RandomUtils
import com.free.video.maker.music.slide.maker.R
import com.squareup.picasso.Picasso

@SuppressLint("NonConstantResourceId")

class StyleFragment : BaseFragment(), View.OnClickListener {

    // layout resources
    private var bgImage: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var ratingBar: RatingBar? = null
    private var iconImage: ImageView? = null
    private var actionButton: Button? = null

    // item properties
    private var itemIndex = -1

    /**
     * Both layouts must define every view id that buildView looks up.
     */
    private val layoutIds =
        intArrayOf(R.layout.fragment_style_4_1, R.layout.fragment_style_4_2)
    /**
     * Index into layoutIds, drawn once in onCreate so each rebuild inflates the same layout.
     */
    private var styleIndex = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.container = FrameLayout(requireActivity())
        this.inflater = inflater
        buildView()
        return this.container
    }

    override fun bindData() {
        if (itemIndex == -1){
            // With 5 entries the draw is randomInt(0, 4), the range of valid indices.
            itemIndex = RandomUtils.randomInt(0, repository!!.getDudes()!!.size - 1)
        }

        actionButton!!.text = repository!!.getDudes()!![itemIndex].actionButton
        titleView!!.text = repository!!.getDudes()!![itemIndex].randomTitle()
        descView!!.text = repository!!.getDudes()!![itemIndex].randomShortDescription()
        ratingBar!!.rating = repository!!.getDudes()!![itemIndex].rate.toFloat()
        ratingBar!!.stepSize = 0.1f
        Picasso.get()
            .load(repository!!.getDudes()!![itemIndex].smallIcon)
            .placeholder(R.drawable.ic_placeholding)
            .error(R.drawable.ic_placeholding)
            .into(iconImage!!)

        Picasso.get()
            .load(repository!!.getDudes()!![itemIndex].featureBanner)

            .placeholder(R.drawable.ic_placeholding)
            .error(R.drawable.ic_placeholding)
            .into(bgImage!!)

    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        buildView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With two layouts the draw is randomInt(0, 1).
        styleIndex = RandomUtils.randomInt(0, layoutIds.size - 1)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.myButtonClose -> {
                activity!!.onBackPressed()
            }
            R.id.myButtonAction,R.id.root -> {
                // The !! throws if the chosen entry has no URL.
                var openUrl =
                    repository!!.getDudes()!![itemIndex].url!!

                // Set on the host before AppUtils.openUrl runs.
                hostActivity!!.isShowing = true
                // With source 3, every {SOURCE} in the URL becomes 3 and every {ADS_TYPE} becomes
                // full.
                openUrl = openUrl.replace("{SOURCE}", source.toString())
                openUrl = openUrl.replace("{ADS_TYPE}", "full")
                AppUtils.openUrl(requireContext(), openUrl)
            }
        }
    }


    fun buildView(){
        container!!.removeAllViews()
        val view = inflater!!.inflate(layoutIds[styleIndex], null, false)

        bgImage = view.findViewById(R.id.myImageViewbg)
        view.findViewById<View>(R.id.myButtonClose)!!.setOnClickListener(this)
        actionButton = view.findViewById(R.id.myButtonAction)
        actionButton!!.setOnClickListener(this)
        view.findViewById<View>(R.id.root)!!.setOnClickListener(this)

        // API 29 and up tint through BlendModeColorFilter; older versions use the PorterDuff
        // overload, with the same SRC_ATOP mode. The palette color is drawn on each build, so it
        // can change after a rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            actionButton!!.background.colorFilter = BlendModeColorFilter(
                ContextCompat.getColor(requireContext(), AppConstants.colorPalette[RandomUtils.randomInt(
                    0,
                    AppConstants.colorPalette.size - 1
                )]), BlendMode.SRC_ATOP
            )
        } else {
            actionButton!!.background.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    AppConstants.colorPalette[RandomUtils.randomInt(
                        0,
                        AppConstants.colorPalette.size - 1
                    )]
                ), PorterDuff.Mode.SRC_ATOP
            )
        }
        titleView = view.findViewById(R.id.myTextViewTitle)
        descView = view.findViewById(R.id.myTextViewDes)
        ratingBar = view.findViewById(R.id.ratingBar)
        // RatingBar rounds rating to stepSize; at 0.1 a rate of 4.3 shows as 4.3 instead of being
        // rounded to a half star.
        ratingBar!!.stepSize = 0.1f
        iconImage = view.findViewById(R.id.myImageViewIcon)
        // No repository, or no entries, means fetchData; otherwise bindData fills the views just
        // looked up.
        if (repository != null) {
            if (repository!!.getDudes().isNullOrEmpty()) {
                fetchData()
            } else {
                bindData()
            }
        } else {
            fetchData()
        }


        // Attached only after the views are bound, so the new layout appears already filled.
        container!!.addView(view)
    }



}
