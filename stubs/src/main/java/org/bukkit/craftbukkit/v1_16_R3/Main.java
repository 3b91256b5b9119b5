// Stand-in for the Minecraft server (Spigot 1.16.5): the start. It boots the server with the
// plug-ins on the classpath, adds one player and plays the lines of standard input as that
// player:
//   /<command>     runs the command
//   place X Y Z    uses the main-hand item there
//   break X Y Z    breaks the block
//   look X Y Z     turns toward the block
//   fall X Y Z D   lets the block fall D blocks, one a tick, and land
//   tick N         runs N server ticks
// After each line it prints the player's messages; after place, break and fall also the block's
// type and the items dropped. At the end of input the plug-ins are disabled.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        CraftServer server = CraftServer.start(new File(args.length > 0 ? args[0] : "plugins"));
        CraftPlayer player = server.addPlayer("Steve");
        World world = player.getWorld();
        System.out.println("Server started with player " + player.getName() + " in world " + world.getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            List<Entity> before = world.getEntities();
            String[] words = line.split("\\s+");
            Block block = words.length >= 4 && !line.startsWith("/") ? world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])) : null;
            if (line.startsWith("/")) player.performCommand(line.substring(1));
            else if (words[0].equals("place") && block != null) place(player, block);
            else if (words[0].equals("break") && block != null) breakBlock(player, block);
            else if (words[0].equals("look") && block != null) {
                Location eye = player.getEyeLocation();
                Location look = player.getLocation().setDirection(block.getLocation().add(0.5, 0.5, 0.5).toVector().subtract(eye.toVector()));
                player.teleport(look);
            } else if (words[0].equals("fall") && words.length == 5) block = fall(server, block, Integer.parseInt(words[4]));
            else if (words[0].equals("tick") && words.length == 2) server.tick(Integer.parseInt(words[1]));
            else System.out.println("Unknown line; use /<command>, place X Y Z, break X Y Z, look X Y Z, fall X Y Z D or tick N");
            for (String message : player.takeMessages())
                for (String part : ChatColor.stripColor(message).split("\n")) System.out.println("  message: " + part);
            if (block != null && !words[0].equals("look")) {
                System.out.println("  block " + block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType());
                for (Entity entity : world.getEntities())
                    if (entity instanceof Item && !before.contains(entity)) System.out.println("  dropped: " + describe(((Item) entity).getItemStack()));
            }
        }
        server.shutdown();
        System.out.println("Server stopped");
    }

    /**
     * A block item is set there and fires BlockPlaceEvent; another item right-clicks the top
     * face of the block below.
     */
    private static void place(CraftPlayer player, Block block) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType() == Material.AIR) {
            System.out.println("  nothing in hand");
        } else if (item.getType().isBlock()) {
            Material replaced = block.getType();
            block.setType(item.getType());
            BlockPlaceEvent event = new BlockPlaceEvent(block, block.getRelative(BlockFace.DOWN), item, player);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) block.setType(replaced);
            else if (player.getGameMode() != GameMode.CREATIVE) item.setAmount(item.getAmount() - 1);
        } else {
            Block below = block.getRelative(BlockFace.DOWN);
            Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, below, BlockFace.UP));
        }
    }

    /**
     * Fires BlockBreakEvent; unless it is cancelled the block becomes air and, with drops on,
     * drops its item.
     */
    private static void breakBlock(CraftPlayer player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        Material type = block.getType();
        block.setType(Material.AIR);
        if (event.isDropItems() && type != Material.AIR) block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(type));
    }

    /**
     * The block turns into a falling block (EntityChangeBlockEvent), which moves down one block a
     * tick and lands as a block again (EntityChangeBlockEvent on the air it fills). Returns the
     * landing block.
     */
    private static Block fall(CraftServer server, Block block, int distance) {
        Material type = block.getType();
        FallingBlock falling = block.getWorld().spawnFallingBlock(block.getLocation().add(0.5, 0, 0.5), type, (byte) 0);
        Bukkit.getPluginManager().callEvent(new EntityChangeBlockEvent(falling, block, Material.AIR));
        block.setType(Material.AIR);
        for (int i = 0; i < distance; i++) {
            falling.teleport(falling.getLocation().add(0, -1, 0));
            server.tick(1);
        }
        Block landing = falling.getLocation().getBlock();
        Bukkit.getPluginManager().callEvent(new EntityChangeBlockEvent(falling, landing, type));
        landing.setType(type);
        falling.remove();
        return landing;
    }

    private static String describe(ItemStack stack) {
        String name = stack.getItemMeta() == null ? null : stack.getItemMeta().getDisplayName();
        List<String> lore = stack.getItemMeta() == null ? null : stack.getItemMeta().getLore();
        return stack.getType() + " x" + stack.getAmount() + (name == null ? "" : " \"" + ChatColor.stripColor(name) + "\"")
                + (lore == null ? "" : " " + ChatColor.stripColor(String.join(" | ", lore)));
    }
}
