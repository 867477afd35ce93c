package ixbezo.cucumbering.data.network.model.sub

import com.google.gson.annotations.SerializedName

/**
 * Google ad units: interstitial (full), native, native banner and app-open.
 */
class Gg {
    @SerializedName("enable")
    var enable: Int = 0

    @SerializedName("full")
    var full: String? = null

    @SerializedName("nativeAds")
    var nativeAds: String? = null

    @SerializedName("nativeBannerAds")
    var nativeBannerAds: String? = null

    @SerializedName("app_open")
    var app_open: String? = null
}
