package fun.stuf.randomblocks;

import fun.stuf.randomblocks.events.RandomBlockBreakEvent;
import fun.stuf.randomblocks.events.RandomBlockPlaceEvent;
import fun.stuf.randomblocks.randomblock.Event;
import fun.stuf.randomblocks.randomblock.RandomBlock;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A random block type for tests: it counts its placements and can cancel them.
 */
public class TestBlock extends RandomBlock {
    public int places;
    public boolean cancelPlace;

    public TestBlock(String name, Material type) {
        this(name, new ItemStack(type), type);
    }

    public TestBlock(String name, ItemStack item, Material type) {
        super(name, item, type);
    }

    @Override
    public void onPlace(RandomBlockPlaceEvent event) {
        places++;
        if (cancelPlace) event.setCancelled(true);
    }

    /**
     * An event that counts its runs and can cancel the break or keep either stand. power and
     * text are the fields that /rbs edit changes.
     */
    public static class TestEvent implements Event {
        private final String name;
        private final EventType type;
        private final double weight;
        public int power = 1;
        public String text = "hello";
        public int breaks;
        public RandomBlockBreakEvent last;
        public boolean cancel;
        public boolean keepDisplay;
        public boolean keepInner;

        public TestEvent(String name, EventType type, double weight) {
            this.name = name;
            this.type = type;
            this.weight = weight;
        }

        @Override public String getName() { return name; }
        @Override public double getWeight() { return weight; }
        @Override public EventType getType() { return type; }

        @Override
        public void onBreak(RandomBlockBreakEvent e) {
            breaks++;
            last = e;
            if (cancel) e.setCancelled(true);
            if (keepDisplay) e.setRemoveDisplayStand(false);
            if (keepInner) e.setRemoveInnerStand(false);
        }
    }
}
