/*
 * Checks that a random block item crafted with luck upgrade items comes out with its luck changed.
 * The lucky type gets +30 for diamond and -30 for coal, and both types are registered once before
 * the tests. craft fires PrepareItemCraftEvent on a grid whose result starts as dirt. A result
 * that names the lucky type therefore shows the listener set it, and a null result shows the
 * listener cleared it.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.Items;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LuckCraftingTest {
    private static RandomBlock lucky;
    private static RandomBlock other;
    private static final ItemStack DIAMOND = new ItemStack(Material.DIAMOND);
    private static final ItemStack COAL = new ItemStack(Material.COAL);

    @BeforeAll
    static void register() throws Exception {
        TestServer.get();
        lucky = new TestBlock("lucky", Material.SPONGE);
        lucky.getEventManager().addLuckUpgrade(Material.DIAMOND, 30);
        lucky.getEventManager().addLuckUpgrade(Material.COAL, -30);
        other = new TestBlock("other", Material.GOLD_BLOCK);
        RandomBlocks.getInstance().addRandomBlock(lucky);
        RandomBlocks.getInstance().addRandomBlock(other);
    }

    private static ItemStack block(int luck) {
        // Builds one lucky item that carries the given luck in its tag.
        return lucky.getItemStack(1, (byte) luck);
    }

    /** The result after the grid is prepared; it starts as some other recipe's result. */
    private static ItemStack craft(ItemStack... matrix) {
        // Null entries are empty grid slots, and the tests put ingredients in varying slots.
        CraftingInventory inv = new CraftingInventory(matrix);
        inv.setResult(new ItemStack(Material.DIRT));
        Bukkit.getPluginManager().callEvent(new PrepareItemCraftEvent(inv));
        return inv.getResult();
    }

    private static void assertLuck(int luck, ItemStack result) {
        // The result must keep the lucky type's name tag, carry the new luck and be a single item.
        assertEquals("lucky", Items.checkItem(result).getNBTString("RBName"));
        assertEquals(luck, Items.checkItem(result).getNBTByte("RBLuck"));
        assertEquals(1, result.getAmount());
    }

    @Test
    void positiveUpgradesRaiseTheLuck() {
        assertLuck(70, craft(DIAMOND, null, block(10), DIAMOND));
        assertLuck(100, craft(block(40), DIAMOND, DIAMOND));
    }

    @Test
    void negativeUpgradesLowerTheLuck() {
        // 10 − 30 = −20, and −40 − 60 = −100 is the lowest allowed.
        assertLuck(-20, craft(COAL, block(10)));
        assertLuck(-100, craft(COAL, COAL, null, block(-40)));
    }

    @Test
    void refusedGridsClearTheResult() {
        // Each grid below is refused: upgrades of both signs, a sum of 101 or −101, two random
        // block items, another type's item, an item that is no upgrade, or an upgrade with a
        // display name.
        assertNull(craft(block(0), DIAMOND, COAL), "mixed upgrades");
        assertNull(craft(block(41), DIAMOND, DIAMOND), "over 100");
        assertNull(craft(COAL, block(-41), COAL), "under -100");
        assertNull(craft(block(0), block(0), DIAMOND), "two random block items");
        assertNull(craft(block(0), other.getItemStack(1, (byte) 0), DIAMOND), "another block's item");
        assertNull(craft(block(0), DIAMOND, new ItemStack(Material.STICK)), "not an upgrade");
        ItemStack named = DIAMOND.clone();
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Shiny");
        named.setItemMeta(meta);
        assertNull(craft(block(0), named), "upgrade item that is not plain");
    }
}
