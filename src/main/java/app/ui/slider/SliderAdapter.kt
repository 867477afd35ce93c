/*
 * Pager adapter that turns each DudeModel into a card page with a banner, title, description,
 * rating and a tinted action button. It keeps a CardView slot for each position so
 * CardPageChangeListener can scale and raise cards as pages scroll. instantiateItem fills a slot
 * and destroyItem sets it back to null, so getCardView returns null for pages that are not
 * currently built. The first card built sets baseElevation, which the listener uses as its
 * elevation unit.
 */
package app.ui.slider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.config.AppConstants
import app.data.AppUtils
import app.data.RandomUtils
import app.ui.base.BaseActivity
import com.free.video.maker.music.slide.maker.R
import com.squareup.picasso.Picasso
import ixbezo.cucumbering.data.model.DudeModel

class SliderAdapter(
    val context: Context,
    val items: MutableList<DudeModel>?
) : PagerAdapter() {
    /**
     * Gets one null slot per item at construction, and its indices follow pager positions.
     */
    val cardViews: MutableList<CardView?> = ArrayList()
    var baseElevation = 0f

    init {
        // If items is null or empty, no slots are made and cardViews stays empty.
        if (items != null && items.size > 0) {
            var i = 0
            val max = items.size - 1
            while (i <= max) {
                cardViews.add(null)
                ++i
            }
        }
    }

    fun getCardView(position: Int): CardView? {
        return cardViews[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        cardViews[position] = null
    }

    override fun getCount(): Int {
        // Requires items to be non-null.
        return items!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without attaching it and then added by hand; the same view is
        // returned as the page key that isViewFromObject matches.
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.page_adapter_slider, container, false)
        container.addView(view)
        val dudeModel = items!![position]

        // Set Title
        val title =
            view.findViewById<TextView>(R.id.myTextViewTitle)!!

        // Set Description
        val description =
            view.findViewById<TextView>(R.id.myTextViewDes)!!

        // Open Button
        val openButton =
            view.findViewById<Button>(R.id.myButtonAction)!!
        openButton.text = dudeModel.actionButton
        // LOAD THE IMAGE
        val icon = view.findViewById<ImageView>(R.id.myImageViewIcon)!!
        Picasso
            .get()
            .load(dudeModel.featureBanner)
            .placeholder(R.drawable.ic_placeholding)
            .error(R.drawable.ic_placeholding)
            .into(icon)
        title.text = dudeModel.randomTitle()
        description.text = dudeModel.randomShortDescription()
        // The button and the whole card both send clicks to ItemClickListener with this adapter
        // and the item.
        openButton.setOnClickListener(ItemClickListener(this, dudeModel))

        // Button Color
        openButton.background.setTint(
            ContextCompat.getColor(
                context, AppConstants.colorPalette[RandomUtils.randomInt(
                    0, AppConstants.colorPalette.size - 1
                )]
            )
        )

        // OPEN PREVIEW ON CLICKED
        view.findViewById<View>(R.id.cardView)!!
            .setOnClickListener(ItemClickListener(this, dudeModel))

        // SET THE STAR RATE
        val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)!!
        ratingBar.rating = dudeModel.rate.toFloat()

        // SET THE CARD ELEVATION
        val cardView = view.findViewById<View>(R.id.cardView) as CardView
        // Only the first card built sets the base elevation. For example, a card elevation of 4
        // gives a max of 32, which is the top value the listener uses.
        if (baseElevation == 0f) {
            baseElevation = cardView.cardElevation
        }
        cardView.maxCardElevation = baseElevation * 8
        cardViews[position] = cardView
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are matched by identity, because instantiateItem returns the inflated view itself.
        return view === `object`
    }

    fun openAdLink(adsLink: String?) {
        // Sets isShowing on a BaseActivity host before the link is opened.
        if (context is BaseActivity) {
            context.isShowing = true
        }
        var adsLink = adsLink

        // Replace Source
        adsLink = adsLink!!.replace("{SOURCE}", "1").replace("{ADS_TYPE}", "full")

        // Open Link
        AppUtils.openUrl(context, adsLink)
    }

}
