// Stand-in for the Minecraft server (Spigot 1.16.5): the items a broken block dropped.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Unlike the server's event, it takes no BlockState of the broken block and has no getBlockState.
 */
public class BlockDropItemEvent extends BlockEvent {
    private final Player player;
    private final List<Item> items;

    public BlockDropItemEvent(Block block, Player player, List<Item> items) {
        super(block);
        this.player = player;
        this.items = items;
    }

    public Player getPlayer() { return player; }
    public List<Item> getItems() { return items; }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
