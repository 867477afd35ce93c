/*
 * Keeps a first-in, first-out pool of MoPub native ads in the small layouts. init sets up the
 * MoPub request object with MoPubBannerListener and registers one Facebook renderer and one static
 * renderer, each with its own view binding. load() marks the native banner extra and requests a
 * title, text, icon, main image and call-to-action text, unless a request is pending or the
 * failure limit is reached. The listener adds each loaded ad and resets the counters. takeAd()
 * hands ads out oldest first.
 */
package ads.pool

import android.content.Context
import com.free.video.maker.music.slide.maker.R
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import java.util.EnumSet
import java.util.HashMap
import java.util.LinkedList

class MoPubBannerLoader(context: Context, val listener: AdPoolListener?) : AdLoaderBase(context) {
    private var moPubNative: MoPubNative

    val ads: MutableList<NativeAd> = LinkedList<NativeAd>()

    init {
        // The non-null assertions throw during construction if the MoPub config or its medium
        // rectangle unit is missing.
        moPubNative = MoPubNative(context, adConfig.getMopubConfig()!!.medium_rectangle!!, MoPubBannerListener(this))

        // The Facebook binding maps the Facebook ad fields onto views in the small Facebook
        // layout, with its own container for the ad-choices mark.
        val viewBinderFacebook = FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_layout_small_fb)
            .titleId(R.id.primary)
            .textId(R.id.body)
            .adIconViewId(R.id.native_ad_icon_image)
            .adChoicesRelativeLayoutId(R.id.ad_choices_container)
            .advertiserNameId(R.id.native_ad_social_context)
            .callToActionId(R.id.cta)
            .build()
        val facebookAdRenderer = FacebookAdRenderer(viewBinderFacebook)

        // The static binding adds a main image, a privacy icon, and two extra views looked up by
        // the keys sponsoredtext and sponsoredimage.
        val viewBinder: ViewBinder = ViewBinder.Builder(R.layout.native_layout_small)
            .mainImageId(R.id.native_ad_main_image)
            .iconImageId(R.id.native_ad_icon_image)
            .titleId(R.id.primary)
            .callToActionId(R.id.cta)
            .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
            .textId(R.id.body)
            .addExtra("sponsoredtext", R.id.native_ad_sponsored_label)
            .addExtra("sponsoredimage", R.id.sponsored_image)
            .build()

        // Register ad renderers
        moPubNative.registerAdRenderer(facebookAdRenderer)
        // The Facebook renderer is registered before the static one. Both must be registered
        // before makeRequest is called in load().
        moPubNative.registerAdRenderer(MoPubStaticNativeAdRenderer(viewBinder))
    }

    fun load() {
        if (!isLoading && failCount < maxFailures) {
            isLoading = true

            // Request Assets
            val desiredAssets: EnumSet<RequestParameters.NativeAdAsset> =
                EnumSet.of(
                    RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
                )
            // The extras are set again on every request, so the native banner flag is always
            // present when makeRequest runs.
            val localExtras: MutableMap<String?, Any?> = HashMap()
            localExtras["native_banner"] = true
            moPubNative.setLocalExtras(localExtras)

            val requestParameters =
                RequestParameters.Builder().desiredAssets(desiredAssets).build()
            // The result arrives later through MoPubBannerListener, which clears isLoading.
            moPubNative.makeRequest(requestParameters)
        }
    }

    /**
     * Returns null and starts a load when nothing is queued. Otherwise it removes the head of the
     * list and reloads once the list is empty.
     */
    fun takeAd(): NativeAd? {
        if (ads.isEmpty()) {
            load()
            return null
        }
        // FIFO
        val nativeAd = ads.removeAt(0)
        if (ads.isEmpty()) {
            load()
        }

        return nativeAd
    }
}
