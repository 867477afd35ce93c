package ixbezo.cucumbering.data.network.model.sub

import com.google.gson.annotations.SerializedName

/**
 * Switches for the owner's own ads: the full-screen one, the native one and the suggestion prompt.
 */
class MyAss {
    @SerializedName("interstitial")
    var interstitial: Int = 0

    @SerializedName("nativeEnable")
    var nativeEnable: Int = 0

    @SerializedName("ads_suggestion_app")
    var ads_suggestion_app: Int = 0

    @SerializedName("show_now")
    var show_now: Int = 0
}
