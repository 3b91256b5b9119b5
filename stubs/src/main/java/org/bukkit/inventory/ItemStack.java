// Stand-in for the Minecraft server (Spigot 1.16.5): a stack of items. Its meta, which holds
// the NBT tag and the enchantments too, is copied on the way in and out.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() { return type; }

    /**
     * The meta is kept.
     */
    public void setType(Material type) { this.type = type; }

    public int getAmount() { return amount; }

    /**
     * A stack set to no items is empty, as a held stack is on the server: air without meta.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        if (amount <= 0) {
            type = Material.AIR;
            meta = null;
        }
    }

    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /**
     * A copy of the meta, or a new empty meta of the kind the material takes.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? CraftItemFactory.getItemMeta(type) : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta m = getItemMeta();
        m.addEnchant(enchantment, level, true);
        setItemMeta(m);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? new HashMap<>() : meta.getEnchants();
    }

    /**
     * The same type and equal meta, where no meta equals an empty one; the amount is ignored.
     */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null || stack.type != type) return false;
        return Objects.equals(getItemMeta(), stack.getItemMeta());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount); }

    @Override
    public ItemStack clone() { return new ItemStack(this); }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}"; }
}
