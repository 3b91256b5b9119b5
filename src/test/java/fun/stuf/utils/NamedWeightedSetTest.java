/*
 * Checks that add rejects bad entries and leaves the set untouched, and that pick draws values by
 * weight, seeded so counts repeat. add takes the weight, then the name, then the value.
 */
package fun.stuf.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

class NamedWeightedSetTest {

    @Test
    void addRefusesNullsNegativeWeightAndDuplicates() {
        NamedWeightedSet<Integer> set = new NamedWeightedSet<Integer>().add(1, "a", 1);
        // Null name, null value, negative weight, taken name and taken value all throw, as does a
        // taken name passed as an Entry.
        assertThrows(IllegalArgumentException.class, () -> set.add(1, null, 2));
        assertThrows(IllegalArgumentException.class, () -> set.add(1, "b", null));
        assertThrows(IllegalArgumentException.class, () -> set.add(-0.5, "b", 2));
        assertThrows(IllegalArgumentException.class, () -> set.add(1, "a", 2));
        assertThrows(IllegalArgumentException.class, () -> set.add(1, "b", 1));
        assertThrows(IllegalArgumentException.class, () -> set.add(set.new Entry(1, "a", 2)));
        assertEquals(1, set.size());
        assertEquals(1, set.getTotalWeight());
    }

    @Test
    void picksByWeight() {
        NamedWeightedSet<Integer> set = new NamedWeightedSet<>(new Random(7));
        set.add(1, "a", 1).add(3, "b", 2).add(0, "c", 3);
        int[] counts = new int[4];
        for (int i = 0; i < 4000; i++) counts[set.pick()]++;
        // Weights 1, 3 and 0 sum to 4, so value 1 expects 1000 of 4000 picks; weight 0 means value
        // 3 never comes up.
        assertEquals(0, counts[3]);
        assertTrue(counts[1] > 850 && counts[1] < 1150, counts[1] + " of 4000");

        // Removing keeps the total weight in step, so only 1 is left to pick.
        set.remove("b");
        for (int i = 0; i < 100; i++) assertEquals(1, set.pick());
        set.clear();
        assertThrows(IllegalArgumentException.class, set::pick);
    }
}
