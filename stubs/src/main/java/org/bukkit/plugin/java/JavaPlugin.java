// Stand-in for the Minecraft server (Spigot 1.16.5): the base of a plug-in's main class. The
// server creates it from plugin.yml and hands it its name, data folder and resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private URL resourceRoot;
    private boolean enabled;

    /**
     * Called by the server before the plug-in is enabled; resources are read relative to the
     * folder or jar that holds its plugin.yml.
     */
    final void init(String name, File dataFolder, URL resourceRoot) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.resourceRoot = resourceRoot;
    }

    public void onEnable() {}

    public void onDisable() {}

    @Override public String getName() { return name; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public boolean isEnabled() { return enabled; }

    public Logger getLogger() { return Logger.getLogger(name); }

    /**
     * Enabling calls onEnable and disabling calls onDisable.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public PluginCommand getCommand(String name) {
        PluginCommand command = Bukkit.getServer().getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /**
     * Copies the plug-in's resource into its data folder; an existing file is kept unless
     * replace is set.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = new URL(resourceRoot, resourcePath).openStream()) {
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + name, e);
        }
    }
}
