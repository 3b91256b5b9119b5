// Stand-in for the Minecraft server (Spigot 1.16.5): dyed leather armour's meta.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    Color getColor();
    void setColor(Color color);
}
