/*
 * Holds Int flags that Gson fills from JSON keys enable, mopub, unity, gg and owner, each staying
 * 0 when missing.
 */
package ixbezo.cucumbering.data.network.model.sub.among

import com.google.gson.annotations.SerializedName

class AppAmong {
    @SerializedName("enable")
    var enable: Int = 0

    @SerializedName("mopub")
    var mopub: Int = 0

    @SerializedName("unity")
    var unity: Int = 0

    @SerializedName("gg")
    var gg: Int = 0

    @SerializedName("owner")
    var owner: Int = 0
}
