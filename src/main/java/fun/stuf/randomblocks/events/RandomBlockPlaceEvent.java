/*
 * Bukkit event that carries a RandomBlock's type, a luck byte, an optional entity and up to two
 * optional armor stands for one block, and that listeners can cancel. The world and the block's
 * center are worked out once in the constructor from the block.
 */
package fun.stuf.randomblocks.events;

import com.sun.istack.NotNull;
import com.sun.istack.Nullable;

import fun.stuf.randomblocks.randomblock.RandomBlock;

import javax.annotation.CheckForNull;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RandomBlockPlaceEvent extends Event implements Cancellable {

    /**
     * Bukkit finds handlers through the static getHandlerList, so one list is shared by every
     * instance and returned by both getHandlers and getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();

    private final RandomBlock randomBlock;
    private final byte luck;
    private final ArmorStand displayStand;
    private final ArmorStand innerStand;

    private Entity entity;
    private Block block;
    private World world;
    private Location center;
    private boolean cancel;
    

    /**
     * block must not be null, because its world and location are read here.
     */
    public RandomBlockPlaceEvent(@Nullable Entity entity, @NotNull Block block, @NotNull RandomBlock randomBlock,
                                 byte luck, @Nullable ArmorStand displayStand, @Nullable ArmorStand innerStand) {
        this.entity = entity;
        this.block = block;
        this.randomBlock = randomBlock;
        this.luck = luck;
        this.displayStand = displayStand;
        this.innerStand = innerStand;
        this.world = block.getWorld();
        // The offset moves from the block's corner to its middle: a block at (10, 64, -3) gives a
        // center of (10.5, 64.5, -2.5).
        this.center = block.getLocation().add(0.5, 0.5, 0.5);
        this.cancel = false;
    }

    public RandomBlock getRandomBlock() { return randomBlock; }
    public byte getLuck() { return luck; }
    @Nullable public Entity getEntity() { return entity; }
    public Block getBlock() { return block; }
    public World getWorld() { return world; }
    public Location getCenter() { return center; }
    @CheckForNull public ArmorStand getDisplayStand() { return displayStand; }
    @CheckForNull public ArmorStand getInnerStand() { return innerStand; }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }

    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }

}
