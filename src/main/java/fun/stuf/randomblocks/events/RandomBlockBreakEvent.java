/*
 * A cancellable Bukkit event fired when a random block is broken, carrying the block, its random
 * block, its luck, its two armor stands and the breaking entity. Handlers can cancel the break or
 * stop either stand from being removed, and the code firing the event reads these flags back once
 * all handlers have run. Both stand flags start true and the event starts uncancelled.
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

public class RandomBlockBreakEvent extends Event implements Cancellable {
	/**
	 * Bukkit needs a static handler list returned by both getHandlers and the static
	 * getHandlerList for a custom event to be called and listened to.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final RandomBlock randomBlock;
	private final byte luck;
	private final ArmorStand displayStand;
	private final ArmorStand innerStand;
	/**
	 * Null when no entity caused the break, as with explosions and burning.
	 */
	private Entity entity;
	private Block block;
	private World world;
	private Location center;
	private boolean removeDisplayStand;
	private Boolean removeInnerStand;
	private boolean cancel;
	
	public RandomBlockBreakEvent(@Nullable Entity entity, @NotNull Block block, @NotNull RandomBlock randomBlock, byte luck, @Nullable ArmorStand displayStand, @Nullable ArmorStand innerStand) {
		this.entity = entity;
		this.block = block;
		this.randomBlock = randomBlock;
		this.luck = luck;
		this.displayStand = displayStand;
		this.innerStand = innerStand;
		this.world = block.getWorld();
		// Middle of the block: a block at (10, 64, -3) gives (10.5, 64.5, -2.5).
		this.center = block.getLocation().add(0.5D, 0.5D, 0.5D);
		// Both stands are removed unless a handler clears these flags.
		this.removeDisplayStand = true;
		this.removeInnerStand = true;
		this.cancel = false;
	}
	
	
	public RandomBlock getRandomBlock() {
		return randomBlock;
	}
	
	public byte getLuck() {
		return luck;
	}
	
	@CheckForNull
	public Entity getEntity() {
		return this.entity;
	}
	
	public Block getBlock() {
		return this.block;
	}
	
	public World getWorld() {
		return this.world;
	}
	
	public Location getCenter() {
		return this.center;
	}
	
	public Boolean isRemoveDisplayStand() {
		return this.removeDisplayStand;
	}
	
	@CheckForNull
	public ArmorStand getDisplayStand() {
		return this.displayStand;
	}
	
	public void setRemoveDisplayStand(Boolean removeDisplayStand) {
		this.removeDisplayStand = removeDisplayStand;
	}
	
	public Boolean isRemoveInnerStand() {
		return this.removeInnerStand;
	}
	
	@CheckForNull
	public ArmorStand getInnerStand() {
		return this.innerStand;
	}
	
	public void setRemoveInnerStand(Boolean removeInnerStand) {
		this.removeInnerStand = removeInnerStand;
	}
	
	public boolean isCancelled() {
		return this.cancel;
	}
	
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
}
