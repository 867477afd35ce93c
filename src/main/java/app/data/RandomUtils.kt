package app.data

import app.ad.AdItem
import java.util.Comparator
import java.util.Random

object RandomUtils {

    /**
     * Sorts ascending by priority.
     */
    class PriorityComparator : Comparator<AdItem> {
        override fun compare(o1: AdItem, o2: AdItem): Int {
            return o1.priority.compareTo(o2.priority)
        }
    }

    class OrderComparator : Comparator<AdItem> {
        override fun compare(o1: AdItem, o2: AdItem): Int {
            return o1.order - o2.order
        }
    }

    fun randomInt(min: Int, max: Int): Int {
        // Both ends are inclusive: randomInt(2, 5) returns 2 to 5. If max < min, nextInt throws.
        return Random().run { nextInt(max - min + 1) + min }
    }
}
