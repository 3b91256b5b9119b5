/*
 * Checks how random block items are made and handed out: the give command and giveRandomBlock, the
 * luck lore, the constructor's refusals and the forms of inner texture. say runs a command as the
 * test player, expects exactly one reply and returns it without colour codes. One lucky type with
 * luck turned on is registered once before the tests.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cryptomorin.xseries.SkullUtils;

import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.C;
import fun.stuf.utils.Items;
import fun.stuf.utils.Loc;

import java.util.Base64;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RandomBlockItemsTest {
    static RandomBlock lucky;

    @BeforeAll
    static void register() throws Exception {
        TestServer.get();
        lucky = new TestBlock("lucky", Material.SPONGE);
        lucky.getEventManager().setIsUsingLuck(true);
        RandomBlocks.getInstance().addRandomBlock(lucky);
    }

    static String say(CraftPlayer player, String command) {
        player.performCommand(command);
        List<String> messages = player.takeMessages();
        // The message list is shown on failure, so an extra or missing reply is easy to read.
        assertEquals(1, messages.size(), messages.toString());
        return C.strip(messages.get(0));
    }

    @Test
    void giveSplitsIntoStacksWithLuckLoreAndTags() throws Exception {
        CraftPlayer player = TestServer.player();
        // The arguments are player, type, luck and then amount.
        assertTrue(say(player, "rbs give " + player.getName() + " lucky 5 150").contains("Successfully gave 150"));

        ItemStack[] contents = player.getInventory().getContents();
        // 150 items fill stacks of 64, so 64 + 64 + 22 = 150 go in the first three slots and the
        // fourth stays empty.
        int[] amounts = { 64, 64, 22 };
        for (int i = 0; i < 3; i++) {
            assertEquals(amounts[i], contents[i].getAmount());
            // After a §b label, the lore colours positive luck §a, negative §c and zero §e.
            assertEquals(List.of("§bLuck: §a5"), contents[i].getItemMeta().getLore());
            assertEquals("lucky", Items.checkItem(contents[i]).getNBTString("RBName"));
            assertEquals(5, Items.checkItem(contents[i]).getNBTByte("RBLuck"));
        }
        assertNull(contents[3]);
    }

    @Test
    void giveDropsWhatDoesNotFitAtThePlayersFeet() throws Exception {
        CraftPlayer player = TestServer.player();
        // All 36 storage slots hold full stacks, so nothing more fits.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        RandomBlockAPI.giveRandomBlock(player, lucky, (byte) -2, 3);

        // Exactly one item entity must exist in the world: the three blocks, dropped as one stack
        // in the player's block.
        List<Entity> drops = player.getWorld().getEntities().stream().filter(Item.class::isInstance).toList();
        assertEquals(1, drops.size());
        Item dropped = (Item) drops.get(0);
        assertTrue(Loc.compare(player.getLocation(), dropped.getLocation()));
        assertEquals(3, dropped.getItemStack().getAmount());
        assertEquals(List.of("§bLuck: §c-2"), dropped.getItemStack().getItemMeta().getLore());
    }

    @Test
    void giveReportsEachError() throws Exception {
        CraftPlayer player = TestServer.player();
        String give = "rbs give " + player.getName();
        assertEquals("[RandomBlocks] There is no player with the name Nobody", say(player, "rbs give Nobody lucky 0 1"));
        assertEquals("[RandomBlocks] There is no random block with the name nosuch", say(player, give + " nosuch 0 1"));
        // 126 and -126 lie just outside the allowed -125 to 125, and "x" is not a number; -125
        // itself is accepted below.
        for (String luck : new String[] { "126", "-126", "x" })
            assertEquals("[RandomBlocks] Luck must be a number between -125 and 125 inclusive", say(player, give + " lucky " + luck + " 1"));
        // The amount must be a whole number above zero.
        for (String amount : new String[] { "0", "-1", "x" })
            assertEquals("[RandomBlocks] Amount must be a number greater than 0", say(player, give + " lucky 0 " + amount));
        assertTrue(say(player, give + " lucky -125 1").contains("Successfully gave"));
    }

    @Test
    void luckLoreOnlyWhenTheTypeUsesLuck() {
        // A type with luck off gives its items no lore at all, even with luck 3 in the tag.
        assertNull(new TestBlock("plain", Material.SPONGE).getItemStack(1, (byte) 3).getItemMeta().getLore());
        assertEquals(List.of("§bLuck: §e0"), lucky.getItemStack(1, (byte) 0).getItemMeta().getLore());
    }

    @Test
    void refusesBadNamesAirAndNonBlockTypes() {
        // Empty names and names with a hyphen or a space are refused, as are air items and a block
        // type that is not a block; a name with digits and an underscore is accepted.
        for (String name : new String[] { "", "gold-block", "two words" })
            assertThrows(IllegalArgumentException.class, () -> new TestBlock(name, Material.SPONGE), name);
        assertThrows(IllegalArgumentException.class, () -> new TestBlock("a", new ItemStack(Material.AIR), Material.SPONGE));
        assertThrows(IllegalArgumentException.class, () -> new TestBlock("a", new ItemStack(Material.CAVE_AIR), Material.SPONGE));
        assertThrows(IllegalArgumentException.class, () -> new TestBlock("a", Material.STICK));
        new TestBlock("gold_block2", Material.GOLD_BLOCK);
    }

    @Test
    void innerTextureFromNameUrlAndMaterialIsWornByTheInnerStand() throws Exception {
        RandomBlock block = new TestBlock("textured", Material.SPONGE).setUseInnerStand(true);

        // A plain name becomes a player head owned by that player.
        block.setInnerTexture("Notch");
        assertEquals("Notch", ((SkullMeta) block.getInnerTexture().getItemMeta()).getOwningPlayer().getName());

        String url = "http://textures.minecraft.net/texture/abc123";
        // A texture URL is stored as a base64 skin value whose decoded text holds the URL in a
        // "url" field.
        block.setInnerTexture(url);
        String value = SkullUtils.getSkinValue(block.getInnerTexture().getItemMeta());
        assertTrue(new String(Base64.getDecoder().decode(value)).contains("\"url\":\"" + url + "\""));

        // A material gives a plain one-item stack; any other argument type throws.
        block.setInnerTexture(Material.DIAMOND_BLOCK);
        assertEquals(new ItemStack(Material.DIAMOND_BLOCK), block.getInnerTexture());
        assertThrows(IllegalArgumentException.class, () -> block.setInnerTexture(42));

        org.bukkit.block.Block at = TestServer.get().getWorld("world").getBlockAt(5, 70, 5);
        // Placing the block puts the current inner texture on the inner stand's head.
        RandomBlockAPI.setRandomBlock(at, block, (byte) 0);
        assertEquals(new ItemStack(Material.DIAMOND_BLOCK),
                RandomBlocks.getInstance().getBlockInfo(new Loc(at.getLocation())).getInnerStand().getEquipment().getHelmet());
    }
}
