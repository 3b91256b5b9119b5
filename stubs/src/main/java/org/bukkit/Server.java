// Stand-in for the Minecraft server (Spigot 1.16.5): the server's API, implemented by CraftServer.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only some of Bukkit's Server methods and extends nothing, where Bukkit's Server extends
 * PluginMessageRecipient.
 */
public interface Server {
    String getVersion();
    Logger getLogger();
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    Entity getEntity(UUID uuid);
    List<World> getWorlds();
    World getWorld(String name);
    Player getPlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    OfflinePlayer getOfflinePlayer(String name);
    OfflinePlayer getOfflinePlayer(UUID id);
    boolean addRecipe(Recipe recipe);
    Iterator<Recipe> recipeIterator();
    ConsoleCommandSender getConsoleSender();
    boolean dispatchCommand(CommandSender sender, String commandLine);
    PluginCommand getPluginCommand(String name);
}
