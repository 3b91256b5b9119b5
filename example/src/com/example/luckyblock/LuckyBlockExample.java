/*
 * Registers one random block type, a sponge-based lucky block, with RandomBlocks when the plug-in
 * is enabled. It has three events of weight 1, one good, one neutral and one bad, and two luck
 * upgrade items. onEnable builds the block through chained setters, then turns on luck and adds
 * the upgrades through its event manager, and only then hands the finished block to RandomBlocks.
 * LuckyBlock tells the placing player the luck of each placement, and each event acts on the
 * RandomBlockBreakEvent it is given.
 */
package com.example.luckyblock;

import fun.stuf.randomblocks.RandomBlocks;
import fun.stuf.randomblocks.events.RandomBlockBreakEvent;
import fun.stuf.randomblocks.events.RandomBlockPlaceEvent;
import fun.stuf.randomblocks.randomblock.Event;
import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.C;
import fun.stuf.utils.Items;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An example caller plug-in: it registers one random block type, the lucky block, with a good,
 * a neutral and a bad event.
 */
public class LuckyBlockExample extends JavaPlugin {

    @Override
    public void onEnable() {
        // The item players hold is a sponge renamed with a colour code, and the LuckyBlock
        // constructor passes the same material as the placed block type. The recipe surrounds one
        // sponge with eight gold ingots.
        RandomBlock luckyBlock = new LuckyBlock(Items.buildItem(Material.SPONGE).displayName("&eLucky Block").build())
                .setDisplayName(C.parse("&6Lucky Block"))
                .setUseDisplayStand(true)
                .setUseInnerStand(true)
                .setInnerTexture(Material.GOLD_BLOCK)
                .setRecipe(new ShapedRecipe(new NamespacedKey(this, "lucky_block"), new ItemStack(Material.SPONGE))
                        .shape("GGG", "GSG", "GGG")
                        .setIngredient('G', Material.GOLD_INGOT)
                        .setIngredient('S', Material.SPONGE))
                .addEvent(new GoldRain())
                .addEvent(new Fortune())
                .addEvent(new Rot());
        // With luck on, the event type is chosen from chances that shift with the block's luck,
        // not by weight alone.
        luckyBlock.getEventManager().setIsUsingLuck(true);
        // Each diamond crafted with the block adds 25 luck and each rotten flesh removes 25, so
        // two diamonds take a block at 10 luck to 60.
        luckyBlock.getEventManager().addLuckUpgrade(Material.DIAMOND, 25);
        luckyBlock.getEventManager().addLuckUpgrade(Material.ROTTEN_FLESH, -25);
        RandomBlocks.getInstance().addRandomBlock(luckyBlock);
    }

    static class LuckyBlock extends RandomBlock {
        LuckyBlock(ItemStack item) {
            super("lucky_block", item, Material.SPONGE);
        }

        @Override
        public void onPlace(RandomBlockPlaceEvent event) {
            // An entity other than a player can do the placing, so the message is sent only when a
            // player placed the block.
            if (event.getEntity() instanceof Player)
                C.msg((Player) event.getEntity(), "&eYou placed a lucky block with luck " + event.getLuck());
        }
    }

    /**
     * GOOD: drops gold ingots one block above the broken block; /rbs edit can change amount.
     */
    public static class GoldRain implements Event {
        /**
         * Public and not final so an edit command can change how many ingots drop; it is read on
         * each break.
         */
        public int amount = 3;

        @Override public String getName() { return "gold_rain"; }
        /**
         * All three events weigh 1 and each is the only event of its type, so with luck on an
         * event's chance is its type's chance.
         */
        @Override public double getWeight() { return 1; }
        @Override public EventType getType() { return EventType.GOOD; }

        @Override
        public void onBreak(RandomBlockBreakEvent e) {
            e.getWorld().dropItem(e.getCenter().add(0, 1, 0), new ItemStack(Material.GOLD_INGOT, amount));
        }
    }

    /**
     * NEUTRAL: tells the breaker a fortune.
     */
    public static class Fortune implements Event {
        @Override public String getName() { return "fortune"; }
        @Override public double getWeight() { return 1; }
        @Override public EventType getType() { return EventType.NEUTRAL; }

        @Override
        public void onBreak(RandomBlockBreakEvent e) {
            if (e.getEntity() instanceof Player) C.msg((Player) e.getEntity(), "&bThe block whispers: nothing happens today");
        }
    }

    /**
     * BAD: leaves rotten flesh one block above and turns the block below to gravel.
     */
    public static class Rot implements Event {
        @Override public String getName() { return "rot"; }
        @Override public double getWeight() { return 1; }
        @Override public EventType getType() { return EventType.BAD; }

        @Override
        public void onBreak(RandomBlockBreakEvent e) {
            e.getWorld().dropItem(e.getCenter().add(0, 1, 0), new ItemStack(Material.ROTTEN_FLESH, 2));
            // getRelative(0, -1, 0) is the block directly beneath the broken one, whatever
            // material it was.
            e.getBlock().getRelative(0, -1, 0).setType(Material.GRAVEL);
            if (e.getEntity() instanceof Player) C.msg((Player) e.getEntity(), "&cBad luck: the ground rots");
        }
    }
}
