// Stand-in for the Minecraft server (Spigot 1.16.5): a player known by name or UUID.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
}
