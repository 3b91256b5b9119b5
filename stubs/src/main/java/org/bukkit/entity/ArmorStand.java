// Stand-in for the Minecraft server (Spigot 1.16.5): an armor stand.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;

public interface ArmorStand extends Entity {
    void setVisible(boolean visible);
    void setMarker(boolean marker);
    void setBasePlate(boolean basePlate);
    void setSmall(boolean small);
    EntityEquipment getEquipment();
}
