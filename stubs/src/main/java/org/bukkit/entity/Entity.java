// Stand-in for the Minecraft server (Spigot 1.16.5): an entity in a world.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Declares only some of the server's Entity methods; others, such as getType, are missing.
 */
public interface Entity {
    UUID getUniqueId();
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    void remove();
    boolean isDead();
    List<Entity> getNearbyEntities(double x, double y, double z);
    void setPersistent(boolean persistent);
    void setInvulnerable(boolean invulnerable);
    void setSilent(boolean silent);
    void setGravity(boolean gravity);
    void setCustomName(String name);
    String getCustomName();
    void setCustomNameVisible(boolean visible);
}
