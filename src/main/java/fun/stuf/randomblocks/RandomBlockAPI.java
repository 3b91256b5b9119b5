/*
 * Static helpers around the shared RandomBlocks registry, which maps block locations (Loc) to
 * BlockInfo records naming a RandomBlock type, its luck and up to two marker armor stands. Placing
 * spawns the stands first, then fires RandomBlockPlaceEvent and the type's onPlace. Either one can
 * cancel, in which case the stands are removed again. Breaking fires RandomBlockBreakEvent, then
 * the onBreak of an event picked by the stored luck, and unregisters the location only if neither
 * cancels. The bulk removal and set methods change world block types together with registry
 * entries.
 */
package fun.stuf.randomblocks;

import com.sun.istack.NotNull;
import com.sun.istack.Nullable;

import fun.stuf.randomblocks.events.RandomBlockBreakEvent;
import fun.stuf.randomblocks.events.RandomBlockPlaceEvent;
import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.Loc;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class RandomBlockAPI {
    /**
     * Read once when the class initializes, so every method uses whatever getInstance returned at
     * that moment.
     */
    private static RandomBlocks rb = RandomBlocks.getInstance();

    public static void removeAllRandomBlockTypes(@NotNull World world) {
        // Iterates a copy of the keys so that removing entries inside the loop does not alter the
        // collection being walked.
        for(Loc loc : new ArrayList<>(rb.getBlockLocs().keySet())) {
            // Worlds are compared by reference. Entries whose chunk fails to load are skipped and
            // stay registered.
            if(loc.getWorld() == world && loc.getLocation().getChunk().load()) {
                rb.removeBlockInfo(loc, true);
                world.getBlockAt(loc.getX(), loc.getY(), loc.getZ()).setType(Material.AIR);
            }
        }
    }

    /**
     * Same walk as removeAllRandomBlockTypes, but only entries whose stored type name equals name
     * are cleared; locations with no BlockInfo are skipped.
     */
    public static void removeAllRandomBlocksForType(@NotNull String name, @NotNull World world) {
        for(Loc loc : new ArrayList<>(rb.getBlockLocs().keySet())) {
            if(loc.getWorld() == world && loc.getLocation().getChunk().load()) {
                BlockInfo rbIns = rb.getBlockInfo(loc);
                if(rbIns != null && rbIns.getName().equals(name)) {
                    rb.removeBlockInfo(loc, true);
                    world.getBlockAt(loc.getX(), loc.getY(), loc.getZ()).setType(Material.AIR);
                }
            }
        }
    }

    /**
     * Hands out amount items in stacks of at most 64, for example 150 gives 64, 64, then 22.
     * Nothing is given when amount is zero or negative.
     */
    public static void giveRandomBlock(Player player, RandomBlock randomBlock, byte luck, int amount){
        while (amount > 0) {
            double percentageLeft = amount / 64d;
            // When fewer than 64 remain, percentageLeft * 64 gives back the remainder exactly,
            // since dividing and multiplying by 64 is exact in double; for example 22 / 64 =
            // 0.34375 and 0.34375 * 64 = 22.
            ItemStack item = randomBlock.getItemStack(percentageLeft >= 1 ? 64 : (int) (percentageLeft * 64), luck);
            // addItem returns the stacks that did not fit, and each of them is dropped at the
            // player's feet.
            player.getInventory().addItem(item).values().forEach(i -> player.getWorld().dropItem(player.getLocation(), i));
            amount -= 64;
        }
    }

    /**
     * 检查指定方块位置是否为随机方块。
     *
     * @param block 要检查的方块位置
     * @return 如果指定位置的方块是随机方块，则返回true；否则返回false
     */
    public static boolean isRandomBlockAt(@NotNull Block block) {
        return getRandomBlockAt(block) != null;
    }

    /**
     * 获取指定方块位置的随机方块信息。
     *
     * @param block 要查询的方块位置
     * @return 如果指定位置的方块是随机方块，则返回对应的随机方块对象；
     * 否则返回null
     */
    public static RandomBlock getRandomBlockAt(@NotNull Block block) {
        // A registered location whose type name no longer resolves to a RandomBlock also yields
        // null.
        BlockInfo rbIns = rb.getBlockInfo(new Loc(block.getLocation()));
        return rbIns != null ? rb.getRandomBlock(rbIns.getName()) : null;
    }

    // Returns true if the placement was cancelled, false if the block was placed
    public static boolean placeRandomBlock(@Nullable Entity entity, @NotNull Block block, @NotNull RandomBlock randomBlock, byte luck) {
        ArmorStand displayArmorStand = null, innerArmorStand = null;
        // Stands are spawned before the event so listeners receive them. The 0.5 offsets centre
        // them on the block.
        if(randomBlock.isUseDisplayStand()) displayArmorStand = createArmorStand(block.getLocation().add(0.5, 0.8, 0.5), randomBlock.getDisplayName(), null, true, true);
        // The inner stand sits below the block: a small stand at 0.8 - 1.1745 = -0.3745, a normal
        // one at -1.15.
        if(randomBlock.isUseInnerStand()) innerArmorStand = createArmorStand(block.getLocation().add(0.5, randomBlock.isSmallInnerStand() ? 0.8 - 1.1745 : -1.15, 0.5), null, randomBlock.getInnerTexture(), false, randomBlock.isSmallInnerStand());
        RandomBlockPlaceEvent rbPlaceEvent = new RandomBlockPlaceEvent(entity, block, randomBlock, luck, displayArmorStand, innerArmorStand);
        Bukkit.getPluginManager().callEvent(rbPlaceEvent);

        if(!rbPlaceEvent.isCancelled()) {
            // Second chance to cancel: the type's own onPlace runs only after listeners allowed
            // placement.
            randomBlock.onPlace(rbPlaceEvent);

            if(!rbPlaceEvent.isCancelled()) {
                // The location is registered and the block type set only when neither listeners
                // nor onPlace cancelled.
                rb.addBlockInfo(new Loc(block.getLocation()), new BlockInfo(randomBlock.getName(), luck, displayArmorStand, innerArmorStand));
                block.setType(randomBlock.getBlockType());
                return false;
            }
        }
        // On cancellation the stands spawned above are removed so none remain without a registry
        // entry.
        if(displayArmorStand != null) displayArmorStand.remove();
        if(innerArmorStand != null) innerArmorStand.remove();
        return true;
    }

    /**
     * Same spawning and registration as placeRandomBlock but with no event, so it cannot be
     * cancelled.
     */
    public static void setRandomBlock(@NotNull Block block, @NotNull RandomBlock randomBlock, byte luck) {
        ArmorStand displayArmorStand = null, innerArmorStand = null;
        if(randomBlock.isUseDisplayStand()) displayArmorStand = createArmorStand(block.getLocation().add(0.5, 0.8, 0.5), randomBlock.getDisplayName(), null, true, true);
        if(randomBlock.isUseInnerStand()) innerArmorStand = createArmorStand(block.getLocation().add(0.5, randomBlock.isSmallInnerStand() ? 0.8 - 1.1745 : -1.15, 0.5), null, randomBlock.getInnerTexture(), false, randomBlock.isSmallInnerStand());

        rb.addBlockInfo(new Loc(block.getLocation()), new BlockInfo(randomBlock.getName(), luck, displayArmorStand, innerArmorStand));
        block.setType(randomBlock.getBlockType());
    }

    /**
     * 破坏一个随机方块
     * @param entity    破坏方块的实体
     * @param block     位于何处
     * @return 0 正常返回
     *         1 该方块已被移除或查询失败
     *         2 不允许被破坏
     */
    public static int breakRandomBlock(@Nullable Entity entity, @NotNull Block block) {
        Loc loc = new Loc(block.getLocation());
        BlockInfo rbIns = rb.getBlockInfo(loc);
        if(rbIns != null) {
            RandomBlock randomBlock = rb.getRandomBlock(rbIns.getName());
            if(randomBlock != null) {
                // Non-player entities, or a null entity, skip both the creative and the silk touch
                // checks.
                Player player = entity instanceof Player ? (Player) entity : null;
                // If in creative mode and is configured to ignore, immediately destroy.
                if(!RandomBlocks.isTriggerInCreative && player != null && player.getGameMode() == GameMode.CREATIVE) {
                    // Removes the block and its entry without firing any event, and reports 1.
                    removeRandomBlock(block);
                    return 1;
                }

                // Silk touch drops the item with the stored luck and unregisters without firing
                // events; the block type is not changed here.
                if(player != null && player.getInventory().getItemInMainHand().getEnchantments().containsKey(Enchantment.SILK_TOUCH)) {
                    dropRandomBlockItem(block, randomBlock, rbIns.getLuck());
                    rb.removeBlockInfo(loc, true);
                    return 0;
                }

                ArmorStand displayArmorStand = rbIns.getDisplayStand();
                ArmorStand innerArmorStand = rbIns.getInnerStand();
                RandomBlockBreakEvent rbBreakEvent = new RandomBlockBreakEvent(entity, block, randomBlock, rbIns.getLuck(), displayArmorStand, innerArmorStand);
                Bukkit.getPluginManager().callEvent(rbBreakEvent);

                if(!rbBreakEvent.isCancelled()) {
                    // pickEvent chooses an outcome from the stored luck, and its onBreak may still
                    // cancel the break.
                    randomBlock.pickEvent(rbIns.getLuck()).onBreak(rbBreakEvent);

                    if(!rbBreakEvent.isCancelled()) {
                        // Each stand is removed only if the event still asks for it, so a handler
                        // can keep a stand alive.
                        if (displayArmorStand != null && rbBreakEvent.isRemoveDisplayStand()) {
                            displayArmorStand.remove();
                        }
                        if (innerArmorStand != null && rbBreakEvent.isRemoveInnerStand()) {
                            innerArmorStand.remove();
                        }

                        // Passes false here, unlike the other removal paths, which pass true.
                        rb.removeBlockInfo(loc, false);
                        return 0;
                    }
                }
                // Reached when either listeners or the picked event cancelled; the entry stays
                // registered.
                return 2;
            }
            // The entry names a type that no longer exists, so it is dropped and 1 is returned.
            rb.removeBlockInfo(loc, true);
        }

        return 1;
    }

    public static void removeRandomBlock(@NotNull Block block) {
        Loc loc = new Loc(block.getLocation());
        BlockInfo rbIns = rb.getBlockInfo(loc);
        if(rbIns != null) {
            // Acts only on registered locations. The block is set to air before the entry is
            // dropped.
            block.setType(Material.AIR);
            rb.removeBlockInfo(loc, true);
        }
    }

    public static ArmorStand createArmorStand(@NotNull Location loc, @Nullable String name, @Nullable ItemStack item, boolean isShowName, boolean isSmall) {
        // Bukkit applies this consumer before adding the entity to the world, so the stand never
        // appears unconfigured. Persistent keeps it across chunk unloads.
        return loc.getWorld().spawn(loc, ArmorStand.class, as -> {
            as.setPersistent(true);
            as.setVisible(false);
            as.setMarker(true);
            as.setGravity(false);
            as.setInvulnerable(true);
            as.setBasePlate(false);
            as.setSilent(true);

            as.setCustomName(name);
            as.setCustomNameVisible(isShowName);
            as.setSmall(isSmall);

            // A null item leaves the helmet slot empty.
            if(as.getEquipment() != null) as.getEquipment().setHelmet(item);
        });
    }

    public static void removeArmorStands(BlockInfo rbIns) {
        ArmorStand displayArmorStand = rbIns.getDisplayStand();
        ArmorStand innerArmorStand = rbIns.getInnerStand();
        if(displayArmorStand != null) {
            displayArmorStand.remove();
        }
        if(innerArmorStand != null) {
            innerArmorStand.remove();
        }
    }

    public static void teleportArmorStands(Vector toVec, BlockInfo rbIns) {
        ArmorStand displayArmorStand = rbIns.getDisplayStand();
        ArmorStand innerArmorStand = rbIns.getInnerStand();
        if(displayArmorStand != null) {
            // toVec is a relative offset added to each stand's current location, not a
            // destination.
            displayArmorStand.teleport(displayArmorStand.getLocation().add(toVec));
        }
        if(innerArmorStand != null) {
            innerArmorStand.teleport(innerArmorStand.getLocation().add(toVec));
        }
    }

    public static void dropRandomBlockItem(@NotNull Block block, @NotNull RandomBlock randomBlock, byte luck){
        // Always drops exactly one item carrying the given luck.
        block.getWorld().dropItemNaturally(block.getLocation(), randomBlock.getItemStack(1, luck));
    }

}
