/*
 * Holds app info that Gson fills from JSON, with each Int field staying 0 when its key is missing.
 */
package ixbezo.cucumbering.data.network.model.sub

import com.google.gson.annotations.SerializedName

class AppInFor {

    @SerializedName("versioncode")
    var versioncode: Int = 0

    @SerializedName("nextone")
    var nextone: String? = null

    @SerializedName("force_update")
    var force_update: Int = 0

    @SerializedName("live")
    var live: Int = 0

}
