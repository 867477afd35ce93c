package ixbezo.cucumbering.data.network.model.sub.among

import com.google.gson.annotations.SerializedName

/**
 * Rewarded weights; a missing key leaves 0.
 */
class RewardAmong {
    @SerializedName("unity")
    var unity: Int = 0
}
