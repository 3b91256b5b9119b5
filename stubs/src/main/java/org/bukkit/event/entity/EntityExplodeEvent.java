// Stand-in for the Minecraft server (Spigot 1.16.5): an entity explodes and takes the listed blocks with it.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;

public class EntityExplodeEvent extends EntityEvent {
    private final Location location;
    private final List<Block> blocks;

    /**
     * Unlike Spigot, this stub takes and keeps no yield; it has no getYield.
     */
    public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks) {
        super(entity);
        this.location = location;
        this.blocks = blocks;
    }

    public Location getLocation() { return location; }
    public List<Block> blockList() { return blocks; }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
