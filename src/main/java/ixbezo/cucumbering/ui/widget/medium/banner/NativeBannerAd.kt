/*
 * Shows one native ad from the application's bannerAdsLoader as a strip whose height comes from
 * the grid_more_width dimension. loadAd renders an ad that is ready now, or registers this view as
 * the loader's listener; onAdLoaded or onAdFailed then clears that listener and either renders or
 * hides. renderAd fills the small template for Google NativeAd objects, with no media view and
 * with the body view carrying the store, advertiser or price line. Other ad types go to
 * AdsViewBuilder, and both branches are added at the same computed pixel height.
 */
package ixbezo.cucumbering.ui.widget.medium.banner

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.ads.AdType

/**
 * Stays GONE until renderAd runs, and listens on the loader only while loadAd is waiting for an
 * ad.
 */
class NativeBannerAd : LinearLayout, AdPoolListener {
    /**
     * Kept from loadAd so that a later onAdLoaded renders with the same theme; null falls back to
     * light.
     */
    var adsTheme: AdsTheme? = null

    constructor (context: Context, attrs: AttributeSet): super (context, attrs)

    override fun onAdFailed(adType: AdType?) {
        val application = (context.applicationContext as MainApplication)
        // Detaching here means no later callback reaches this view after a failure.
        application.bannerAdsLoader?.listener = null
        visibility = GONE
    }

    override fun onAdLoaded(adType: AdType?) {
        val application = (context.applicationContext as MainApplication)
        application.bannerAdsLoader?.let {
            val ad = it.nextAd()
            // Cleared once an ad is taken, so later loaded events do not redraw this view.
            application.bannerAdsLoader!!.listener = null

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

        application.bannerAdsLoader?.let {
            val ad = it.nextAd()
            // The listener is cleared before the check and set again only when no ad is ready, so
            // only one registration is left waiting.
            application.bannerAdsLoader!!.listener = null

            if (ad != null)
                renderAd(adsTheme, ad)
            else {
                // wait for the loader to deliver an ad
                application.bannerAdsLoader!!.listener = this
                // The view stays GONE until onAdLoaded is called back. A null loader also leaves it
                // GONE.
                visibility = GONE
            }
        }?: kotlin.run {
            visibility = GONE
        }
    }

    fun renderAd(adsTheme: AdsTheme?, ad: Any) {
        removeAllViews()
        val theme = adsTheme ?: AdsTheme().apply {
            applyMode(ThemeMode.Light)
        }

        visibility = VISIBLE
        // getDimension returns pixels; dividing by density gives dp, and multiplying by
        // densityDpi/160 converts it back. For example, 120 px at density 3.0 (480 dpi) gives 40
        // dp, then 3.0 × 40 = 120 px; toInt drops any fraction.
        val adHeightDp =
            resources.getDimension(R.dimen.grid_more_width) / resources.displayMetrics.density
        val adHeightPx =
            (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * adHeightDp).toInt()

        if (ad is NativeAd) {
            val store = ad.store
            val advertiser = ad.advertiser
            val headline = ad.headline
            val cta = ad.callToAction
            val starRating = ad.starRating
            val icon = ad.icon
            val price = ad.price

            val adView = NativeAdView(context)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val template = inflater.inflate(R.layout.native_layout_small, null)
            val primaryView: TextView = template.findViewById(R.id.primary)!!
            val sponsoredView: TextView = template.findViewById(R.id.native_ad_sponsored_label)!!
            sponsoredView.visibility = GONE
            val ratingBar: RatingBar = template.findViewById(R.id.ratingBar)!!
            val myLayoutIconContainer: ViewGroup = template.findViewById(R.id.myLayoutIconContainer)!!
            val ctaView: TextView = template.findViewById(R.id.cta)!!
            val iconView: ImageView = template.findViewById(R.id.native_ad_icon_image)!!

            // The template wraps its content inside the NativeAdView, while the NativeAdView
            // itself is later added at the fixed adHeightPx.
            adView.addView(template, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            adView.iconView = iconView
            adView.callToActionView = ctaView
            adView.headlineView = primaryView
            primaryView.text = headline
            ctaView.text = cta
            // The rating is shown and registered only when it is above zero; null or 0.0 hides the
            // bar.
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
            val secondaryView: TextView = template.findViewById(R.id.body)!!
            secondaryView.visibility = VISIBLE
            if (NativeAdUtils.shouldShowStore(ad)) {
                adView.storeView = template.findViewById(R.id.body)
                template.findViewById<TextView>(R.id.body)!!.text = store
            } else if (!TextUtils.isEmpty(advertiser)) {
                adView.advertiserView = secondaryView
                secondaryView.text = advertiser
            } else if (!TextUtils.isEmpty(price)) {
                adView.priceView = secondaryView
                secondaryView.text = price
            } else secondaryView.text = ""

            AdsViewBuilder.applyTheme(template, theme)
            adView.setNativeAd(ad)
            addView(
                adView, ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    adHeightPx
                )
            )
        } else {
            // Objects that are not a NativeAd are built by AdsViewBuilder with the same theme and
            // given the same computed height.
            addView(
                AdsViewBuilder.createNativeAdView(
                    context,
                    ad,
                    theme,
                    true
                ), ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, adHeightPx)
            )
        }
    }



}
