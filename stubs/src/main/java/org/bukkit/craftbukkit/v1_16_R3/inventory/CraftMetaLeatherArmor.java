// Stand-in for the Minecraft server (Spigot 1.16.5): dyed leather armour's meta.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    private Color color;

    /**
     * Null when unset, where Spigot returns the default leather colour.
     */
    @Override public Color getColor() { return color; }
    @Override public void setColor(Color color) { this.color = color; }

    @Override
    protected List<Object> kindState() {
        List<Object> state = super.kindState();
        state.add(color);
        return state;
    }
}
