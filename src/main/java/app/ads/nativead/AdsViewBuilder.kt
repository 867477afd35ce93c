/*
 * Builds a native ad view from either a MoPub NativeAd or a DudeModel house ad, then colors it
 * with applyTheme. For a NativeAd, the layout is chosen by size and by whether its renderer is a
 * FacebookAdRenderer, and the SDK fills the container itself. For a DudeModel, the same small or
 * medium layout is filled by hand: Picasso loads the icon and banner, titles and descriptions are
 * picked at random, and the CTA opens the ad through AdClickListener. applyTheme runs last on both
 * paths, so every layout used here must contain the ids it looks up with !!.
 */
package app.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.RandomUtils
import com.free.video.maker.music.slide.maker.R
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.NativeAd
import com.squareup.picasso.Picasso
import ixbezo.cucumbering.data.model.DudeModel

object AdsViewBuilder {

    /**
     * ad must be a NativeAd or a DudeModel. Any other type fails the cast to DudeModel with a
     * ClassCastException.
     */
    fun createNativeAdView(
        context: Context,
        ad: Any,
        adsTheme: AdsTheme,
        isSmall: Boolean
    ): ViewGroup {
        val adsLayout: ViewGroup
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (ad is NativeAd) {
            adsLayout = if (isSmall) {
                // The view is inflated with no parent, so the root's layout params are not applied
                // and the caller has to attach the returned view itself.
                inflater.inflate(
                    if (ad.moPubAdRenderer is FacebookAdRenderer) R.layout.native_layout_small_fb else R.layout.native_layout_small,
                    null
                ) as ViewGroup
            } else {
                inflater.inflate(
                    if (ad.moPubAdRenderer is FacebookAdRenderer) R.layout.native_layout_medium_adaptive_fb else R.layout.native_layout_medium_adaptive,
                    null
                ) as ViewGroup
            }

            // All three calls target the same container. clear runs first so any earlier binding
            // is released before the ad is rendered into it and prepared.
            ad.clear(adsLayout.findViewById(R.id.native_ad_container))
            ad.renderAdView(adsLayout.findViewById(R.id.native_ad_container))
            ad.prepare(adsLayout.findViewById(R.id.native_ad_container))
        } else {
            // House ads have no renderer, so only the non-Facebook small and medium layouts are
            // used here.
            adsLayout =
                inflater.inflate(if (isSmall) R.layout.native_layout_small else R.layout.native_layout_medium_adaptive, null) as ViewGroup

            val primary: TextView = adsLayout.findViewById(R.id.primary)!!
            val sponsored: TextView = adsLayout.findViewById(R.id.native_ad_sponsored_label)!!
            // House ads carry no sponsored label or AdChoices, so both views are hidden.
            sponsored.visibility = View.GONE
            val ratingBar: RatingBar = adsLayout.findViewById(R.id.ratingBar)!!
            val adIconView: ViewGroup = adsLayout.findViewById(R.id.myLayoutIconContainer)!!
            val iconView: ImageView = adsLayout.findViewById(R.id.native_ad_icon_image)!!
            val cta: TextView = adsLayout.findViewById(R.id.cta)!!
            val adChoicesView: ViewGroup = adsLayout.findViewById(R.id.ad_choices_container)!!
            adChoicesView.visibility = View.GONE

            val dudeModel = ad as DudeModel

            // Clip The Icon To Its Container's Outline
            adIconView.clipToOutline = true

            // Load The Image
            if (dudeModel.smallIcon != null) {
                // A null icon URL and an empty one both skip loading, so the icon view keeps what
                // the layout gives it; fit() defers the load until the view has been measured.
                if (dudeModel.smallIcon!!.isNotEmpty()) {
                    Picasso
                        .get()
                        .load(dudeModel.smallIcon)
                        .fit()
                        .placeholder(R.drawable.ic_placeholding)
                        .error(R.drawable.ic_placeholding)
                        .into(iconView)
                }
            }

            // Set The Star Rate
            ratingBar.rating = dudeModel.rate.toFloat()

            // Set The Title
            primary.text = dudeModel.randomTitle()

            // Set The Action Button Text
            cta.text = dudeModel.actionButton

            // Set Action To The View
            cta.setOnClickListener(AdClickListener(context, dudeModel))

            // Hide AD Badge
            sponsored.visibility = View.GONE
            // The small layout shows either a random description in body or the rating bar, never
            // both.
            if (isSmall) {
                // Get The Body
                val body: TextView = adsLayout.findViewById(R.id.body)!!

                // Get Descriptions
                val descriptions = dudeModel.shortDescriptions
                if (!descriptions.isNullOrEmpty()) {
                    body.visibility = View.VISIBLE
                    // The bounds 0 and size - 1 match the list's valid indices, so with one
                    // description both bounds are 0 and that single entry is shown.
                    body.text =
                        descriptions[RandomUtils.randomInt(0, descriptions.size - 1)]
                    ratingBar.visibility = View.GONE
                } else {
                    body.visibility = View.GONE
                    ratingBar.visibility = View.VISIBLE
                }
            } else {
                // Get Secondary Title And Desc
                val secondary: TextView = adsLayout.findViewById(R.id.secondary)!!
                val body: TextView = adsLayout.findViewById(R.id.body)!!

                // Get The Feature Banner
                val image: ImageView = adsLayout.findViewById(R.id.native_ad_main_image)!!

                // Load The Image
                if (!dudeModel.featureBanner.isNullOrEmpty()) {
                    Picasso
                        .get()
                        .load(dudeModel.featureBanner)
                        .placeholder(R.drawable.ic_placeholding)
                        .error(R.drawable.ic_placeholding)
                        .into(image)
                }

                // The body text and the secondary text are picked separately from descriptions, so
                // both can show the same text.
                body.text =
                    dudeModel.randomShortDescription()

                // Get Descriptions
                val descriptions = dudeModel.shortDescriptions
                // Same toggle as the small layout, but using secondary: a description hides the
                // rating bar, and no description shows it.
                if (!descriptions.isNullOrEmpty()) {
                    secondary.visibility = View.VISIBLE
                    secondary.text =
                        descriptions[RandomUtils.randomInt(0, descriptions.size - 1)]
                    ratingBar.visibility = View.GONE
                } else {
                    secondary.visibility = View.GONE
                    ratingBar.visibility = View.VISIBLE
                }
            }
        }

        // Apply Theme
        applyTheme(adsLayout, adsTheme)

        // Return The New View
        return adsLayout
    }

    /**
     * primary, the sponsored label and cta are required and throw if missing; secondary and body
     * are looked up as nullable, so a layout without them is still themed.
     */
    fun applyTheme(
        adsLayout: View,
        adsTheme: AdsTheme
    ) {
        // get view
        val primary: TextView = adsLayout.findViewById(R.id.primary)!!
        val sponsored: TextView = adsLayout.findViewById(R.id.native_ad_sponsored_label)!!
        val secondary: TextView? = adsLayout.findViewById(R.id.secondary)
        val body: TextView? = adsLayout.findViewById(R.id.body)
        val cta: TextView = adsLayout.findViewById(R.id.cta)!!

        // set theme
        adsLayout.setBackgroundColor(ContextCompat.getColor(adsLayout.context, adsTheme.backgroundColor))
        primary.setTextColor(ContextCompat.getColor(adsLayout.context, adsTheme.titleColor))
        sponsored.setTextColor(ContextCompat.getColor(adsLayout.context, adsTheme.sponsoredColor))
        // secondary takes title2Color, which is different from the primary title color.
        secondary?.setTextColor(ContextCompat.getColor(adsLayout.context, adsTheme.title2Color))
        body?.setTextColor(ContextCompat.getColor(adsLayout.context, adsTheme.bodyColor))
        cta.setTextColor(ContextCompat.getColor(adsLayout.context, adsTheme.ctaTextColor))
    }
}
