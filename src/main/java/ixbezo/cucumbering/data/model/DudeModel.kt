/*
 * Holds one promoted item that Gson fills from JSON keys such as small_icon, title and short_des,
 * and that moves between Android components as a Parcelable. Titles and short descriptions arrive
 * as lists, and each random getter returns one entry per call, or an empty string when its list is
 * empty. writeToParcel and the Parcel constructor must keep the same field order, and the CREATOR
 * companion rebuilds instances through that constructor.
 */
package ixbezo.cucumbering.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.data.RandomUtils

class DudeModel() : Parcelable {

    @SerializedName("small_icon")
    var smallIcon: String? = null

    @SerializedName("rate")
    var rate: Float = 0f

    @SerializedName("feature_banner")
    var featureBanner: String? = null

    @SerializedName("large_banner")
    var largeBanner: String? = null

    @SerializedName("action_button")
    var actionButton: String? = null

    @SerializedName("package_name")
    var packageName: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("html")
    var html: String? = null

    @SerializedName("title")
    var titles: MutableList<String> = mutableListOf()

    @SerializedName("short_des")
    var shortDescriptions: MutableList<String> = mutableListOf()

    /**
     * A one-entry list returns its entry without calling RandomUtils. A longer list uses the index
     * randomInt gives for bounds 0 and size - 1, so three entries give bounds 0 and 2.
     */
    fun randomShortDescription(): String {
        return if (shortDescriptions.size > 0) {
            if (shortDescriptions.size == 1) {
                shortDescriptions[0]
            } else {
                shortDescriptions[RandomUtils.randomInt(0, shortDescriptions.size - 1)]
            }
        } else ""
    }

    /**
     * Same selection as randomShortDescription, applied to titles.
     */
    fun randomTitle(): String {
        return if (titles.size > 0) {
            if (titles.size == 1) {
                titles[0]
            } else {
                titles[RandomUtils.randomInt(0, titles.size - 1)]
            }
        } else ""
    }

    /**
     * html is written last, after both lists, so a new field must go in at the same position here
     * and in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(smallIcon)
        parcel.writeFloat(rate)
        parcel.writeString(featureBanner)
        parcel.writeString(largeBanner)
        parcel.writeString(actionButton)
        parcel.writeString(packageName)
        parcel.writeString(url)
        parcel.writeStringList(titles)
        parcel.writeStringList(shortDescriptions)
        parcel.writeString(html)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in the writeToParcel order.
     */
    constructor(parcel: Parcel) : this() {
        smallIcon = parcel.readString()
        rate = parcel.readFloat()
        featureBanner = parcel.readString()
        largeBanner = parcel.readString()
        actionButton = parcel.readString()
        packageName = parcel.readString()
        url = parcel.readString()
        // readStringList fills the list object already created by the property initializer rather
        // than assigning a new one.
        parcel.readStringList(titles)
        parcel.readStringList(shortDescriptions)
        html = parcel.readString()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DudeModel> {
        override fun createFromParcel(parcel: Parcel): DudeModel = DudeModel(parcel)

        override fun newArray(size: Int): Array<DudeModel?> = arrayOfNulls(size)
    }
}
