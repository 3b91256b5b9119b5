// Stand-in for the Minecraft server (Spigot 1.16.5): a small server with a world named
// "world" and any added later, its players, recipes, scheduler and the plug-ins found on the
// classpath. XSeries reads the server version from this class's package.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final List<World> worlds = new ArrayList<>();
    private final List<CraftPlayer> players = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final Map<UUID, OfflinePlayer> offlinePlayers = new HashMap<>();
    private final Console console = new Console();

    /**
     * The console keeps the messages sent to it, with colour codes stripped.
     */
    public class Console implements ConsoleCommandSender {
        private final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            messages.add(ChatColor.stripColor(message));
            logger.info(ChatColor.stripColor(message));
        }

        @Override
        public String getName() { return "CONSOLE"; }

        public List<String> getMessages() { return new ArrayList<>(messages); }
    }

    private File pluginsFolder;

    /**
     * Starts the server with its world and loads its plug-ins.
     */
    public static CraftServer start(File pluginsFolder) throws Exception {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        server.worlds.add(new World("world"));
        server.pluginsFolder = pluginsFolder;
        server.loadPlugins();
        return server;
    }

    /**
     * Creates and enables a new instance of every plug-in whose plugin.yml is on the classpath,
     * each with its data folder under the plug-ins folder. Run again after shutdown, it starts
     * them afresh.
     */
    public void loadPlugins() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (JavaPlugin plugin : JavaPluginLoader.loadPlugins(loader, pluginsFolder, commandMap)) {
            pluginManager.addPlugin(plugin);
            pluginManager.enablePlugin(plugin);
        }
    }

    /**
     * Disables the plug-ins, the last loaded first.
     */
    public void shutdown() {
        List<JavaPlugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        for (JavaPlugin plugin : plugins) pluginManager.disablePlugin(plugin);
    }

    /**
     * Adds another empty world with the given name.
     */
    public World addWorld(String name) {
        World world = new World(name);
        worlds.add(world);
        return world;
    }

    public CraftPlayer addPlayer(String name) {
        World world = worlds.get(0);
        CraftPlayer player = new CraftPlayer(name, new Location(world, 0.5, 64, 0.5));
        players.add(player);
        world.addEntity(player);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    @Override public String getVersion() { return "git-Stand-in-1 (MC: 1.16.5)"; }
    @Override public Logger getLogger() { return logger; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds); }
    @Override public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players); }
    @Override public Console getConsoleSender() { return console; }

    @Override
    public Entity getEntity(UUID uuid) {
        for (World world : worlds)
            for (Entity entity : world.getEntities())
                if (entity.getUniqueId().equals(uuid)) return entity;
        return null;
    }

    @Override
    public World getWorld(String name) {
        for (World world : worlds)
            if (world.getName().equals(name)) return world;
        return null;
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name matches here, while Bukkit's getPlayer falls back
        // to the online player whose name starts with the given text.
        for (CraftPlayer player : players)
            if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    /**
     * An offline player looked up by name is kept, so a later look-up by its UUID knows the name.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        if (online != null) return online;
        // Always makes the offline-mode UUID from the name, as an offline-mode server does, while
        // an online-mode server resolves the name to the account's own profile.
        OfflinePlayer player = offline(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        offlinePlayers.put(player.getUniqueId(), player);
        return player;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (CraftPlayer player : players)
            if (player.getUniqueId().equals(id)) return player;
        return offlinePlayers.computeIfAbsent(id, i -> offline(i, null));
    }

    private static OfflinePlayer offline(UUID id, String name) {
        return new OfflinePlayer() {
            @Override public String getName() { return name; }
            @Override public UUID getUniqueId() { return id; }
        };
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipe != null && recipes.add(recipe);
    }

    @Override
    public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
