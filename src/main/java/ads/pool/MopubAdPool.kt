/*
 * Builds one MoPubNative requester from the stored MoPub native ad unit, registers a Facebook
 * renderer and a small static renderer on it, and holds received ads in a first-in-first-out list.
 * Request results go to a MoPubNativeListener that is handed this pool. loadAds sends at most one
 * request at a time, and pollAd hands out the oldest ad and asks for more once the list is empty.
 */
package ads.pool

import android.content.Context
import com.free.video.maker.music.slide.maker.R
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.FacebookAdRenderer.FacebookViewBinder
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
import com.mopub.nativeads.RequestParameters.NativeAdAsset.ICON_IMAGE
import com.mopub.nativeads.RequestParameters.NativeAdAsset.MAIN_IMAGE
import com.mopub.nativeads.RequestParameters.NativeAdAsset.TEXT
import com.mopub.nativeads.RequestParameters.NativeAdAsset.TITLE
import com.mopub.nativeads.ViewBinder
import java.util.EnumSet
import java.util.LinkedList

/**
 * A wrapper to handle native ad loading by mopub
 */
class MopubAdPool(context: Context, val listener : AdPoolListener?) : AdLoaderBase(context) {
    val nativeAds : LinkedList<NativeAd> = LinkedList()
    private var moPubNative: MoPubNative? = null

    init {
        // Both !! throw if the MoPub config or its native ad unit is missing;
        // MopubAdPoolManager.loadPool checks both before it builds a pool.
        val mopubConfig = adConfig.getMopubConfig()!!
        moPubNative = MoPubNative(context, mopubConfig.nativeAds!!, MoPubNativeListener(this))

        val facebookViewBinder = FacebookViewBinder.Builder(R.layout.native_layout_medium_adaptive_fb)
                .titleId(R.id.primary)
                .textId(R.id.body)
                .mediaViewId(R.id.native_ad_main_image)
                .adIconViewId(R.id.native_ad_icon_image)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .advertiserNameId(R.id.native_ad_social_context)
                .callToActionId(R.id.cta)
                .build()
        val facebookAdRenderer = FacebookAdRenderer(facebookViewBinder)

        val builder = ViewBinder.Builder(R.layout.native_layout_small)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.primary)
                .callToActionId(R.id.cta)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .textId(R.id.body)
                .addExtra("sponsoredtext",R.id.native_ad_sponsored_label)
                .addExtra("sponsoredimage", R.id.sponsored_image)
        val smallAdRenderer = MoPubStaticNativeAdRenderer(
                builder.build())

        // Both renderers are registered on the same requester, so ads can be shown in either
        // layout.
        moPubNative!!.registerAdRenderer(facebookAdRenderer)
        moPubNative!!.registerAdRenderer(smallAdRenderer)
    }

    //Load AD
    override fun loadAds() {
        // isLoading blocks a second request while one is pending, and a failCount that reaches
        // maxFailures stops requests altogether; both come from AdLoaderBase.
        if(!isLoading && (failCount < maxFailures)) {
            isLoading = true
            val desiredAssets = EnumSet.of(
                    TITLE,
                    TEXT,
                    ICON_IMAGE,
                    MAIN_IMAGE,
                    CALL_TO_ACTION_TEXT
            )
            val rp = RequestParameters.Builder().desiredAssets(desiredAssets).build()
            moPubNative!!.makeRequest(rp)
        }
    }

    // Get a ad
    fun pollAd() : NativeAd? = if (nativeAds.isEmpty()) {
        // An empty pool returns null, so MopubAdPoolManager.nextAd falls through to the other
        // pools.
        loadAds()
        null
    } else  {
        val ad = nativeAds.removeAt(0)
        // Taking the last ad starts a refill at once, so the next poll is more likely to find one.
        if(nativeAds.isEmpty()) {
            loadAds()
        }
        ad
    }
}
