// Stand-in for the Minecraft server (Spigot 1.16.5): game modes.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
