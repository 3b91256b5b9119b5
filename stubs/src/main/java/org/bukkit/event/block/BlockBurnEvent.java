// Stand-in for the Minecraft server (Spigot 1.16.5): a block burns away.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockBurnEvent extends BlockEvent {
    public BlockBurnEvent(Block block) {
        super(block);
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
