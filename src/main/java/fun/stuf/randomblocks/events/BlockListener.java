/*
 * Keeps the plugin's per-location random block records, which it reads and writes through the
 * RandomBlocks instance, in step with whatever happens to the blocks that carry them. Explosions,
 * burning, fading and player breaks route through break or drop handling. Pistons, flowing and
 * falling blocks move a record and its armor stands to the new location. A falling block's record
 * is parked in a separate per-entity map until it lands or drops. Placement by a held random block
 * item, through normal block placement or a right click, is handed to RandomBlockAPI, and spawned
 * items at recorded locations are swapped for the random block item.
 */
package fun.stuf.randomblocks.events;

import fun.stuf.randomblocks.RandomBlockAPI;
import fun.stuf.randomblocks.RandomBlocks;
import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.Items;
import fun.stuf.utils.Loc;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.Vector;

public class BlockListener implements Listener {
	private final RandomBlocks rb;
	/**
	 * Clicked blocks that do something when right-clicked; a random block item is placed against
	 * one of these only while the player sneaks.
	 */
	private static final List<Material> interactable;
	/**
	 * Blocks that a right-click placement may occupy, or may take the place of when they are the
	 * clicked block itself.
	 */
	private static final List<Material> replaceable = new ArrayList<>();
	
	static {
		replaceable.add(Material.FIRE);
		replaceable.add(Material.STRUCTURE_VOID);
		replaceable.add(Material.SNOW);
		replaceable.add(Material.VINE);
		replaceable.add(Material.GRASS);
		replaceable.add(Material.TALL_GRASS);
		replaceable.add(Material.SEAGRASS);
		replaceable.add(Material.TALL_SEAGRASS);
		replaceable.add(Material.DEAD_BUSH);
		replaceable.add(Material.FERN);
		replaceable.add(Material.LARGE_FERN);
		replaceable.add(Material.AIR);
		replaceable.add(Material.CAVE_AIR);
		replaceable.add(Material.WATER);
		replaceable.add(Material.LAVA);
		replaceable.add(Material.BUBBLE_COLUMN);
		// XMaterial's isSupported guard adds these only on server versions that have the material,
		// so the static setup does not fail on older ones.
		if (XMaterial.CRIMSON_ROOTS.isSupported()) replaceable.add(XMaterial.CRIMSON_ROOTS.parseMaterial());
		if (XMaterial.NETHER_SPROUTS.isSupported()) replaceable.add(XMaterial.NETHER_SPROUTS.parseMaterial());
		if (XMaterial.WARPED_ROOTS.isSupported()) replaceable.add(XMaterial.WARPED_ROOTS.parseMaterial());
		
		interactable = new ArrayList<> ();
		interactable.add(Material.BEACON);
		interactable.add(Material.BREWING_STAND);
		interactable.add(Material.COMPARATOR);
		interactable.add(Material.REPEATER);
		interactable.add(Material.DAYLIGHT_DETECTOR);
		interactable.add(Material.DISPENSER);
		interactable.add(Material.DROPPER);
		interactable.add(Material.ENCHANTING_TABLE);
		interactable.add(Material.CHEST);
		interactable.add(Material.ENDER_CHEST);
		interactable.add(Material.FURNACE);
		interactable.add(Material.CRAFTING_TABLE);
		interactable.add(Material.NOTE_BLOCK);
		interactable.add(Material.HOPPER);
		interactable.add(Material.ANVIL);
		interactable.add(Material.CHIPPED_ANVIL);
		interactable.add(Material.DAMAGED_ANVIL);
		interactable.add(Material.SHULKER_BOX);
		interactable.add(Material.CAKE);
		interactable.add(Material.LEVER);
		interactable.add(Material.REDSTONE);
		interactable.add(Material.FLOWER_POT);
		interactable.add(Material.DRAGON_EGG);
		
		// Name filter over every Material: names containing LEGACY, IRON or END are skipped first,
		// so IRON_DOOR and IRON_TRAPDOOR stay out, while JUKEBOX and each colored SHULKER_BOX
		// match BOX and every trapdoor matches DOOR.
		for (final Material mat : Material.values()) {
			if (mat.name().contains("LEGACY")) continue;
			if (mat.name().contains("IRON")) continue;
			if (mat.name().contains("END")) continue;
			if (mat.name().contains("POTTED")) interactable.add(mat);
			else if (mat.name().contains("BUTTON")) interactable.add(mat);
			else if (mat.name().contains("BOX")) interactable.add(mat);
			else if (mat.name().contains("_BED")) interactable.add(mat);
			else if (mat.name().contains("DOOR")) interactable.add(mat);
			else if (mat.name().contains("GATE")) interactable.add(mat);
			else if (mat.name().contains("SIGN")) interactable.add(mat);
		}
		
		if (XMaterial.SMOKER.isSupported()) interactable.add(XMaterial.SMOKER.parseMaterial());
		if (XMaterial.CAMPFIRE.isSupported()) interactable.add(XMaterial.CAMPFIRE.parseMaterial());
		if (XMaterial.BLAST_FURNACE.isSupported()) interactable.add(XMaterial.BLAST_FURNACE.parseMaterial());
		if (XMaterial.SMITHING_TABLE.isSupported()) interactable.add(XMaterial.SMITHING_TABLE.parseMaterial());
		if (XMaterial.LECTERN.isSupported()) interactable.add(XMaterial.LECTERN.parseMaterial());
		if (XMaterial.BELL.isSupported()) interactable.add(XMaterial.BELL.parseMaterial());
		if (XMaterial.LOOM.isSupported()) interactable.add(XMaterial.LOOM.parseMaterial());
		if (XMaterial.CARTOGRAPHY_TABLE.isSupported()) interactable.add(XMaterial.CARTOGRAPHY_TABLE.parseMaterial());
		if (XMaterial.STONECUTTER.isSupported()) interactable.add(XMaterial.STONECUTTER.parseMaterial());
		if (XMaterial.BARREL.isSupported()) interactable.add(XMaterial.BARREL.parseMaterial());
	}
	
	
	/**
	 * Registers as a listener on construction, so creating this object is all it takes to start
	 * receiving events.
	 */
	public BlockListener(final RandomBlocks rb) {
		Bukkit.getPluginManager().registerEvents(this, rb);
		this.rb = rb;
	}
	
	
	
	@EventHandler
	private void onEntityExplode(final EntityExplodeEvent e) {
		onExplode(e.blockList());
	}
	
	
	@EventHandler
	private void onBlockExplode(final BlockExplodeEvent e) {
		onExplode(e.blockList());
	}
	
	
	/**
	 * Runs for every block an entity or block explosion removes; blocks with no record are skipped
	 * and records without a random block are just dropped.
	 */
	private void onExplode(final List<Block> blocks) {
		for (final Block block : blocks) {
			final Loc loc = new Loc(block.getLocation());
			BlockInfo info = rb.getBlockInfo(loc);
			if (info != null) {
				final ArmorStand displayStand = info.getDisplayStand();
				final ArmorStand innerStand = info.getInnerStand();
				final RandomBlock randomBlock = info.getRandomBlock();
				if (randomBlock != null) {
					// Only random blocks set to trigger on explosions fire the break event; the
					// entity is null since no player broke the block.
					if (randomBlock.isTriggerOnExplode()) {
						final RandomBlockBreakEvent rbBreakEvent = new RandomBlockBreakEvent(null, block, randomBlock, info.getLuck(), displayStand, innerStand);
						Bukkit.getPluginManager().callEvent(rbBreakEvent);
						if (!rbBreakEvent.isCancelled()) {
							// Cancellation is checked twice: plugins listening for the event can
							// cancel it, and then the outcome picked by luck can cancel it from
							// its onBreak.
							randomBlock.pickEvent(info.getLuck()).onBreak(rbBreakEvent);
							if (!rbBreakEvent.isCancelled()) {
								if (displayStand != null && rbBreakEvent.isRemoveDisplayStand()) displayStand.remove();
								if (innerStand != null && rbBreakEvent.isRemoveInnerStand()) innerStand.remove();
								// On a completed break the stands are removed only as the event's
								// flags allow, the record is cleared with false, and no item
								// drops.
								rb.removeBlockInfo(loc, false);
								continue;
							}
						}
					}
					// Reached when the random block doesn't trigger on explosions or the break was
					// cancelled: the block drops as its item, keeping its luck.
					RandomBlockAPI.dropRandomBlockItem(block, randomBlock, info.getLuck());
				}
				rb.removeBlockInfo(loc, true);
			}
		}
	}
	
	
	@EventHandler
	private void onPistonExtend(final BlockPistonExtendEvent e) {
		onPiston(e.getBlocks(), e.getDirection());
	}
	
	
	@EventHandler
	private void onPistonRetract(final BlockPistonRetractEvent e) {
		onPiston(e.getBlocks(), e.getDirection());
	}
	
	
	/**
	 * Works in two passes because a pushed row moves blocks onto each other's spots: with records
	 * at x=0 and x=1 pushed east, moving x=0 to x=1 in one pass could overwrite or later remove
	 * the other's record. All records are lifted first, then re-added at their new positions.
	 */
	private void onPiston(final List<Block> blocks, final BlockFace direction) {
		final HashMap<Block, BlockInfo> found = new HashMap<>();
		for (final Block block : blocks) {
			final Loc loc = new Loc(block.getLocation());
			final BlockInfo info = rb.getBlockInfo(loc);
			if (info != null) {
				found.put(block, info);
				rb.removeBlockInfo(loc, false);
			}
		}
		for (final Block block : found.keySet()) {
			final BlockInfo info = found.get(block);
			final RandomBlock randomBlock = info.getRandomBlock();
			if (randomBlock != null) {
				final Block toBlock = block.getRelative(direction);
				// Offset of one block in the piston's direction, for example (1, 0, 0) for EAST,
				// used to shift both armor stands by the same amount.
				final Vector toVec = toBlock.getLocation().toVector().subtract(block.getLocation().toVector());
				RandomBlockAPI.teleportArmorStands(toVec, info);
				rb.addBlockInfo(new Loc(toBlock.getLocation()), info);
			}
			else RandomBlockAPI.removeArmorStands(info);
		}
	}
	
	
	@EventHandler
	private void onBurn(final BlockBurnEvent e) {
		// Non-solid burning blocks are ignored, so their records stay as they are.
		if (e.getBlock().getType().isSolid()) {
			final Loc loc = new Loc(e.getBlock().getLocation());
			BlockInfo info = rb.getBlockInfo(loc);
			if (info != null) {
				final ArmorStand displayStand = info.getDisplayStand();
				final ArmorStand innerStand = info.getInnerStand();
				// The random block is looked up by the record's name here rather than taken from
				// the record itself; otherwise this follows the same trigger, cancel and drop
				// steps as explosions.
				final RandomBlock randomBlock = rb.getRandomBlock(info.getName());
				if (randomBlock != null) {
					if (randomBlock.isTriggerOnBurn()) {
						final RandomBlockBreakEvent rbBreakEvent = new RandomBlockBreakEvent(null, e.getBlock(), randomBlock, info.getLuck(), displayStand, innerStand);
						Bukkit.getPluginManager().callEvent(rbBreakEvent);
						if (!rbBreakEvent.isCancelled()) {
							randomBlock.pickEvent(info.getLuck()).onBreak(rbBreakEvent);
							if (!rbBreakEvent.isCancelled()) {
								if (displayStand != null && rbBreakEvent.isRemoveDisplayStand()) displayStand.remove();
								if (innerStand != null && rbBreakEvent.isRemoveInnerStand()) innerStand.remove();
								rb.removeBlockInfo(loc, false);
								return;
							}
						}
					}
					RandomBlockAPI.dropRandomBlockItem(e.getBlock(), randomBlock, info.getLuck());
				}
				rb.removeBlockInfo(loc, true);
			}
		}
	}
	
	
	@EventHandler
	private void onBlockBreak(final BlockBreakEvent e) {
		final int result = RandomBlockAPI.breakRandomBlock(e.getPlayer(), e.getBlock());
		// Result 0 keeps the break but suppresses the vanilla drops, 2 cancels the break, and any
		// other value leaves the event as it is.
		if (result == 0) e.setDropItems(false);
		else if (result == 2) e.setCancelled(true);
	}
	
	
	@EventHandler
	private void onBlockPlace(final BlockPlaceEvent e) {
		// The held item's RBName tag selects the random block; items without a registered name
		// place normally, and otherwise the placement result decides whether the event is
		// cancelled, using the item's RBLuck byte.
		final RandomBlock randomBlock = rb.getRandomBlock(Items.checkItem(e.getItemInHand()).getNBTString("RBName"));
		if (randomBlock != null) e.setCancelled(RandomBlockAPI.placeRandomBlock(e.getPlayer(), e.getBlock(), randomBlock, Items.checkItem(e.getItemInHand()).getNBTByte("RBLuck")));
	}
	
	
	@EventHandler
	private void onInteract(final PlayerInteractEvent e) {
		RandomBlock randomBlock;
		// Only non-block items can hold a random block here, since block items already go through
		// onBlockPlace.
		if (e.getItem() != null && !e.getItem().getType().isBlock()) {
			randomBlock = rb.getRandomBlock(Items.checkItem(e.getItem()).getNBTString("RBName"));
			if (randomBlock != null) {
				if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
					if (e.getClickedBlock() != null) {
						// Denying the item's own use keeps its vanilla right-click action from
						// also happening.
						e.setUseItemInHand(Event.Result.DENY);
						Block clickedBlock = e.getClickedBlock();
						Block placeBlock;
						// Clicking a replaceable block such as tall grass places into it;
						// otherwise the target is the neighbor on the clicked face, for example
						// the space above when clicking the top of stone.
						if (replaceable.contains(clickedBlock.getType())) placeBlock = clickedBlock;
						else placeBlock = clickedBlock.getRelative(e.getBlockFace());
						if (replaceable.contains(placeBlock.getType())) {
							// Right-clicking a chest or door without sneaking keeps its normal use
							// and places nothing.
							if (interactable.contains(clickedBlock.getType())) {
								if (e.getPlayer().isSneaking()) {
									e.setCancelled(RandomBlockAPI.placeRandomBlock(e.getPlayer(), placeBlock, randomBlock, Items.checkItem(e.getItem()).getNBTByte("RBLuck")));
									// Creative players keep the item, and a cancelled placement uses none.
									if (!e.isCancelled() && e.getPlayer().getGameMode() != GameMode.CREATIVE) e.getItem().setAmount(e.getItem().getAmount() - 1);
								}
							}
							else {
								// The clicked block is denied its own use so a click that places
								// the random block doesn't also trigger it.
								e.setUseInteractedBlock(Event.Result.DENY);
								e.setCancelled(RandomBlockAPI.placeRandomBlock(e.getPlayer(), placeBlock, randomBlock, Items.checkItem(e.getItem()).getNBTByte("RBLuck")));
								if (!e.isCancelled() && e.getPlayer().getGameMode() != GameMode.CREATIVE) e.getItem().setAmount(e.getItem().getAmount() - 1);
							}
						}
					}
				}
			}
		}
	}
	
	
	@EventHandler
	private void onBlockFromTo(final BlockFromToEvent e) {
		// The record at the source block follows it to the destination, and its stands are moved
		// by the same offset.
		final Loc loc = new Loc(e.getBlock().getLocation());
		final BlockInfo info = rb.getBlockInfo(loc);
		if (info != null) {
			final RandomBlock randomBlock = info.getRandomBlock();
			if (randomBlock != null) {
				final Block block = e.getBlock();
				final Block toBlock = e.getToBlock();
				final Vector toVec = toBlock.getLocation().toVector().subtract(block.getLocation().toVector());
				RandomBlockAPI.teleportArmorStands(toVec, info);
				rb.addBlockInfo(new Loc(toBlock.getLocation()), info);
			}
			// The old record is removed after the new one is added; the flag is false when the
			// record moved and true when there was no random block to move.
			rb.removeBlockInfo(loc, randomBlock == null);
		}
	}
	
	
	@EventHandler
	private void onBlockFade(final BlockFadeEvent e) {
		// With fade triggering on, a fade runs the full break path without a player and can be
		// cancelled by result 2; otherwise the block just drops its item.
		if (RandomBlocks.isTriggerOnFade) {
			final int result = RandomBlockAPI.breakRandomBlock(null, e.getBlock());
			if (result == 2) e.setCancelled(true);
		}
		else {
			final Loc loc = new Loc(e.getBlock().getLocation());
			final BlockInfo info = rb.getBlockInfo(loc);
			if (info != null) {
				final RandomBlock randomBlock = info.getRandomBlock();
				final Block block = e.getBlock();
				if (randomBlock != null) {
					RandomBlockAPI.dropRandomBlockItem(block, randomBlock, info.getLuck());
				}
				rb.removeBlockInfo(loc, true);
			}
		}
	}
	
	
	@EventHandler
	private void onBlockItemDrop(final BlockDropItemEvent e) {
		for (Item item : e.getItems()) {
			// Items at the broken block's own location are left alone; any item sitting on another
			// recorded location is swapped for that random block's item and the record cleared.
			if (!Loc.compare(item.getLocation(), e.getBlock().getLocation())) {
				final Loc loc = new Loc(item.getLocation());
				final BlockInfo info = rb.getBlockInfo(loc);
				if (info != null) {
					final RandomBlock randomBlock = info.getRandomBlock();
					if (randomBlock != null) {
						item.setItemStack(randomBlock.getItemStack(1, info.getLuck()));
					}
					rb.removeBlockInfo(loc, true);
				}
			}
		}
	}
	
	
	@EventHandler
	private void onEntityChangeBlock(final EntityChangeBlockEvent e) {
		if (e.getEntity() instanceof FallingBlock) {
			final FallingBlock fallingBlock = (FallingBlock) e.getEntity();
			// A non-air block here means a block is starting to fall: its record moves to the
			// falling entity; an air block means the entity is landing and its record returns to
			// the landing spot.
			if (e.getBlock().getType() != Material.AIR) {
				final Loc loc = new Loc(e.getBlock().getLocation());
				final BlockInfo info = rb.getBlockInfo(loc);
				if (info != null) {
					if (info.getRandomBlock() != null) {
						rb.addFallingBlockInfo(fallingBlock, info);
						rb.removeBlockInfo(loc, false);
					}
					else rb.removeBlockInfo(loc, true);
				}
			}
			else {
				final BlockInfo info = rb.getFallingBlockInfo(fallingBlock.getUniqueId());
				if (info != null) {
					if (info.getRandomBlock() != null) {
						rb.addBlockInfo(new Loc(fallingBlock.getLocation()), info);
						rb.removeFallingBlockInfo(fallingBlock);
					}
					else {
						// Falling records with no random block only lose their stands, and nothing
						// is re-added where the entity lands.
						RandomBlockAPI.removeArmorStands(info);
						rb.removeFallingBlockInfo(fallingBlock);
					}
				}
			}
		}
	}
	
	
	@EventHandler
	private void onItemSpawn(final ItemSpawnEvent e) {
		final Item item = e.getEntity();
		// A zero-size search finds entities overlapping the item, such as a falling block that
		// just broke into this item; its record turns the item into the random block item, or
		// removes the item when there is no random block.
		final List<Entity> entities = item.getNearbyEntities(0, 0, 0);
		if (entities.size() > 0) {
			for (final Entity entity : entities) {
				if (entity instanceof FallingBlock) {
					final FallingBlock fallingBlock = (FallingBlock) entity;
					final BlockInfo info = rb.getFallingBlockInfo(fallingBlock.getUniqueId());
					if (info != null) {
						RandomBlock randomBlock;
						if ((randomBlock = info.getRandomBlock()) != null) {
							item.setItemStack(randomBlock.getItemStack(1, info.getLuck()));
						}
						else item.remove();
						return;
					}
				}
			}
		}
		// Without such a falling block, an item spawning on a recorded location becomes that
		// random block's item, and the record is cleared.
		final Loc loc = new Loc(e.getLocation());
		final BlockInfo info = rb.getBlockInfo(loc);
		if (info != null) {
			final RandomBlock randomBlock = info.getRandomBlock();
			if (randomBlock != null) {
				item.setItemStack(randomBlock.getItemStack(1, info.getLuck()));
			}
			rb.removeBlockInfo(loc, true);
		}
	}
	
}
