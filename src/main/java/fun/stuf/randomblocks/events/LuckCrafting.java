/*
 * Sets the crafting result while a player arranges a grid holding a random block item together
 * with luck upgrade items. Only the first random block item found in the grid is processed: every
 * other filled slot must be an unmodified plain item registered as a luck upgrade for that random
 * block, and at most one random block item may be present. The result is the same random block
 * with its luck changed by the sum of the upgrades, or an empty result when any rule fails. A grid
 * with no random block item is left untouched.
 */
package fun.stuf.randomblocks.events;

import fun.stuf.randomblocks.RandomBlocks;
import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.Items;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public class LuckCrafting implements Listener {
	private final RandomBlocks rb;
	
	
	public LuckCrafting(final RandomBlocks rb) {
		Bukkit.getPluginManager().registerEvents(this, rb);
		this.rb = rb;
	}
	
	
	
	@EventHandler
	public void onLuckPrepareCraft(final PrepareItemCraftEvent e) {
		RandomBlock randomBlock;
		final CraftingInventory inv = e.getInventory();
		for (final ItemStack randomBlockItem : inv.getMatrix()) {
			if (randomBlockItem != null) {
				randomBlock = rb.getRandomBlock(Items.checkItem(randomBlockItem).getNBTString("RBName"));
				if (randomBlock != null) {
					// A short holds the sum so nine byte-sized upgrades cannot overflow it.
					short upgradeAmount = 0;
					byte numPosUpgrades = 0;
					byte numNegUpgrades = 0;
					boolean foundRandomBlockItem = false;
					byte amount;
					for (final ItemStack upgradeItem : inv.getMatrix()) {
						if (upgradeItem != null) {
							if (Items.checkItem(upgradeItem).getNBTString("RBName").isEmpty()) {
								// Items with renamed names or other metadata differ from a fresh
								// stack of their type and block the recipe.
								if (!upgradeItem.isSimilar(new ItemStack(upgradeItem.getType()))) {
									inv.setResult(null);
									return;
								}
								if (randomBlock.getEventManager().containsLuckUpgrade(upgradeItem.getType())) {
									amount = randomBlock.getEventManager().getLuckUpgrade(upgradeItem.getType());
									upgradeAmount += amount;
									// An upgrade worth zero counts as negative.
									if (amount > 0) numPosUpgrades++;
									else numNegUpgrades++;
								}
								else {
									inv.setResult(null);
									return;
								}
							}
							else {
								if (foundRandomBlockItem) {
									inv.setResult(null);
									return;
								}
								foundRandomBlockItem = true;
							}
						}
					}
					// Upgrades must all share one sign: +30 and -10 together give no result.
					if ((numPosUpgrades > 0 && numNegUpgrades == 0) || (numNegUpgrades > 0 && numPosUpgrades == 0)) {
						final byte luck = Items.checkItem(randomBlockItem).getNBTByte("RBLuck");
						final short totalLuck = (short) (luck + upgradeAmount);
						// Luck must stay within -100..100: luck 10 with two +30 upgrades gives 70,
						// but luck 80 with +30 gives 110 and no result.
						if (totalLuck >= -100 && totalLuck <= 100) {
							final ItemStack result = randomBlock.getItemStack(1, (byte) totalLuck);
							inv.setResult(result);
							return;
						}
					}
					inv.setResult(null);
					return;
				}
			}
		}
	}
	
}
