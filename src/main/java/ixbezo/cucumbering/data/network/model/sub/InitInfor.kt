/*
 * Describes the init answer as Gson maps it. Four top-level groups are read by their JSON keys,
 * and three of them are typed by nested classes that hold ad-network settings, weightings and
 * intervals. Every field is nullable with a null default, so a key missing from the JSON leaves
 * its object null at that level.
 */
package ixbezo.cucumbering.data.network.model.sub

import com.google.gson.annotations.SerializedName
import ixbezo.cucumbering.data.network.model.sub.among.AppAmong
import ixbezo.cucumbering.data.network.model.sub.among.RewardAmong
import ixbezo.cucumbering.data.network.model.sub.refresh.InDura

/**
 * The init answer. Each group is optional; SaveInitDataCoroutine stores the groups it finds.
 */
class InitInfor {
    @SerializedName("networkModel")
    var networkModel: NetworkModel? = null

    @SerializedName("amongModel")
    var amongModel: AmongModel? = null

    @SerializedName("duraModel")
    var duraModel: DuraModel? = null

    @SerializedName("appInFor")
    var appInFor: AppInFor? = null

    class NetworkModel {
        @SerializedName("gg")
        var gg: Gg? = null

        @SerializedName("unityAds")
        var unityAds: UnityAds? = null

        @SerializedName("myAss")
        var myAss: MyAss? = null

        @SerializedName("mopub")
        var mopub: Mopub? = null
    }

    class AmongModel {
        @SerializedName("appAmong")
        var appAmong: AppAmong? = null

        @SerializedName("rewardAmong")
        var rewardAmong: RewardAmong? = null
    }

    class DuraModel {
        @SerializedName("inDura")
        var inDura: InDura? = null
    }
}
