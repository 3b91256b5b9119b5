/*
 * Tests the periodic check of recorded blocks, which is driven by checkBuggeredInterval and
 * fixOrRemove in config.yml. Each test rewrites the config and restarts the plug-in through
 * restart. It then records blocks through record: some are left as STONE, some are changed to
 * DIRT, and some sit in a chunk that is then unloaded. Finally it advances the server tick by
 * tick. With fixOrRemove true, changed blocks are set back to STONE; with false, only their
 * records are dropped. Blocks in unloaded chunks are left alone, and an interval of -1 runs no
 * check.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.utils.Loc;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.Test;

class RepairTimerTest {
    private CraftServer server;
    private RandomBlocks rb;

    /**
     * Writes config.yml, restarts the plug-in so that it reads it, and adds a STONE type "kept".
     */
    private void restart(int interval, boolean fixOrRemove) throws Exception {
        server = TestServer.get();
        Files.writeString(new File(TestServer.dataFolder(), "config.yml").toPath(),
                "checkBuggeredInterval: " + interval + "\nfixOrRemove: " + fixOrRemove + "\n");
        // After the shutdown and plugin load, getInstance is asked again, so rb refers to the
        // newly loaded plug-in that has read the new config.
        server.shutdown();
        server.loadPlugins();
        rb = RandomBlocks.getInstance();
        rb.addRandomBlock(SaveLoadTest.type("kept", Material.STONE, "good"));
    }

    /**
     * A recorded block of the named type at (x, 70, 0), changed to DIRT unless intact.
     */
    private Block record(String name, int x, boolean intact) {
        Block block = Bukkit.getWorld("world").getBlockAt(x, 70, 0);
        block.setType(intact ? Material.STONE : Material.DIRT);
        // The record names a type but has no stands; the test blocks are STONE when intact and
        // DIRT when changed, so they either match the type's material or not.
        rb.addBlockInfo(new Loc(block.getLocation()), new BlockInfo(name, (byte) 0, (UUID) null, null));
        return block;
    }

    private boolean recorded(Block block) {
        return rb.hasBlockInfo(new Loc(block.getLocation()));
    }

    @Test
    void fixingResetsChangedBlocksInLoadedChunksEveryIntervalAndClearsUnknownTypes() throws Exception {
        restart(5, true);
        Block changed = record("kept", 0, false);
        Block away = record("kept", 100, false);
        // 100 >> 4 is chunk 6, away from chunk 0 where the other blocks lie, so unloading it must
        // make the check skip that block.
        Bukkit.getWorld("world").unloadChunk(100 >> 4, 0);
        // The type "gone" is never added, so this record is cleared: its block becomes AIR and its
        // record is dropped even though the block was intact.
        Block orphan = record("gone", 1, true);

        server.tick(1);
        assertEquals(Material.STONE, changed.getType());
        assertTrue(recorded(changed));
        assertEquals(Material.DIRT, away.getType());
        assertTrue(recorded(away));
        assertEquals(Material.AIR, orphan.getType());
        assertFalse(recorded(orphan));

        changed.setType(Material.DIRT);
        // The first check ran on tick 1, so with an interval of 5 the next one comes on tick 6.
        // After four more ticks the block is still DIRT, and after the fifth it is STONE again.
        server.tick(4);
        assertEquals(Material.DIRT, changed.getType());
        server.tick(1);
        assertEquals(Material.STONE, changed.getType());
    }

    @Test
    void removingDropsOnlyTheRecordsOfChangedBlocksInLoadedChunks() throws Exception {
        // An interval of 1 checks on the next tick, and fixOrRemove false removes the records of
        // changed blocks instead of restoring them.
        restart(1, false);
        Block changed = record("kept", 10, false);
        Block intact = record("kept", 11, true);
        Block away = record("kept", 200, false);
        Bukkit.getWorld("world").unloadChunk(200 >> 4, 0);

        server.tick(1);
        assertFalse(recorded(changed));
        assertEquals(Material.DIRT, changed.getType());
        assertTrue(recorded(intact));
        assertTrue(recorded(away));
    }

    @Test
    void minusOneTurnsTheTimerOff() throws Exception {
        restart(-1, true);
        Block changed = record("kept", 20, false);
        // With -1 no check runs, so the block stays DIRT even after three ticks.
        server.tick(3);
        assertEquals(Material.DIRT, changed.getType());
    }
}
