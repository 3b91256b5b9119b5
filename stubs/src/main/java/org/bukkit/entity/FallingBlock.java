// Stand-in for the Minecraft server (Spigot 1.16.5): a block that falls as an entity.
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {
    Material getMaterial();
}
