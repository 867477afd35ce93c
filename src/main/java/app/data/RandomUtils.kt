/*
 * Comparators that order AdItem ascending by weight or by ratio, plus a random integer helper that
 * includes both bounds.
 */
package app.data

import app.data.model.AdItem
import java.util.Comparator
import java.util.Random

object RandomUtils {

    /**
     * Sorts ascending by weight.
     */
    class WeightComparator : Comparator<AdItem> {
        override fun compare(o1: AdItem, o2: AdItem): Int {
            return o1.weight.compareTo(o2.weight)
        }
    }

    class RatioComparator : Comparator<AdItem> {
        override fun compare(o1: AdItem, o2: AdItem): Int {
            return o1.ratio.compareTo(o2.ratio)
        }
    }

    @JvmStatic
    fun randomInt(min: Int, max: Int): Int {
        // For example, min 2 and max 5 gives nextInt(4) + 2, so a value from 2 to 5; a max below
        // min throws.
        return Random().run { nextInt(max - min + 1) + min }
    }
}
