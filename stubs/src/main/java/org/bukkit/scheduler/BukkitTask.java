// Stand-in for the Minecraft server (Spigot 1.16.5): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
