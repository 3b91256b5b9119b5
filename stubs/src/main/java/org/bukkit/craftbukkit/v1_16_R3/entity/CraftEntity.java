// Stand-in for the Minecraft server (Spigot 1.16.5): the state every entity shares.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    private final UUID uuid;
    private Location location;
    private boolean dead;
    private boolean persistent;
    private boolean invulnerable;
    private boolean silent;
    private boolean gravity = true;
    private String customName;
    private boolean customNameVisible;

    protected CraftEntity(UUID uuid, Location location) {
        this.uuid = uuid;
        this.location = location;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public boolean isDead() { return dead; }

    @Override
    public boolean teleport(Location to) {
        // Returns true and still moves a dead entity, where Spigot returns false for a dead entity
        // or one carrying passengers.
        if (to.getWorld() != location.getWorld() && !dead) {
            location.getWorld().removeEntity(this);
            to.getWorld().addEntity(this);
        }
        location = to.clone();
        return true;
    }

    @Override
    public void remove() {
        dead = true;
        location.getWorld().removeEntity(this);
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> found = location.getWorld().getNearbyEntities(location, x, y, z);
        found.remove(this);
        return found;
    }

    @Override public void setPersistent(boolean persistent) { this.persistent = persistent; }
    @Override public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    @Override public void setSilent(boolean silent) { this.silent = silent; }
    @Override public void setGravity(boolean gravity) { this.gravity = gravity; }
    @Override public void setCustomName(String name) { this.customName = name; }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
}
