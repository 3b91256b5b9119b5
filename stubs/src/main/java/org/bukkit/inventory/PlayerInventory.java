// Stand-in for the Minecraft server (Spigot 1.16.5): a player's 36 slots, one of them held.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    // The first slot is the held one.
    private static final int HELD_SLOT = 0;

    public ItemStack getItem(int index) { return live(index); }

    public void setItem(int index, ItemStack item) { contents[index] = item; }

    public ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[contents.length];
        for (int i = 0; i < contents.length; i++) copy[i] = live(i);
        return copy;
    }

    /**
     * The stack in the held slot itself, so a change of its amount changes the inventory; an
     * empty slot gives a new AIR stack.
     */
    public ItemStack getItemInMainHand() {
        ItemStack stack = live(HELD_SLOT);
        return stack == null ? new ItemStack(Material.AIR, 0) : stack;
    }

    public void setItemInMainHand(ItemStack item) { contents[HELD_SLOT] = item; }

    private ItemStack live(int index) {
        if (contents[index] != null && (contents[index].getAmount() <= 0 || contents[index].getType() == Material.AIR))
            contents[index] = null;
        return contents[index];
    }

    /**
     * Tops up similar stacks to their maximum first, then fills empty slots. Returns what did not
     * fit, keyed by the argument's index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int left = item.getAmount();
            int max = item.getMaxStackSize();
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                ItemStack stack = live(slot);
                if (stack != null && stack.isSimilar(item) && stack.getAmount() < max) {
                    int moved = Math.min(left, max - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                if (live(slot) == null) {
                    ItemStack stack = item.clone();
                    stack.setAmount(Math.min(left, max));
                    contents[slot] = stack;
                    left -= stack.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public void clear() {
        java.util.Arrays.fill(contents, null);
    }
}
