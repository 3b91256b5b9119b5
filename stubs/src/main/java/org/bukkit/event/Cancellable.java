// Stand-in for the Minecraft server (Spigot 1.16.5): an event that listeners can cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
