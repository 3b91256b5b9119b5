/*
 * Drives place, interact and break handling through real Bukkit events on the shared test server,
 * then checks the block records, armor stands, held items and drops that result. Two types are
 * registered once. One is a sponge block with display and inner stands and a shared counting
 * event; the other is a wand type whose stick item places gold blocks. A listener registered at
 * setup copies two static flags into the cancel state of each RandomBlockPlaceEvent and
 * RandomBlockBreakEvent, so tests set a flag just around one call and reset it. Each test uses its
 * own coordinates in the one world, so their blocks do not collide.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.stuf.randomblocks.events.RandomBlockBreakEvent;
import fun.stuf.randomblocks.events.RandomBlockPlaceEvent;
import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.randomblocks.randomblock.Event.EventType;
import fun.stuf.utils.Items;
import fun.stuf.utils.Loc;

import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlaceBreakTest {
    private static TestBlock sponge;
    private static TestBlock wand;
    /**
     * Shared by every test, so its break count builds up; tests read it before acting and compare
     * against that reading.
     */
    private static final TestBlock.TestEvent event = new TestBlock.TestEvent("boom", EventType.GOOD, 1);
    /**
     * The listener reads this on every place event, so it must be reset afterwards or later
     * placements would be cancelled too.
     */
    private static boolean cancelPlace;
    private static boolean cancelBreak;
    private static World world;
    private int x;

    @BeforeAll
    static void register() throws Exception {
        TestServer.get();
        world = Bukkit.getWorld("world");
        sponge = new TestBlock("sponge_block", Material.SPONGE);
        sponge.setDisplayName("Sponge").setUseDisplayStand(true).setUseInnerStand(true).setInnerTexture(Material.GOLD_BLOCK).addEvent(event);
        wand = new TestBlock("wand_block", new ItemStack(Material.STICK), Material.GOLD_BLOCK);
        wand.addEvent(new TestBlock.TestEvent("quiet", EventType.NEUTRAL, 1));
        RandomBlocks.getInstance().addRandomBlock(sponge);
        RandomBlocks.getInstance().addRandomBlock(wand);
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void onPlace(RandomBlockPlaceEvent e) { e.setCancelled(cancelPlace); }

            @EventHandler
            void onBreak(RandomBlockBreakEvent e) { e.setCancelled(cancelBreak); }
        }, RandomBlocks.getInstance());
    }

    /** Places a sponge random block with luck 3 as the server does: the block is set, then the event fires. */
    private BlockPlaceEvent placeSponge(CraftPlayer player, Block block) {
        block.setType(Material.SPONGE);
        // The placed item carries luck 3, which the break tests later expect to see in the event.
        BlockPlaceEvent e = new BlockPlaceEvent(block, block.getRelative(BlockFace.DOWN), sponge.getItemStack(1, (byte) 3), player);
        Bukkit.getPluginManager().callEvent(e);
        return e;
    }

    private static long armorStands() {
        // Counts stands across the whole world, so tests compare before and after instead of
        // against a fixed number.
        return world.getEntities().stream().filter(e -> e instanceof ArmorStand).count();
    }

    @Test
    void placingABlockItemRecordsTheRandomBlockWithItsStands() throws Exception {
        Block block = world.getBlockAt(10, 64, 0);
        assertFalse(placeSponge(TestServer.player(), block).isCancelled());
        // Block records are keyed by Loc, so the block's own location finds the entry.
        BlockInfo info = RandomBlocks.getInstance().getBlockInfo(new Loc(block.getLocation()));
        assertEquals(3, info.getLuck());
        assertEquals(sponge, RandomBlockAPI.getRandomBlockAt(block));
        assertEquals("Sponge", info.getDisplayStand().getCustomName());
        // The inner stand wears the inner texture as its helmet.
        assertEquals(Material.GOLD_BLOCK, info.getInnerStand().getEquipment().getHelmet().getType());
        assertEquals(Material.SPONGE, block.getType());
    }

    @Test
    void interactPlacesANonBlockItemAndHonoursTheSneakRule() throws Exception {
        CraftPlayer player = TestServer.player();
        player.getInventory().setItemInMainHand(wand.getItemStack(3, (byte) 0));
        Block chest = world.getBlockAt(20, 64, 0);
        chest.setType(Material.CHEST);
        // Without sneaking, a right click on a chest places nothing above it.
        interact(player, chest);
        assertFalse(RandomBlockAPI.isRandomBlockAt(chest.getRelative(BlockFace.UP)));
        player.setSneaking(true);
        interact(player, chest);
        // Sneaking places the wand's gold block on the clicked face and uses one of the three
        // items.
        assertEquals(Material.GOLD_BLOCK, chest.getRelative(BlockFace.UP).getType());
        assertEquals(2, player.getInventory().getItemInMainHand().getAmount());

        Block grass = world.getBlockAt(22, 64, 0);
        grass.setType(Material.TALL_GRASS);
        player.setGameMode(GameMode.CREATIVE);
        // Clicking tall grass places the random block in the grass's own position, not above it,
        // and in creative no item is used, so two remain.
        interact(player, grass);
        assertTrue(RandomBlockAPI.isRandomBlockAt(grass));
        assertEquals(2, player.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void interactPlacingTheLastItemKeepsItsLuckAndACancelledPlacementUsesNoItem() throws Exception {
        CraftPlayer player = TestServer.player();
        player.setGameMode(GameMode.SURVIVAL);
        player.setSneaking(false);
        Block stone = world.getBlockAt(24, 64, 0);
        stone.setType(Material.STONE);
        player.getInventory().setItemInMainHand(wand.getItemStack(1, (byte) 5));
        cancelPlace = true;
        // The listener cancels this placement, so the single item stays in hand.
        interact(player, stone);
        cancelPlace = false;
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
        interact(player, stone);
        // The second try places the block above the stone with luck 5 and empties the hand.
        assertEquals(5, RandomBlocks.getInstance().getBlockInfo(new Loc(stone.getRelative(BlockFace.UP).getLocation())).getLuck());
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
    }

    private static void interact(CraftPlayer player, Block clicked) {
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                player.getInventory().getItemInMainHand(), clicked, BlockFace.UP));
    }

    @Test
    void breakingRunsThePickedEventAndRemovesTheStandsItDoesNotKeep() throws Exception {
        CraftPlayer player = TestServer.player();
        Block block = world.getBlockAt(30, 64, 0);
        placeSponge(player, block);
        BlockInfo info = RandomBlocks.getInstance().getBlockInfo(new Loc(block.getLocation()));
        int runs = event.breaks;
        // Asks the event to keep its inner stand, so only the display stand should be removed
        // afterwards.
        event.keepInner = true;
        BlockBreakEvent e = new BlockBreakEvent(block, player);
        Bukkit.getPluginManager().callEvent(e);
        event.keepInner = false;
        assertEquals(runs + 1, event.breaks);
        // The event sees the luck the item carried when it was placed.
        assertEquals(3, event.last.getLuck());
        // Normal block drops are turned off, so the sponge itself does not drop.
        assertFalse(e.isDropItems());
        assertFalse(RandomBlockAPI.isRandomBlockAt(block));
        assertNull(info.getDisplayStand());
        assertNotNull(info.getInnerStand());
    }

    @Test
    void listenerAndOnPlaceCancelsLeaveNothingAndABreakCancelKeepsTheBlock() throws Exception {
        CraftPlayer player = TestServer.player();
        long stands = armorStands();
        cancelPlace = true;
        // First the listener's cancel, then the block type's own cancelPlace, cancels a placement;
        // neither may leave a stand or a block record behind.
        assertTrue(placeSponge(player, world.getBlockAt(40, 64, 0)).isCancelled());
        cancelPlace = false;
        sponge.cancelPlace = true;
        assertTrue(placeSponge(player, world.getBlockAt(41, 64, 0)).isCancelled());
        sponge.cancelPlace = false;
        assertEquals(stands, armorStands());
        assertFalse(RandomBlockAPI.isRandomBlockAt(world.getBlockAt(40, 64, 0)));
        assertFalse(RandomBlockAPI.isRandomBlockAt(world.getBlockAt(41, 64, 0)));

        Block block = world.getBlockAt(42, 64, 0);
        placeSponge(player, block);
        int runs = event.breaks;
        cancelBreak = true;
        BlockBreakEvent e = new BlockBreakEvent(block, player);
        // A cancelled break neither runs the event nor removes the block record.
        Bukkit.getPluginManager().callEvent(e);
        cancelBreak = false;
        assertTrue(e.isCancelled());
        assertEquals(runs, event.breaks);
        assertTrue(RandomBlockAPI.isRandomBlockAt(block));
    }

    @Test
    void silkTouchDropsTheItemAndCreativeOnlyRemovesTheBlock() throws Exception {
        CraftPlayer player = TestServer.player();
        Block block = world.getBlockAt(50, 64, 0);
        placeSponge(player, block);
        ItemStack pick = new ItemStack(Material.DIAMOND_PICKAXE);
        pick.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        player.getInventory().setItemInMainHand(pick);
        int runs = event.breaks;
        // With silk touch the block comes back as its item instead of running an event.
        Bukkit.getPluginManager().callEvent(new BlockBreakEvent(block, player));
        assertEquals(runs, event.breaks);
        assertFalse(RandomBlockAPI.isRandomBlockAt(block));
        // Joins each dropped item's luck and type tags, so "3sponge_block" matches only a sponge
        // item with luck 3; exactly one such drop must exist.
        assertEquals(1, world.getEntities().stream().filter(e -> e instanceof Item)
                .map(e -> Items.checkItem(((Item) e).getItemStack()).getNBTByte("RBLuck") + Items.checkItem(((Item) e).getItemStack()).getNBTString("RBName"))
                .filter("3sponge_block"::equals).collect(Collectors.toList()).size());

        Block other = world.getBlockAt(52, 64, 0);
        placeSponge(player, other);
        player.setGameMode(GameMode.CREATIVE);
        BlockBreakEvent e = new BlockBreakEvent(other, player);
        Bukkit.getPluginManager().callEvent(e);
        // Breaking in creative runs no event and leaves no record, and the break's own drop flag
        // is left set.
        assertEquals(runs, event.breaks);
        assertEquals(Material.AIR, other.getType());
        assertFalse(RandomBlockAPI.isRandomBlockAt(other));
        assertTrue(e.isDropItems());
    }
}
