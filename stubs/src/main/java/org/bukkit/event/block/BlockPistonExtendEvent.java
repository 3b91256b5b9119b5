// Stand-in for the Minecraft server (Spigot 1.16.5): a piston pushes the listed blocks one block along its direction.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;

public class BlockPistonExtendEvent extends BlockEvent {
    private final List<Block> blocks;
    private final BlockFace direction;

    public BlockPistonExtendEvent(Block piston, List<Block> blocks, BlockFace direction) {
        super(piston);
        this.blocks = blocks;
        this.direction = direction;
    }

    public List<Block> getBlocks() { return blocks; }
    public BlockFace getDirection() { return direction; }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
