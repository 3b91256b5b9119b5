// Stand-in for the Minecraft server (Spigot 1.16.5): an item entity appears in a world.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.HandlerList;

public class ItemSpawnEvent extends EntityEvent {
    public ItemSpawnEvent(Item item) {
        super(item);
    }

    @Override
    public Item getEntity() { return (Item) entity; }

    public Location getLocation() { return entity.getLocation(); }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
