// Stand-in for the Minecraft server (Spigot 1.16.5): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();
    File getDataFolder();
    boolean isEnabled();
}
