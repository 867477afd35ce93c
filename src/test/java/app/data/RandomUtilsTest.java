/*
 * Checks RandomUtils' bounded draw and the two sort orders for AdItem lists, one by weight and one
 * by ratio.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ads.AdType;
import app.data.model.AdItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The parts of the interstitial choice in RandomUtils: the inclusive draw and the two orders. */
public class RandomUtilsTest {

    @Test
    public void randomIntDrawsEveryValueFromMinToMaxInclusive() {
        // One flag per value from 2 to 5; over 1000 draws each value is missed with chance
        // (3/4)^1000, so all four must appear.
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 1000; i++) {
            int value = RandomUtils.randomInt(2, 5);
            assertTrue(String.valueOf(value), value >= 2 && value <= 5);
            seen[value - 2] = true;
        }
        assertTrue(Arrays.toString(seen), seen[0] && seen[1] && seen[2] && seen[3]);
        // Equal bounds leave a single possible value.
        assertEquals(7, RandomUtils.randomInt(7, 7));
    }

    @Test
    public void networksSortByWeightThenByShownToWeightRatio() {
        AdItem gg = new AdItem(AdType.TYPE_GG, 3, 4);
        AdItem unity = new AdItem(AdType.TYPE_UNITY, 2, 3);
        AdItem owner = new AdItem(AdType.TYPE_OWNER, 1, 0);
        List<AdItem> items = new ArrayList<>(Arrays.asList(gg, unity, owner));
        // Ascending by the second constructor argument: 1, 2, 3 gives owner, Unity, Google.
        items.sort(new RandomUtils.WeightComparator());
        assertEquals(Arrays.asList(owner, unity, gg), items);
        gg.setRatio(4f / 3);
        unity.setRatio(1.5f);
        owner.setRatio(2f);
        // Ascending ratio: 4/3 ≈ 1.33, then 1.5, then 2.
        items.sort(new RandomUtils.RatioComparator());
        assertEquals(Arrays.asList(gg, unity, owner), items);
    }
}
