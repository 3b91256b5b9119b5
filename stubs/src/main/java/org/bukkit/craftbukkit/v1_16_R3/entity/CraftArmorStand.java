// Stand-in for the Minecraft server (Spigot 1.16.5): an armor stand with a helmet slot.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.EntityEquipment;

public class CraftArmorStand extends CraftEntity implements ArmorStand {
    private final EntityEquipment equipment = new EntityEquipment();
    private boolean visible = true;
    private boolean marker;
    private boolean basePlate = true;
    private boolean small;

    /**
     * Unlike CraftBukkit's, this constructor takes no server entity and makes up a random UUID.
     */
    public CraftArmorStand(Location location) {
        super(UUID.randomUUID(), location);
    }

    @Override public void setVisible(boolean visible) { this.visible = visible; }
    @Override public void setMarker(boolean marker) { this.marker = marker; }
    @Override public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
    @Override public void setSmall(boolean small) { this.small = small; }
    @Override public EntityEquipment getEquipment() { return equipment; }
}
