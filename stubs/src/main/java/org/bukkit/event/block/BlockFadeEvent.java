// Stand-in for the Minecraft server (Spigot 1.16.5): a block fades, melts or decays.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockFadeEvent extends BlockEvent {
    public BlockFadeEvent(Block block) {
        super(block);
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
