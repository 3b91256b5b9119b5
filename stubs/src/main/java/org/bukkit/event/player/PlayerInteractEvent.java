// Stand-in for the Minecraft server (Spigot 1.16.5): a player clicks, with the item in their hand,
// on a block face or the air. Cancelling it also denies both the item's and the block's use.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event implements Cancellable {
    private final Player player;
    private final Action action;
    private final ItemStack item;
    private final Block clickedBlock;
    private final BlockFace blockFace;
    private Result useItemInHand = Result.DEFAULT;
    /**
     * Spigot starts this at ALLOW, or DENY with no clicked block; here DEFAULT.
     */
    private Result useInteractedBlock = Result.DEFAULT;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clickedBlock, BlockFace blockFace) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
        this.blockFace = blockFace;
    }

    public Player getPlayer() { return player; }
    public Action getAction() { return action; }
    public ItemStack getItem() { return item; }
    public Block getClickedBlock() { return clickedBlock; }
    public BlockFace getBlockFace() { return blockFace; }
    public void setUseItemInHand(Result result) { this.useItemInHand = result; }
    public void setUseInteractedBlock(Result result) { this.useInteractedBlock = result; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) {
        // Here a separate flag; in Spigot, cancelled means the block's use is denied, and
        // uncancelling resets DENY to DEFAULT.
        this.cancelled = cancel;
        if (cancel) {
            useItemInHand = Result.DENY;
            useInteractedBlock = Result.DENY;
        }
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
