// Stand-in for the Minecraft server (Spigot 1.16.5): what an entity wears.
package org.bukkit.inventory;

public class EntityEquipment {
    private ItemStack helmet;

    public ItemStack getHelmet() { return helmet == null ? null : helmet.clone(); }

    public void setHelmet(ItemStack helmet) { this.helmet = helmet == null ? null : helmet.clone(); }
}
