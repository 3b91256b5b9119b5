/*
 * Checks how EventManager picks an event and which inputs it refuses. Each test starts the shared
 * TestServer, builds a fresh manager from a TestBlock and fills it with named TestEvents of a
 * given type and weight. It then counts pick results over 20000 seeded draws as a percentage share
 * per event name. With luck on, the shares show the good, neutral and bad chances at luck 0, 100
 * and -100, the blend between them and the weight split inside one type; without luck they follow
 * weight alone.
 */
package fun.stuf.randomblocks;

import static fun.stuf.randomblocks.randomblock.Event.EventType.BAD;
import static fun.stuf.randomblocks.randomblock.Event.EventType.GOOD;
import static fun.stuf.randomblocks.randomblock.Event.EventType.NEUTRAL;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import fun.stuf.randomblocks.TestBlock.TestEvent;
import fun.stuf.randomblocks.randomblock.EventManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class EventManagerTest {
    private static final int PICKS = 20000;

    /**
     * The server must exist before a TestBlock can be built, so TestServer.get comes first.
     */
    private static EventManager manager(TestEvent... events) throws Exception {
        TestServer.get();
        EventManager em = new TestBlock("luck", Material.STONE).getEventManager();
        for (TestEvent e : events) em.add(e);
        return em;
    }

    /**
     * The two good events weigh 1 and 3 so that the split inside a type shows; neutral and bad
     * have one event each.
     */
    private static EventManager typed(boolean luck) throws Exception {
        EventManager em = manager(new TestEvent("g1", GOOD, 1), new TestEvent("g3", GOOD, 3),
                new TestEvent("n", NEUTRAL, 1), new TestEvent("b", BAD, 1));
        em.setIsUsingLuck(luck);
        return em;
    }

    /** Percent of PICKS that went to each event name. */
    private static Map<String, Double> shares(EventManager em, int luck) {
        // A fixed seed draws the same sequence on every run. Each pick adds 100/20000 = 0.005
        // percent, so the shares sum to 100.
        Random r = new Random(42);
        Map<String, Double> shares = new HashMap<>();
        for (int i = 0; i < PICKS; i++)
            shares.merge(em.pick(r, (byte) luck).getName(), 100.0 / PICKS, Double::sum);
        return shares;
    }

    /**
     * Good is the sum of g1 and g3, and each share may miss its expected percentage by up to 2
     * points.
     */
    private static void assertSplit(EventManager em, int luck, double good, double neutral, double bad) {
        Map<String, Double> s = shares(em, luck);
        double g = s.getOrDefault("g1", 0.0) + s.getOrDefault("g3", 0.0);
        assertEquals(good, g, 2, "good at luck " + luck);
        assertEquals(neutral, s.getOrDefault("n", 0.0), 2, "neutral at luck " + luck);
        assertEquals(bad, s.getOrDefault("b", 0.0), 2, "bad at luck " + luck);
    }

    @Test
    void luckSplitsTypesByDefaultChancesThenPicksByWeightWithin() throws Exception {
        EventManager em = typed(true);
        assertSplit(em, 0, 25, 50, 25);
        assertSplit(em, 100, 75, 20, 5);
        assertSplit(em, -100, 5, 20, 75);
        // At luck 100 good gets 75 percent, and g3 holds 3 of the 4 good weight, so it should get
        // 75 × 0.75 = 56.25 percent.
        assertEquals(75 * 0.75, shares(em, 100).get("g3"), 2);
        // Luck between the ends moves the chances that part of the way.
        assertSplit(em, 50, 50, 35, 15);
        assertSplit(em, -50, 15, 35, 50);
    }

    @Test
    void luckSplitsTypesByChancesFromTheSetters() throws Exception {
        EventManager em = typed(true);
        em.setChanceAt0(10, 30, 60);
        em.setChanceAtPos100(40, 50, 10);
        em.setChanceAtNeg100(30, 0, 70);
        assertSplit(em, 0, 10, 30, 60);
        assertSplit(em, 100, 40, 50, 10);
        assertSplit(em, -100, 30, 0, 70);
    }

    @Test
    void withoutLuckPicksByWeightAmongAllEvents() throws Exception {
        EventManager em = typed(false);
        Map<String, Double> s = shares(em, 100);
        // Total weight is 1 + 3 + 1 + 1 = 6, so g3 gets 3/6 = 50 percent and each other event 1/6,
        // whatever luck is passed.
        assertEquals(100 / 6.0, s.get("g1"), 2);
        assertEquals(50, s.get("g3"), 2);
        assertEquals(100 / 6.0, s.get("n"), 2);
        assertEquals(100 / 6.0, s.get("b"), 2);
    }

    @Test
    void typeWithoutEventsFallsBackToAllEvents() throws Exception {
        EventManager em = manager(new TestEvent("g1", GOOD, 1), new TestEvent("n", NEUTRAL, 3));
        em.setIsUsingLuck(true);
        // Bad's 75 at luck -100 is shared out by weight: a quarter to good, three to neutral.
        assertSplit(em, -100, 5 + 75 / 4.0, 20 + 75 * 0.75, 0);
        EventManager empty = manager();
        // With no events at all there is nothing to fall back on, and pick throws.
        assertThrows(IllegalArgumentException.class, () -> empty.pick(new Random(1), (byte) 0));
    }

    @Test
    void addRefusesBadNamesDuplicatesAndNegativeWeights() throws Exception {
        EventManager em = manager(new TestEvent("taken", GOOD, 1));
        assertThrows(IllegalArgumentException.class, () -> em.add(new TestEvent("bad-name", GOOD, 1)));
        assertThrows(IllegalArgumentException.class, () -> em.add(new TestEvent("two words", GOOD, 1)));
        assertThrows(IllegalArgumentException.class, () -> em.add(new TestEvent("taken", BAD, 1)));
        assertThrows(IllegalArgumentException.class, () -> em.add(new TestEvent("heavy", BAD, -0.5)));
        // None of the four refused adds changed the manager, so one event and a total weight of 1
        // remain.
        assertEquals(1, em.getEvents().size());
        assertEquals(1, em.getTotalWeight());
        // Zero weight is accepted, as are digits and underscores in a name.
        assertTrue(em.add(new TestEvent("weightless_0", BAD, 0)));
    }

    @Test
    void chanceSettersRefuseOutOfRangeAndBadSumsAndKeepTheOldChances() throws Exception {
        EventManager em = manager();
        em.setChanceAt0(10, 30, 60);
        em.setChanceAtPos100(40, 50, 10);
        em.setChanceAtNeg100(30, 0, 70);
        int[] warnings = {0};
        // Counts every record the Bukkit logger publishes while the six invalid setter calls run;
        // they should log six records in total and throw nothing.
        Handler counter = new Handler() {
            @Override public void publish(LogRecord record) { warnings[0]++; }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Bukkit.getLogger().addHandler(counter);
        // Each setter gets two bad calls: one with a part outside 0 to 100 whose parts still sum
        // to 100, then one in range whose parts sum to 90, 150 or 30.
        em.setChanceAt0(-10, 60, 50);
        em.setChanceAt0(30, 30, 30);
        em.setChanceAtPos100(101, 0, -1);
        em.setChanceAtPos100(50, 50, 50);
        em.setChanceAtNeg100(0, 120, -20);
        em.setChanceAtNeg100(10, 10, 10);
        Bukkit.getLogger().removeHandler(counter);
        assertEquals(6, warnings[0]);
        // All nine getters must still give the values that were set before the handler was added.
        assertArrayEquals(new double[] {10, 30, 60, 40, 50, 10, 30, 0, 70}, new double[] {
                em.getGoodChanceAt0(), em.getNeutralChanceAt0(), em.getBadChanceAt0(),
                em.getGoodChanceAtPos100(), em.getNeutralChanceAtPos100(), em.getBadChanceAtPos100(),
                em.getGoodChanceAtNeg100(), em.getNeutralChanceAtNeg100(), em.getBadChanceAtNeg100()});
    }

    @Test
    void luckUpgradesRefuseZeroAndBeyondHundred() throws Exception {
        EventManager em = manager();
        // Zero and sizes above 100 throw, and the refused material is not recorded; exactly 100
        // and -100 are allowed.
        assertThrows(IllegalArgumentException.class, () -> em.addLuckUpgrade(Material.COAL, 0));
        assertThrows(IllegalArgumentException.class, () -> em.addLuckUpgrade(Material.COAL, 101));
        assertThrows(IllegalArgumentException.class, () -> em.addLuckUpgrade(Material.COAL, -101));
        assertFalse(em.containsLuckUpgrade(Material.COAL));
        em.addLuckUpgrade(Material.DIAMOND, 100);
        em.addLuckUpgrade(Material.COAL, -100);
        assertEquals(100, em.getLuckUpgrade(Material.DIAMOND));
        assertEquals(-100, em.getLuckUpgrade(Material.COAL));
    }
}
