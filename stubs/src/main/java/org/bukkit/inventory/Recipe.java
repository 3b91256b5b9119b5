// Stand-in for the Minecraft server (Spigot 1.16.5): a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
