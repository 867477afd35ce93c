package app.data.model

import app.ads.AdType

/**
 * One network in the interstitial choice: its weight, how often it was shown, and (for the
 * ordering past the first shows) showCount / weight.
 */
class AdItem(val type: AdType, var weight: Int, var showCount: Int) {
    var ratio: Float = 0f
}
