package ixbezo.cucumbering.data.network.model.sub

import com.google.gson.annotations.SerializedName

/**
 * Unity settings; full is the Unity game id.
 */
class UnityAds {
    @SerializedName("enable")
    var enable: Int = 0

    @SerializedName("full")
    var full: String? = null
}
