package ixbezo.cucumbering.data.network.model.sub.refresh

import com.google.gson.annotations.SerializedName

/**
 * Intervals in seconds; appOpen is the least time between two app-open ads.
 */
class InDura {
    @SerializedName("appOpen")
    var appOpen: Int = 0
}
