// Stand-in for the Minecraft server (Spigot 1.16.5): marks a class whose @EventHandler methods
// receive events.
package org.bukkit.event;

public interface Listener {
}
