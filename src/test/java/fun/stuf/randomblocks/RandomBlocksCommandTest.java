/*
 * Checks the rbs subcommands and tab completion as the test player sees them. register adds a
 * block type with a display stand and one good event named "ev", whose fields and break count the
 * tests read. run sends one command and returns all replies joined by newlines with colours
 * stripped. The player, plugin instance and world are looked up before each test, while registered
 * types and placed blocks stay on the shared server.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fun.stuf.randomblocks.randomblock.Event;
import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.Loc;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RandomBlocksCommandTest {
    private CraftPlayer player;
    private RandomBlocks rb;
    private World world;

    @BeforeEach
    void setUp() throws Exception {
        player = TestServer.player();
        rb = RandomBlocks.getInstance();
        world = player.getWorld();
    }

    private TestBlock.TestEvent register(String name, Material type) {
        TestBlock.TestEvent event = new TestBlock.TestEvent("ev", Event.EventType.GOOD, 1);
        rb.addRandomBlock(new TestBlock(name, type).setUseDisplayStand(true).addEvent(event));
        return event;
    }

    private String run(String args) {
        player.performCommand("rbs " + args);
        return ChatColor.stripColor(String.join("\n", player.takeMessages()));
    }

    private void lookAt(Location at) {
        Location eye = player.getEyeLocation();
        // Turns the player in place so the eye looks straight at the point.
        player.teleport(player.getLocation().setDirection(at.toVector().subtract(eye.toVector())));
    }

    @Test
    void testRunsTheEventInFrontOfTheFaceLookedAt() throws Exception {
        TestBlock.TestEvent event = register("tested", Material.SPONGE);
        Block target = world.getBlockAt(3, 65, 0);
        target.setType(Material.STONE);
        lookAt(target.getLocation().add(0.5, 0.5, 0.5));

        // A successful test run prints nothing.
        assertEquals("", run("test tested ev"));
        assertEquals(1, event.breaks);
        // The event runs at 2,65,0, the block in front of the face looked at, not in the stone
        // itself; it gets luck 0, and its display stand is removed afterwards.
        assertEquals(world.getBlockAt(2, 65, 0), event.last.getBlock());
        assertEquals(0, event.last.getLuck());
        assertTrue(event.last.getDisplayStand().isDead());

        // Looking up into air gives no target block, so the command reports that and the event
        // does not run again.
        lookAt(player.getEyeLocation().add(0, 5, 0));
        assertTrue(run("test tested ev").endsWith("You must be looking at a block for this to work"));
        assertEquals(1, event.breaks);
    }

    @Test
    void editSetsIntAndStringFieldsAndReportsABadValue() throws Exception {
        TestBlock.TestEvent event = register("edited", Material.SPONGE);

        // Fields are set by name with the value converted to the field's type: the int power goes
        // from 1 to 7, and the rest of the command becomes the string, so text becomes "good day".
        assertTrue(run("edit edited ev power 7").endsWith("from 1 to 7"));
        assertTrue(run("edit edited ev text good day").endsWith("from hello to good day"));
        assertEquals(7, event.power);
        assertEquals("good day", event.text);
        // Edited values are also recorded as strings, per type and per event.
        assertEquals("7", rb.getFieldValues("edited").get("ev").get("power"));
        assertEquals("good day", rb.getFieldValues("edited").get("ev").get("text"));

        // A value that does not parse as an int reports an error and leaves the field at 7.
        assertTrue(run("edit edited ev power abc").contains("Something went wrong trying to edit the field"));
        assertEquals(7, event.power);
    }

    private static boolean registered(Recipe recipe) {
        // Compares by identity, so only the very same recipe object counts as registered.
        for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext(); )
            if (it.next() == recipe) return true;
        return false;
    }

    @Test
    void enableAndDisableMoveABlockWithItsRecipeAndAnEvent() throws Exception {
        Recipe recipe = new ShapedRecipe(new NamespacedKey(rb, "k"), new ItemStack(Material.SPONGE))
                .shape("ss").setIngredient('s', Material.STONE);
        RandomBlock block = new TestBlock("toggled", Material.SPONGE)
                .addEvent(new TestBlock.TestEvent("ev", Event.EventType.GOOD, 1)).setRecipe(recipe);
        rb.addRandomBlock(block);

        // Disabling moves the type from the enabled map to the disabled map and removes its
        // recipe; a second disable finds no enabled type and reports that.
        run("disable toggled");
        assertSame(block, rb.getDisabledRandomBlocks().get("toggled"));
        assertFalse(rb.getRandomBlocks().containsKey("toggled"));
        assertFalse(registered(recipe));
        assertTrue(run("disable toggled").endsWith("There is no random block with the name toggled"));

        // Enabling moves the type back and registers the same recipe again.
        run("enable toggled");
        assertSame(block, rb.getRandomBlocks().get("toggled"));
        assertFalse(rb.getDisabledRandomBlocks().containsKey("toggled"));
        assertTrue(registered(recipe));

        // Disabling an event hides it from getEvent; enabling it restores it and empties the
        // disabled list.
        run("disable toggled ev");
        assertNull(block.getEvent("ev"));
        assertTrue(run("disable toggled ev").endsWith("There is no event for toggled with the name ev"));
        run("enable toggled ev");
        assertNotNull(block.getEvent("ev"));
        assertTrue(block.getDisabledEvents().isEmpty());
    }

    @Test
    void buggeredFixRestoresAndRemoveClearsChangedBlocks() throws Exception {
        register("bugged", Material.SPONGE);
        Block block = world.getBlockAt(20, 70, 0);
        RandomBlockAPI.setRandomBlock(block, rb.getRandomBlock("bugged"), (byte) 0);
        ArmorStand stand = rb.getBlockInfo(new Loc(block.getLocation())).getDisplayStand();

        // Changing the block under an existing record makes it buggered; fix sets the type's block
        // back.
        block.setType(Material.DIRT);
        assertTrue(run("buggered fix").endsWith("Successfully fixed all buggered random blocks"));
        assertEquals(Material.SPONGE, block.getType());

        block.setType(Material.DIRT);
        // remove instead sets the block to air, drops its record and kills its display stand.
        assertTrue(run("buggered remove").endsWith("Successfully removed all buggered random blocks"));
        assertEquals(Material.AIR, block.getType());
        assertFalse(rb.hasBlockInfo(new Loc(block.getLocation())));
        assertTrue(stand.isDead());

        // Only fix and remove are options.
        assertTrue(run("buggered mend").endsWith("is not an option for buggered random blocks"));
    }

    private Block place(String name, World in, int x) {
        Block block = in.getBlockAt(x, 80, 0);
        RandomBlockAPI.setRandomBlock(block, rb.getRandomBlock(name), (byte) 0);
        return block;
    }

    @Test
    void deleteRemovesOneTypeInOneWorldThenEveryBlock() throws Exception {
        register("gone", Material.SPONGE);
        register("kept", Material.GOLD_BLOCK);
        World other = TestServer.get().addWorld("other");
        Block gone = place("gone", world, 0);
        List<Block> kept = List.of(place("gone", other, 0), place("kept", world, 1), place("kept", other, 1));

        // The arguments are type then world: only "gone" blocks in "world" are removed, while the
        // same type in "other" and the other type in both worlds stay.
        run("delete gone world");
        assertEquals(Material.AIR, gone.getType());
        assertFalse(RandomBlockAPI.isRandomBlockAt(gone));
        for (Block block : kept)
            assertTrue(RandomBlockAPI.isRandomBlockAt(block) && block.getType() != Material.AIR);

        // @all as both type and world removes every recorded block.
        run("delete @all @all");
        assertTrue(rb.getBlockLocs().isEmpty());
        for (Block block : kept)
            assertEquals(Material.AIR, block.getType());
    }

    private List<String> complete(String... args) {
        PluginCommand command = rb.getCommand("randomblocks");
        return command.getTabCompleter().onTabComplete(player, command, "rbs", args);
    }

    @Test
    void tabCompletesEachArgumentPosition() throws Exception {
        register("tabbed", Material.SPONGE);

        // Each argument position completes the names that start with what was typed, so "e"
        // matches both edit and enable.
        assertEquals(List.of("edit", "enable"), complete("e"));
        assertEquals(List.of("tabbed"), complete("edit", "tab"));
        assertEquals(List.of("remove"), complete("buggered", "r"));
        assertEquals(List.of("ev"), complete("test", "tabbed", ""));
        assertEquals(List.of("world"), complete("delete", "@all", "w"));
        assertEquals(List.of("power"), complete("edit", "tabbed", "ev", "p"));
        // After a field name, the completion shows the field's type and current value.
        assertEquals(List.of("int=1"), complete("edit", "tabbed", "ev", "power", ""));

        // A disabled event still appears when completing enable, both for the type and for the
        // event name.
        rb.getRandomBlock("tabbed").disableEvent("ev");
        assertEquals(List.of("tabbed"), complete("enable", "tab"));
        assertEquals(List.of("ev"), complete("enable", "tabbed", ""));
    }
}
