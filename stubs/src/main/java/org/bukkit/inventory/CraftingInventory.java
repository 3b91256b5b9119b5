// Stand-in for the Minecraft server (Spigot 1.16.5): a crafting grid and its result slot.
package org.bukkit.inventory;

public class CraftingInventory {
    private ItemStack[] matrix;
    private ItemStack result;

    public CraftingInventory(ItemStack... matrix) {
        this.matrix = matrix.clone();
    }

    public ItemStack[] getMatrix() { return matrix.clone(); }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack newResult) { this.result = newResult; }
}
