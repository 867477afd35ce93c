/*
 * Holds ad settings that Gson fills from JSON: one shared enable flag and one unit string for each
 * ad format.
 */
package ixbezo.cucumbering.data.network.model.sub

import com.google.gson.annotations.SerializedName

class Mopub {

    @SerializedName("enable")
    var enable: Int = 0

    @SerializedName("banner")
    var banner: String? = null

    @SerializedName("native")
    var nativeAds: String? = null

    @SerializedName("full")
    var full: String? = null

    @SerializedName("reward")
    var reward: String? = null

    @SerializedName("medium_rectangle")
    var medium_rectangle: String? = null

    fun isBannerEnable(): Boolean {
        // A format counts as on only when enable is 1 and its string is non-empty; a null string
        // makes the ?. call yield null, and comparing null with true gives false.
        return enable == 1 && banner?.isNotEmpty() == true
    }

    fun isNativeEnable(): Boolean {
        return enable == 1 && nativeAds?.isNotEmpty() == true
    }
}
