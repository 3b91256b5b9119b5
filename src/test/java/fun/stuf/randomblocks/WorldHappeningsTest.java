/*
 * Fires Bukkit world events straight into the plug-in's listeners and checks how recorded random
 * blocks react. Explosions, burning and fading either run the type's break event or drop the
 * type's item. Pistons, flowing and falling move a record together with its two stands. Dropped or
 * spawned items inside a recorded block become that block's item. Each test makes a new type
 * through type, which also sets the static event, and places blocks with luck 3 through place. The
 * helpers then assert that records and stands are gone, that items carry the name and luck, or
 * that stands sit at their offsets. All tests share one server and world, so each uses its own
 * coordinates and its own type name.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.stuf.randomblocks.TestBlock.TestEvent;
import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.randomblocks.randomblock.Event.EventType;
import fun.stuf.utils.Items;
import fun.stuf.utils.Loc;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldHappeningsTest {
    /**
     * These are shared by all tests of the class and set once in start before any test runs.
     */
    static CraftServer server;
    static World world;
    static RandomBlocks rb;
    /**
     * This counter gives each type a unique name such as world1 and world2, because every type is
     * added to the one shared plug-in instance.
     */
    static int types;
    /** The one event of the type that type() made last. */
    static TestEvent event;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.get();
        world = server.getWorlds().get(0);
        rb = RandomBlocks.getInstance();
    }

    /** A new type with both stands and one event. */
    static TestBlock type(Material material) {
        TestBlock type = new TestBlock("world" + (++types), material);
        // Both stands are turned on so that every move and removal can be checked on them.
        type.setUseDisplayStand(true).setUseInnerStand(true);
        // event is overwritten on each call, so a test that makes two types must keep the first
        // type's event in a local before calling type again.
        type.addEvent(event = new TestEvent("e", EventType.GOOD, 1));
        rb.addRandomBlock(type);
        return type;
    }

    static BlockInfo place(Block block, TestBlock type) {
        // Luck 3 is the value that assertRandomItem expects on the resulting items.
        RandomBlockAPI.setRandomBlock(block, type, (byte) 3);
        return rb.getBlockInfo(new Loc(block.getLocation()));
    }

    static void fire(org.bukkit.event.Event e) {
        Bukkit.getPluginManager().callEvent(e);
    }

    static void assertGone(Block block, BlockInfo info) {
        assertNull(rb.getBlockInfo(new Loc(block.getLocation())));
        // info is the object returned at placement, so null stands on it show that its stands were
        // cleared, not only that the map entry is gone.
        assertTrue(info.getDisplayStand() == null && info.getInnerStand() == null);
    }

    /** The items in the block, which must carry the type's name and the stored luck. */
    static void assertDropped(Block block, TestBlock type, int count) {
        int found = 0;
        for (Entity e : world.getEntities()) {
            // Items are counted where Loc.compare matches their location to the block's, so a
            // count of 0 asserts that nothing dropped there.
            if (e instanceof Item && Loc.compare(e.getLocation(), block.getLocation())) {
                assertRandomItem((Item) e, type);
                found++;
            }
        }
        assertEquals(count, found);
    }

    static void assertRandomItem(Item item, TestBlock type) {
        assertEquals(type.getName(), Items.checkItem(item.getItemStack()).getNBTString("RBName"));
        assertEquals(3, Items.checkItem(item.getItemStack()).getNBTByte("RBLuck"));
    }

    /** The stands of the info stand at the offsets that placement gives them from the block corner. */
    static void assertStandsAt(BlockInfo info, Location corner) {
        // The display stand sits 0.8 above the corner and the inner stand 1.15 below it, both
        // centred at 0.5 on x and z; for a block at (0, 22, 0) the display stand is at (0.5, 22.8,
        // 0.5).
        assertEquals(corner.clone().add(0.5, 0.8, 0.5).toVector(), info.getDisplayStand().getLocation().toVector());
        assertEquals(corner.clone().add(0.5, -1.15, 0.5).toVector(), info.getInnerStand().getLocation().toVector());
    }

    @Test
    void explosionRunsTheBreakEventAndACancelledOneDrops() {
        TestBlock type = type(Material.STONE);
        type.setTriggerOnExplode(true);
        // The first type's event is saved here, because the next call to type replaces event.
        TestEvent breaks = event;
        Block a = world.getBlockAt(0, 10, 0), b = world.getBlockAt(1, 10, 0);
        BlockInfo infoA = place(a, type);
        TestBlock cancelling = type(Material.STONE);
        cancelling.setTriggerOnExplode(true);
        // event now belongs to the second type, so only b's break is cancelled.
        event.cancel = true;
        BlockInfo infoB = place(b, cancelling);

        // One explosion covers both blocks. a runs its event and drops nothing, while b's
        // cancelled break makes it drop its item instead; both records and their stands are
        // removed.
        fire(new EntityExplodeEvent(null, a.getLocation(), Arrays.asList(a, b)));

        assertEquals(1, breaks.breaks);
        assertEquals(1, event.breaks);
        assertGone(a, infoA);
        assertGone(b, infoB);
        assertDropped(a, type, 0);
        assertDropped(b, cancelling, 1);
    }

    @Test
    void explosionWithoutTriggerDropsTheItem() {
        TestBlock type = type(Material.STONE);
        Block block = world.getBlockAt(0, 12, 0);
        BlockInfo info = place(block, type);

        // Without setTriggerOnExplode the event is not run, and the block only drops the type's
        // item.
        fire(new BlockExplodeEvent(block.getRelative(BlockFace.UP), Collections.singletonList(block)));

        assertEquals(0, event.breaks);
        assertGone(block, info);
        assertDropped(block, type, 1);
    }

    @Test
    void burningRunsTheBreakEventForSolidBlocksOnly() {
        TestBlock type = type(Material.OAK_PLANKS);
        type.setTriggerOnBurn(true);
        Block block = world.getBlockAt(0, 14, 0), torch = world.getBlockAt(1, 14, 0);
        BlockInfo info = place(block, type);
        place(torch, type);
        // The torch block keeps its record, but it is not solid, so its burn must neither run the
        // event nor remove the record.
        torch.setType(Material.TORCH);

        fire(new BlockBurnEvent(block));
        fire(new BlockBurnEvent(torch));

        // Of the two burn events, only the one on the solid planks runs the break event.
        assertEquals(1, event.breaks);
        assertGone(block, info);
        assertTrue(rb.hasBlockInfo(new Loc(torch.getLocation())));
    }

    @Test
    void burningWithoutTriggerDropsTheItem() {
        TestBlock type = type(Material.OAK_PLANKS);
        Block block = world.getBlockAt(0, 16, 0);
        BlockInfo info = place(block, type);

        fire(new BlockBurnEvent(block));

        assertEquals(0, event.breaks);
        assertGone(block, info);
        assertDropped(block, type, 1);
    }

    @Test
    void fadingBreaksAndACancelledBreakCancelsTheFade() {
        // isTriggerOnFade is static and shared by every type, so the test sets it before firing.
        RandomBlocks.isTriggerOnFade = true;
        TestBlock type = type(Material.STONE);
        Block block = world.getBlockAt(0, 18, 0);
        BlockInfo info = place(block, type);
        event.cancel = true;
        BlockFadeEvent fade = new BlockFadeEvent(block);

        // The cancelled break cancels the fade and keeps the record. The second fade then breaks
        // normally, which gives two runs of the event in total.
        fire(fade);

        assertTrue(fade.isCancelled());
        assertTrue(rb.hasBlockInfo(new Loc(block.getLocation())));
        event.cancel = false;
        fade = new BlockFadeEvent(block);
        fire(fade);
        assertFalse(fade.isCancelled());
        assertEquals(2, event.breaks);
        assertGone(block, info);
    }

    @Test
    void fadingWithoutTriggerDropsTheItem() {
        RandomBlocks.isTriggerOnFade = false;
        TestBlock type = type(Material.STONE);
        Block block = world.getBlockAt(0, 20, 0);
        BlockInfo info = place(block, type);

        fire(new BlockFadeEvent(block));
        // The flag is set back to true after the fade, so it does not stay false for later tests.
        RandomBlocks.isTriggerOnFade = true;

        assertEquals(0, event.breaks);
        assertGone(block, info);
        assertDropped(block, type, 1);
    }

    @Test
    void pistonPushesRecordsAndStandsOneBlock() {
        TestBlock type = type(Material.STONE);
        Block a = world.getBlockAt(0, 22, 0), b = a.getRelative(BlockFace.EAST), c = b.getRelative(BlockFace.EAST);
        BlockInfo infoA = place(a, type), infoB = place(b, type);

        // The piston is west of a and pushes east, so each record moves one block east, b's record
        // onto c, and the stands follow. The display UUIDs show which record ended up where.
        fire(new BlockPistonExtendEvent(a.getRelative(BlockFace.WEST), Arrays.asList(a, b), BlockFace.EAST));

        assertNull(rb.getBlockInfo(new Loc(a.getLocation())));
        assertEquals(infoA.getDisplayUUID(), rb.getBlockInfo(new Loc(b.getLocation())).getDisplayUUID());
        assertEquals(infoB.getDisplayUUID(), rb.getBlockInfo(new Loc(c.getLocation())).getDisplayUUID());
        assertStandsAt(infoA, b.getLocation());
        assertStandsAt(infoB, c.getLocation());
    }

    @Test
    void pistonPullsRecordAndStandsOneBlock() {
        TestBlock type = type(Material.STONE);
        Block block = world.getBlockAt(0, 24, 2), to = block.getRelative(BlockFace.DOWN);
        BlockInfo info = place(block, type);

        // A retract with face DOWN pulls the block from y 24 to y 23, and the inner stand UUID
        // identifies the record at its new block.
        fire(new BlockPistonRetractEvent(world.getBlockAt(0, 22, 2), Collections.singletonList(block), BlockFace.DOWN));

        assertNull(rb.getBlockInfo(new Loc(block.getLocation())));
        assertEquals(info.getInnerUUID(), rb.getBlockInfo(new Loc(to.getLocation())).getInnerUUID());
        assertStandsAt(info, to.getLocation());
    }

    @Test
    void flowMovesRecordAndStandsToTheToBlock() {
        TestBlock type = type(Material.DRAGON_EGG);
        Block block = world.getBlockAt(0, 26, 0), to = world.getBlockAt(3, 25, -2);
        BlockInfo info = place(block, type);

        // The flow target (3, 25, -2) is not next to the block, yet the record and stands still
        // move to exactly that block.
        fire(new BlockFromToEvent(block, to));

        assertNull(rb.getBlockInfo(new Loc(block.getLocation())));
        assertEquals(info.getDisplayUUID(), rb.getBlockInfo(new Loc(to.getLocation())).getDisplayUUID());
        assertStandsAt(info, to.getLocation());
    }

    @Test
    void aDropInAnotherRecordedBlockBecomesItsItem() {
        TestBlock type = type(Material.STONE);
        Block broken = world.getBlockAt(0, 28, 0), other = world.getBlockAt(0, 29, 0);
        // Dropped before the records exist, so that only the drop event can change them.
        Item inOther = world.dropItem(other.getLocation().add(0.5, 0.2, 0.5), new ItemStack(Material.DIRT));
        Item inBroken = world.dropItem(broken.getLocation().add(0.5, 0.2, 0.5), new ItemStack(Material.DIRT));
        BlockInfo info = place(other, type);
        place(broken, type);

        // The drop event for broken lists an item lying inside other. That item becomes other's
        // random item, and other's record and stands are removed, while the item inside broken
        // stays plain DIRT and broken keeps its record.
        fire(new BlockDropItemEvent(broken, null, Arrays.asList(inBroken, inOther)));

        assertRandomItem(inOther, type);
        assertGone(other, info);
        assertEquals(Material.DIRT, inBroken.getItemStack().getType());
        assertTrue(rb.hasBlockInfo(new Loc(broken.getLocation())));
    }

    @Test
    void fallingBlockCarriesItsRecordAndStandsAndLands() {
        TestBlock type = type(Material.SAND);
        Block block = world.getBlockAt(0, 40, 0);
        BlockInfo info = place(block, type);
        // The falling entity spawns at the block's centre in x and z, at the block's own height.
        FallingBlock falling = world.spawnFallingBlock(block.getLocation().add(0.5, 0, 0.5), Material.SAND, (byte) 0);

        // A change to AIR made by the falling entity takes the record off the block; the block
        // itself is set to AIR by hand afterwards.
        fire(new EntityChangeBlockEvent(falling, block, Material.AIR));
        block.setType(Material.AIR);

        assertNull(rb.getBlockInfo(new Loc(block.getLocation())));
        // After each tick the stands follow the entity. After i drops of 0.75 they sit 0.75 times
        // i below their starting offsets, so 2.25 below after the third drop.
        for (int i = 1; i <= 3; i++) {
            falling.teleport(falling.getLocation().subtract(0, 0.75, 0));
            server.tick(1);
            assertStandsAt(info, block.getLocation().subtract(0, 0.75 * i, 0));
        }
        falling.teleport(falling.getLocation().subtract(0, 0.75, 0));
        Block landing = world.getBlockAt(0, 37, 0);
        // After a fourth drop the entity is 3 blocks down, at y 37. Turning landing into SAND puts
        // the record there and clears the entity's entry.
        fire(new EntityChangeBlockEvent(falling, landing, Material.SAND));

        assertEquals(info.getDisplayUUID(), rb.getBlockInfo(new Loc(landing.getLocation())).getDisplayUUID());
        assertNull(rb.getFallingBlockInfo(falling.getUniqueId()));
        assertStandsAt(info, landing.getLocation());
    }

    @Test
    void fallingBlockBreakingIntoAnItemGivesTheRandomItem() {
        TestBlock type = type(Material.GRAVEL);
        Block block = world.getBlockAt(0, 50, 0);
        BlockInfo info = place(block, type);
        FallingBlock falling = world.spawnFallingBlock(block.getLocation().add(0.5, 0, 0.5), Material.GRAVEL, (byte) 0);
        fire(new EntityChangeBlockEvent(falling, block, Material.AIR));
        falling.teleport(falling.getLocation().subtract(0, 3.5, 0));

        // An item is dropped where the entity is, and the entity is removed in the same tick; the
        // item becomes the random item and both stands are cleared.
        Item item = world.dropItem(falling.getLocation(), new ItemStack(Material.GRAVEL));
        falling.remove();
        server.tick(1);

        assertRandomItem(item, type);
        assertTrue(info.getDisplayStand() == null && info.getInnerStand() == null);
    }

    @Test
    void anItemSpawningInARecordedBlockBecomesItsItem() {
        TestBlock type = type(Material.STONE);
        Block block = world.getBlockAt(0, 60, 0);
        BlockInfo info = place(block, type);

        // The item spawned inside the recorded block turns into the type's item, and the block's
        // record and stands are removed.
        Item item = world.dropItemNaturally(block.getLocation(), new ItemStack(Material.COBBLESTONE));

        assertRandomItem(item, type);
        assertGone(block, info);
    }
}
