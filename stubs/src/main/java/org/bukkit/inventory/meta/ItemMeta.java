// Stand-in for the Minecraft server (Spigot 1.16.5): an item's meta, implemented by CraftMetaItem.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;

/**
 * Unlike Spigot's, this interface omits setCustomModelData, the has- checks,
 * ConfigurationSerializable and PersistentDataHolder.
 */
public interface ItemMeta extends Cloneable {
    String getDisplayName();
    void setDisplayName(String name);
    List<String> getLore();
    void setLore(List<String> lore);
    boolean isUnbreakable();
    void setUnbreakable(boolean unbreakable);
    void addItemFlags(ItemFlag... flags);
    void removeItemFlags(ItemFlag... flags);
    Set<ItemFlag> getItemFlags();
    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);
    boolean removeAttributeModifier(Attribute attribute);
    boolean removeAttributeModifier(EquipmentSlot slot);
    boolean removeAttributeModifier(Attribute attribute, AttributeModifier modifier);
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
    boolean removeEnchant(Enchantment enchantment);
    Map<Enchantment, Integer> getEnchants();
    int getCustomModelData();
    ItemMeta clone();
}
