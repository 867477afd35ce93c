/*
 * Fills a LinearLayout with one native ad pulled from the application's nativeAdsLoader, and hides
 * it when no ad can be shown. loadAd either renders an ad that is ready now, or registers this
 * view as the loader's listener so that onAdLoaded can pull one later. onAdLoaded and onAdFailed
 * each clear that listener again, so each wait ends in at most one render or one hide. renderAd
 * builds a NativeAdView from the medium adaptive template for Google NativeAd objects and hands
 * any other ad type to AdsViewBuilder. The theme passed to loadAd is kept in adsTheme so that a
 * later render uses it.
 */
package ixbezo.cucumbering.ui.widget.medium

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import app.ads.nativead.AdsTheme
import app.ads.nativead.AdsViewBuilder
import app.ads.nativead.NativeAdUtils
import app.boot.MainApplication
import app.ui.theme.ThemeMode
import ads.pool.AdPoolListener
import com.free.video.maker.music.slide.maker.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.ads.AdType

/**
 * Shows one ad taken from the application's nativeAdsLoader. It registers itself as the loader's
 * listener only while it is waiting for an ad, and stays GONE until an ad is rendered.
 */
class NativeAdsLayout : LinearLayout, AdPoolListener {
    /**
     * Set by loadAd and read by onAdLoaded, so an ad that arrives later is drawn with the theme
     * the caller asked for; null falls back to the light default built in renderAd.
     */
    var adsTheme: AdsTheme? = null

    /**
     * This is the only constructor, so the view can be inflated from XML but cannot be built in
     * code from a Context alone.
     */
    constructor (context: Context, attrs: AttributeSet): super (context, attrs)

    override fun onAdFailed(adType: AdType?) {
        // Throws ClassCastException if the application object is not a MainApplication.
        val application = (context.applicationContext as MainApplication)
        // Detaching here stops later loader callbacks from reaching a view that has already hidden
        // itself.
        application.nativeAdsLoader?.listener = null
        visibility = GONE
    }

    override fun onAdLoaded(adType: AdType?) {
        val application = (context.applicationContext as MainApplication)
        application.nativeAdsLoader?.let {
            val ad = it.nextAd()
            // The listener is cleared once an ad is taken, so a further loaded event does not
            // replace the ad already on screen.
            application.nativeAdsLoader!!.listener = null

            // nextAd can still return null at this point; the view then hides instead of
            // rendering.
            if (ad != null)
                renderAd(adsTheme, ad)
            else visibility = GONE
        } ?: kotlin.run {
            visibility = GONE
        }
    }

    fun loadAd (adsTheme: AdsTheme?) {
        this.adsTheme = adsTheme
        val application = (context.applicationContext as MainApplication)

        application.nativeAdsLoader?.let {
            val ad = it.nextAd()
            application.nativeAdsLoader!!.listener = null

            if (ad != null)
                renderAd(adsTheme, ad)
            else {
                // wait for the loader to deliver an ad
                application.nativeAdsLoader!!.listener = this
                // The view stays GONE until onAdLoaded is called back. A null loader also leaves it
                // GONE, with no listener set.
                visibility = GONE
            }
        }?: kotlin.run {
            visibility = GONE
        }
    }

    /**
     * Can be called directly with any ad object. removeAllViews runs first, so a repeat call
     * replaces the previous ad rather than stacking a second one.
     */
    fun renderAd(adsTheme: AdsTheme?, ad: Any) {
        removeAllViews()
        // When no theme is passed, a new AdsTheme switched to light mode is used.
        val theme = adsTheme ?: AdsTheme().apply {
            applyMode(ThemeMode.Light)
        }
        visibility = VISIBLE
        if (ad is NativeAd) {
            val store = ad.store
            val advertiser = ad.advertiser
            val headline = ad.headline
            val cta = ad.callToAction
            val starRating = ad.starRating
            val icon = ad.icon
            val price = ad.price
            val body = ad.body

            val adView = NativeAdView(context)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val template = inflater.inflate(R.layout.native_layout_medium_adaptive, null)
            adView.addView(template, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val primaryView: TextView = template.findViewById(R.id.primary)!!
            val sponsoredView: TextView = template.findViewById(R.id.native_ad_sponsored_label)!!
            // The template's sponsored label is always hidden in this layout.
            sponsoredView.visibility = GONE
            val ratingBar: RatingBar = template.findViewById(R.id.ratingBar)!!
            val myLayoutIconContainer: ViewGroup = template.findViewById(R.id.myLayoutIconContainer)!!
            val ctaView: TextView = template.findViewById(R.id.cta)!!
            val iconView: ImageView = template.findViewById(R.id.native_ad_icon_image)!!
            // Assigning the asset views to the NativeAdView lets the Google Mobile Ads SDK tie
            // clicks and tracking to them. setNativeAd is called only after all of them are set.
            adView.iconView = iconView
            adView.callToActionView = ctaView
            adView.headlineView = primaryView
            primaryView.text = headline
            ctaView.text = cta
            // The rating is shown and registered only when it is positive: 4.5 shows four and a
            // half stars, while null or 0.0 hides the bar and leaves starRatingView unset.
            if (starRating != null && starRating > 0.0) {
                ratingBar.visibility = VISIBLE
                ratingBar.rating = starRating.toFloat()
                adView.starRatingView = ratingBar
            } else ratingBar.visibility = GONE

            if (icon != null) {
                myLayoutIconContainer.visibility = VISIBLE
                iconView.setImageDrawable(icon.drawable)
            } else {
                myLayoutIconContainer.visibility = GONE
            }
            myLayoutIconContainer.clipToOutline = true
            //detail on Subview
            val secondaryView: TextView = template.findViewById(R.id.secondary)!!
            val tertiaryView: TextView = template.findViewById(R.id.body)!!
            // Unlike the other views, this one is looked up as nullable. If the template lacks it,
            // the MediaView below still gets content and is registered, but it is never attached
            // to the layout.
            val mediaViewContainer: ViewGroup? = template.findViewById(R.id.myLayoutMediaViewContainer)
            tertiaryView.text = body
            adView.bodyView = tertiaryView
            if (mediaViewContainer != null) {
                mediaViewContainer.removeAllViews()
            }

            //media
            val mediaView = MediaView(context)
            val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            if (mediaViewContainer != null) {
                mediaViewContainer.addView(mediaView, params)
            }
            mediaView.mediaContent = ad.mediaContent
            adView.mediaView = mediaView
            secondaryView.visibility = VISIBLE
            // The secondary line shows one value in priority order: the store when NativeAdUtils
            // allows it, else a non-empty advertiser, else a non-empty price, else blank. Only the
            // role that was chosen is registered on the view.
            if (NativeAdUtils.shouldShowStore(ad)) {
                adView.storeView = template.findViewById(R.id.secondary)
                template.findViewById<TextView>(R.id.secondary)!!.text = store
            } else if (!TextUtils.isEmpty(advertiser)) {
                adView.advertiserView = secondaryView
                secondaryView.text = advertiser
            } else if (!TextUtils.isEmpty(price)) {
                adView.priceView = secondaryView
                secondaryView.text = price
            } else secondaryView.text = ""

            // The theme is applied to the whole template after all texts are filled in.
            AdsViewBuilder.applyTheme(template, theme)
            adView.setNativeAd(ad)
            addView(adView, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            // Ad objects that are not a Google NativeAd are turned into a view by AdsViewBuilder,
            // using the same theme.
            addView(
                AdsViewBuilder.createNativeAdView(
                    context,
                    ad,
                    theme,
                    false
                ), ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
        }
    }
}
