/*
 * Tests what the plug-in keeps across a restart and writes to disk: block records, disabled types
 * and events, event fields, luck chances and upgrades, the crafting recipe a type registers, and
 * the files written by /rbs savedata. The helpers turn state into values that can be compared:
 * type builds a TestBlock with GOOD events of weight 1, lines flattens block records to strings,
 * luck lists every chance plus the upgrades, and recipes lists the server's recipes in order.
 * Saved type state is applied when a type is added again after a reload, so the tests re-add types
 * before asserting on them.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.randomblocks.randomblock.Event;
import fun.stuf.randomblocks.randomblock.EventManager;
import fun.stuf.utils.Items;
import fun.stuf.utils.Loc;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class SaveLoadTest {

    /**
     * Each named event is GOOD with weight 1; RepairTimerTest builds its types here as well.
     */
    static TestBlock type(String name, Material material, String... events) {
        TestBlock block = new TestBlock(name, material);
        for (String event : events) block.addEvent(new TestBlock.TestEvent(event, Event.EventType.GOOD, 1));
        return block;
    }

    private static Set<String> lines(RandomBlocks rb) {
        // Each record becomes its key and value joined by a comma, so two sets of these compare
        // records regardless of map order.
        return rb.getBlockLocs().entrySet().stream().map(e -> e.getKey() + "," + e.getValue()).collect(Collectors.toSet());
    }

    private static List<Object> luck(EventManager m) {
        return List.of(m.isUsingLuck(), m.getGoodChanceAt0(), m.getNeutralChanceAt0(), m.getBadChanceAt0(),
                m.getGoodChanceAtPos100(), m.getNeutralChanceAtPos100(), m.getBadChanceAtPos100(),
                m.getGoodChanceAtNeg100(), m.getNeutralChanceAtNeg100(), m.getBadChanceAtNeg100(),
                new HashMap<>(m.getLuckUpgrades()));
    }

    private static List<Recipe> recipes() {
        List<Recipe> recipes = new ArrayList<>();
        // The iterator's order is kept, so the assertions below check both which recipes are
        // present and their order.
        Bukkit.recipeIterator().forEachRemaining(recipes::add);
        return recipes;
    }

    @Test
    void aRestartKeepsRecordsDisabledStateFieldsChancesAndUpgrades() throws Exception {
        CraftServer server = TestServer.get();
        RandomBlocks rb = RandomBlocks.getInstance();
        World world = Bukkit.getWorld("world");
        TestBlock trip = type("trip", Material.STONE, "good", "bad");
        trip.setUseDisplayStand(true);
        TestBlock off = type("tripoff", Material.DIRT, "any");
        rb.addRandomBlock(trip);
        rb.addRandomBlock(off);
        // Placing through the API records each block with the given luck, 7 and -3, and the record
        // strings include that luck.
        RandomBlockAPI.setRandomBlock(world.getBlockAt(1, 70, 1), trip, (byte) 7);
        RandomBlockAPI.setRandomBlock(world.getBlockAt(2, 70, 1), off, (byte) -3);
        // One disabled event and one disabled type are set up here; both must be restored after
        // the restart.
        trip.disableEvent("bad");
        rb.disableRandomBlock("tripoff");
        ((TestBlock.TestEvent) trip.getEvent("good")).power = 42;
        EventManager m = trip.getEventManager();
        m.setIsUsingLuck(true);
        m.setChanceAt0(10, 60, 30);
        m.setChanceAtPos100(70, 20, 10);
        m.setChanceAtNeg100(0, 30, 70);
        m.addLuckUpgrade(Material.DIAMOND, 20);
        m.addLuckUpgrade(Material.COAL, -5);
        // The snapshots are taken before the restart and compared with the state read back after
        // it.
        Set<String> records = lines(rb);
        List<Object> luck = luck(m);

        // The records must come back after shutdown and loadPlugins before any type is added to
        // the new instance.
        server.shutdown();
        server.loadPlugins();
        RandomBlocks fresh = RandomBlocks.getInstance();
        assertEquals(records, lines(fresh));
        // A new TestBlock with default state must pick up the saved disabled event, the power of
        // 42 and the luck settings when it is added.
        TestBlock again = type("trip", Material.STONE, "good", "bad");
        fresh.addRandomBlock(again);
        fresh.addRandomBlock(type("tripoff", Material.DIRT, "any"));
        assertTrue(fresh.hasRandomBlock("trip"));
        // tripoff was disabled before the restart and is listed as disabled again once it is
        // re-added.
        assertTrue(fresh.getDisabledRandomBlocks().containsKey("tripoff"));
        assertEquals(Set.of("bad"), again.getDisabledEvents().keySet());
        assertEquals(42, ((TestBlock.TestEvent) again.getEvent("good")).power);
        assertEquals(luck, luck(again.getEventManager()));
    }

    @Test
    void malformedUpgradesAreSkippedAndTheFileReplacesTheRest() throws Exception {
        TestServer.get();
        // A hand-written block file for the type "upgraded" is read when that type is added.
        File file = new File(TestServer.dataFolder(), "blocks/upgraded.yml");
        file.getParentFile().mkdirs();
        // Only DIRT:5 and diamond:-7 survive. STONE:200 is out of range for the byte the map
        // stores, GOLD_BLOCK has no amount, NOPE names no material, and the lowercase diamond is
        // read as DIAMOND.
        Files.writeString(file.toPath(), "luckUpgrades:\n- DIRT:5\n- STONE:200\n- GOLD_BLOCK\n- NOPE:3\n- diamond:-7\n");
        TestBlock block = type("upgraded", Material.STONE, "good");
        // COAL, which is set in code, is missing from the result: the upgrades read from the file
        // replace the type's own list.
        block.getEventManager().addLuckUpgrade(Material.COAL, 1);
        RandomBlocks.getInstance().addRandomBlock(block);
        assertEquals(Map.of(Material.DIRT, (byte) 5, Material.DIAMOND, (byte) -7), block.getEventManager().getLuckUpgrades());
    }

    @Test
    void theRecipeGivesTheTaggedItemAndFollowsTheTypesState() throws Exception {
        TestServer.get();
        RandomBlocks rb = RandomBlocks.getInstance();
        // plain belongs to no type and must stay registered, first in order, through every change
        // below.
        Recipe plain = new ShapedRecipe(new NamespacedKey(rb, "plain"), new ItemStack(Material.STONE));
        Bukkit.addRecipe(plain);
        Recipe shaped = new ShapedRecipe(new NamespacedKey(rb, "crafted"), new ItemStack(Material.STONE));
        TestBlock block = type("crafted", Material.STONE, "good");
        block.setRecipe(shaped);
        rb.addRandomBlock(block);
        // Adding the type tags its recipe's result item with RBName set to the type's name.
        assertEquals("crafted", Items.checkItem(shaped.getResult()).getNBTString("RBName"));
        assertEquals(List.of(plain, shaped), recipes());
        // Disabling removes only this type's recipe, and enabling adds it back after plain.
        rb.disableRandomBlock("crafted");
        assertEquals(List.of(plain), recipes());
        rb.enableRandomBlock("crafted");
        assertEquals(List.of(plain, shaped), recipes());

        // An anonymous Recipe that is not a ShapedRecipe still gets its result tagged and replaces
        // the type's earlier recipe on the server.
        Recipe custom = new Recipe() {
            private final ItemStack result = new ItemStack(Material.DIRT);
            @Override public ItemStack getResult() { return result; }
        };
        block.setRecipe(custom);
        assertEquals("crafted", Items.checkItem(custom.getResult()).getNBTString("RBName"));
        assertEquals(List.of(plain, custom), recipes());
        // A null recipe removes the type's recipe and registers nothing in its place.
        block.setRecipe(null);
        assertEquals(List.of(plain), recipes());
    }

    @Test
    void savedataWritesTheRecordsAndTheBlockFiles() throws Exception {
        TestServer.get();
        RandomBlocks rb = RandomBlocks.getInstance();
        TestBlock block = type("saved", Material.STONE, "good");
        rb.addRandomBlock(block);
        rb.addBlockInfo(new Loc(new Location(Bukkit.getWorld("world"), 5, 80, 5)), new BlockInfo("saved", (byte) 2, (UUID) null, null));
        ((TestBlock.TestEvent) block.getEvent("good")).text = "written";
        assertTrue(TestServer.player().performCommand("rbs savedata"));
        // The test waits for the server's async tasks before reading the files that the command
        // writes.
        Bukkit.getScheduler().awaitAsyncTasks();
        File folder = TestServer.dataFolder();
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder, "blockLocs.yml")).getStringList("blockLocs")
                .contains("world,5,80,5,saved,2,null,null"));
        // Event fields are saved under fieldVars, keyed by event name and then field name.
        assertEquals("written", YamlConfiguration.loadConfiguration(new File(folder, "blocks/saved.yml")).getString("fieldVars.good.text"));
    }
}
