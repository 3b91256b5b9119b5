/*
 * Checks the Items builder and checker by building items on the test server that boot starts once,
 * then reading them back through Bukkit's item meta or Items.checkItem. Most tests chain Builder
 * calls ending in build, so a later call must not undo an earlier one; several asserts pin exactly
 * that, such as meta edits outliving NBT writes and enchanting. Kind-specific setters are tried on
 * matching and non-matching materials through one shared chain. Lore and NBT tests also pin edge
 * cases: negative and out-of-range indexes, an unsupported value type and missing keys.
 */
package fun.stuf.utils;

import static org.bukkit.Material.STONE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.stuf.randomblocks.TestServer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.TropicalFishBucketMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemsTest {

    /**
     * Runs once for the whole class, before any item is built.
     */
    @BeforeAll
    static void boot() throws Exception {
        TestServer.get();
    }

    /**
     * Five lines "a" to "e" give every lore test the same start, at indexes 0 to 4.
     */
    static Items.Builder five() {
        return Items.buildItem(STONE).setLore("a", "b", "c", "d", "e");
    }

    /**
     * Builds afresh and reads the lore back from the item's meta, so each assertion sees what
     * build produced.
     */
    static List<String> lore(Items.Builder builder) {
        return builder.build().getItemMeta().getLore();
    }

    @Test
    void loreIndexRules() {
        // Inserting at 1 puts the new line before "b", and its "&a" comes back as "§a".
        assertEquals(List.of("a", "§ax", "b", "c", "d", "e"), lore(five().insertLore(1, "&ax")));
        // Replacing at 1 with two lines overwrites "b" and "c", one line per argument.
        assertEquals(List.of("a", "x", "y", "d", "e"), lore(five().replaceLore(1, "x", "y")));
        // At the last index, "x" overwrites "e" and "y" runs past the end, growing the lore from
        // five lines to six.
        assertEquals(List.of("a", "b", "c", "d", "x", "y"), lore(five().replaceLore(4, "x", "y")));
        // Replacing by text swaps the whole line "bb" for "z"; a substring edit would have given
        // "zz".
        assertEquals(List.of("a", "z", "c"), lore(Items.buildItem(STONE).setLore("a", "bb", "c").replaceLore("b", "z")));
        // An index of -1 counts from the end, so "e" is removed.
        assertEquals(List.of("a", "b", "c", "d"), lore(five().removeLore(-1)));
        // With an end of -1 every line from index 1 on goes, "b" through "e", leaving only "a".
        assertEquals(List.of("a"), lore(five().removeLore(1, -1)));
        // A positive end is exclusive: 1 to 3 removes "b" and "c" but keeps "d".
        assertEquals(List.of("a", "d", "e"), lore(five().removeLore(1, 3)));
        // Out of range, or no lore: no change.
        assertEquals(lore(five()), lore(five().insertLore(-1, "x").removeLore(5).removeLore(3, 2).removeLore(0, 6)));
        assertNull(lore(Items.buildItem(STONE).insertLore(0, "x").removeLore(-1)));
    }

    @Test
    void nbtRoundTripForEachType() {
        // Writes one key per type the checker reads back, plus a char under "c" that the asserts
        // below expect to leave no key.
        ItemStack item = Items.buildItem(STONE).displayName("&aN")
                .addNBT("s", "v").addNBT("i", -7).addNBT("z", true).addNBT("b", (byte) -3)
                .addNBT("d", 2.5).addNBT("f", 1.5f).addNBT("l", 1L << 40).addNBT("h", (short) -9)
                .addNBT("c", 'c').build();
        Items.Checker check = Items.checkItem(item);
        assertEquals("v", check.getNBTString("s"));
        assertEquals(-7, check.getNBTInt("i"));
        assertTrue(check.getNBTBoolean("z"));
        // The byte -3 widens to an int for the comparison, so its sign must survive the round
        // trip.
        assertEquals(-3, check.getNBTByte("b"));
        // 2.5 and 1.5f are exact in binary, so exact equality works for both the double and the
        // float.
        assertEquals(2.5, check.getNBTDouble("d"));
        assertEquals(1.5f, check.getNBTFloat("f"));
        // 1L << 40 is 1099511627776, beyond the int range, so a value cut down to an int would
        // fail here.
        assertEquals(1L << 40, check.getNBTLong("l"));
        assertEquals(-9, check.getNBTShort("h"));
        // A meta edit made before addNBT survives it; an unsupported type writes nothing.
        assertEquals("§aN", item.getItemMeta().getDisplayName());
        assertTrue(check.hasNBT("s"));
        assertFalse(check.hasNBT("c"));
        // Missing keys.
        assertEquals("", check.getNBTString("none"));
        assertEquals(0, check.getNBTInt("none"));
        assertFalse(check.getNBTBoolean("none"));
    }

    @Test
    void plainMetaSettersSurviveEnchanting() {
        // Two flags are added and HIDE_DYE taken away again; both enchantments get level 10, then
        // DURABILITY is removed, so one flag and one enchantment remain.
        ItemStack item = Items.buildItem(Material.DIAMOND_SWORD).displayName("&cS").customModelData(7)
                .unbreakable(true).addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_DYE).removeItemFlags(ItemFlag.HIDE_DYE)
                .addEnchantments(10, Enchantment.DAMAGE_ALL, Enchantment.DURABILITY)
                .removeEnchantments(Enchantment.DURABILITY).build();
        ItemMeta meta = item.getItemMeta();
        assertEquals("§cS", meta.getDisplayName());
        assertEquals(7, meta.getCustomModelData());
        assertTrue(meta.isUnbreakable());
        assertEquals(Set.of(ItemFlag.HIDE_ENCHANTS), meta.getItemFlags());
        // Enchantments are read from the stack while the checks above read the meta, whose plain
        // fields must outlive the enchantment calls in the chain.
        assertEquals(Map.of(Enchantment.DAMAGE_ALL, 10), item.getEnchantments());
        // Custom model data must also stick on a player head, not only on plain items.
        assertEquals(5, Items.buildItem(Material.PLAYER_HEAD).customModelData(5).build().getItemMeta().getCustomModelData());
    }

    /**
     * Calls every kind-specific setter on one builder; each must act only when the material's meta
     * is of its kind and change nothing otherwise, which the test checks type by type.
     */
    static Items.Builder kinds(Material type) {
        return Items.buildItem(type).setPotionColor(Color.RED)
                .setBookTitle("&aT").setBookAuthor("me").addBookPages("one", "two").addBookPages(Arrays.asList("three")).setBookPage(2, "&bdeux")
                .addBannerPatterns(DyeColor.RED, PatternType.STRIPE_TOP, PatternType.CROSS).removeBannerPattern(0)
                .setLeatherColor(Color.BLUE).setTropFishBodyColor(DyeColor.LIME);
    }

    @Test
    void kindMetaOnMatchingItemsOnly() {
        assertEquals(Color.RED, ((PotionMeta) kinds(Material.POTION).build().getItemMeta()).getColor());
        BookMeta book = (BookMeta) kinds(Material.WRITTEN_BOOK).build().getItemMeta();
        assertEquals(List.of("§aT", "me"), List.of(book.getTitle(), book.getAuthor()));
        // Pages "one" and "two", then "three" from the list; page 2 counts from 1, so "two"
        // becomes "§bdeux".
        assertEquals(List.of("one", "§bdeux", "three"), book.getPages());
        BannerMeta banner = (BannerMeta) kinds(Material.WHITE_BANNER).build().getItemMeta();
        // Both patterns are added in red, then index 0, STRIPE_TOP, is removed, leaving only
        // CROSS.
        assertEquals(List.of(new Pattern(DyeColor.RED, PatternType.CROSS)), banner.getPatterns());
        assertEquals(Color.BLUE, ((LeatherArmorMeta) kinds(Material.LEATHER_BOOTS).build().getItemMeta()).getColor());
        assertEquals(DyeColor.LIME, ((TropicalFishBucketMeta) kinds(Material.TROPICAL_FISH_BUCKET).build().getItemMeta()).getBodyColor());

        // On stone none of the setters applies, so the result equals a bare stone stack.
        assertEquals(new ItemStack(STONE), kinds(STONE).build());
    }

    @Test
    void coloursParseStripAndSend() throws Exception {
        assertEquals("§aHi &zX §l", C.parse("&aHi &zX &L"));
        assertEquals("Hi &a", C.strip("§aHi &a"));
        assertArrayEquals(new String[] { "1", "2" }, C.strip(C.parse("&a1", "&b2")));
        CraftPlayer player = TestServer.player();
        C.msg(player, "&eHey");
        assertEquals(List.of("§eHey"), player.takeMessages());
    }
}
