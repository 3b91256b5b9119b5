// Stand-in for the Minecraft server (Spigot 1.16.5): a falling block entity, moved by teleport.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;

public class CraftFallingBlock extends CraftEntity implements FallingBlock {
    private final Material material;

    public CraftFallingBlock(Location location, Material material) {
        super(UUID.randomUUID(), location);
        this.material = material;
    }

    @Override public Material getMaterial() { return material; }
}
