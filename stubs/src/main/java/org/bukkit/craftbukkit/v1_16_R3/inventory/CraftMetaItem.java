// Stand-in for the Minecraft server (Spigot 1.16.5): the plain item meta. It also carries the
// item's NBT tag, so the tag is copied with the meta and takes part in equality.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Attribute, List<AttributeModifier>> attributes = new LinkedHashMap<>();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Integer customModelData;
    private NBTTagCompound tag;

    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { this.displayName = name; }

    /**
     * A fresh copy on every call, or null when there is no lore.
     */
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

    @Override public boolean isUnbreakable() { return unbreakable; }
    @Override public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    @Override public void addItemFlags(ItemFlag... flags) { this.flags.addAll(Arrays.asList(flags)); }
    @Override public void removeItemFlags(ItemFlag... flags) { this.flags.removeAll(Arrays.asList(flags)); }
    @Override public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        // Appends duplicates too, where Spigot rejects a modifier whose UUID is already applied
        // with IllegalArgumentException.
        return attributes.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }

    @Override public boolean removeAttributeModifier(Attribute attribute) { return attributes.remove(attribute) != null; }

    @Override
    public boolean removeAttributeModifier(EquipmentSlot slot) {
        boolean removed = false;
        for (List<AttributeModifier> list : attributes.values()) removed |= list.removeIf(m -> m.getSlot() == slot);
        attributes.values().removeIf(List::isEmpty);
        return removed;
    }

    @Override
    public boolean removeAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        List<AttributeModifier> list = attributes.get(attribute);
        boolean removed = list != null && list.removeIf(modifier::equals);
        attributes.values().removeIf(List::isEmpty);
        return removed;
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The ignoreLevelRestriction flag is not read and any level is stored, where Spigot
        // returns false and adds nothing when a level falls outside the enchantment's range
        // without that flag.
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    @Override public boolean removeEnchant(Enchantment enchantment) { return enchants.remove(enchantment) != null; }
    /**
     * A mutable copy, where Spigot returns an immutable map that throws on change.
     */
    @Override public Map<Enchantment, Integer> getEnchants() { return new HashMap<>(enchants); }

    /**
     * With no value set this throws NullPointerException from unboxing, where Spigot throws
     * IllegalStateException.
     */
    @Override public int getCustomModelData() { return customModelData; }

    public NBTTagCompound getTag() { return tag; }
    public void setTag(NBTTagCompound tag) { this.tag = tag; }

    /**
     * The state of a kind of meta beyond the plain one, compared in equals.
     */
    protected List<Object> kindState() { return new ArrayList<>(); }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.attributes = new LinkedHashMap<>();
            attributes.forEach((a, list) -> copy.attributes.put(a, new ArrayList<>(list)));
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.tag = tag == null ? null : tag.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        CraftMetaItem m = (CraftMetaItem) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && unbreakable == m.unbreakable
                && flags.equals(m.flags) && attributes.equals(m.attributes) && enchants.equals(m.enchants)
                && Objects.equals(customModelData, m.customModelData) && tagOrEmpty().equals(m.tagOrEmpty())
                && kindState().equals(m.kindState());
    }

    private NBTTagCompound tagOrEmpty() { return tag == null ? new NBTTagCompound() : tag; }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, customModelData); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", tag=" + tag + "}";
    }
}
