// Stand-in for the Minecraft server (Spigot 1.16.5): picks the kind of meta a material takes.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.Material;

public final class CraftItemFactory {
    private CraftItemFactory() {}

    /**
     * A new empty meta of the material's kind; null for air, which takes none.
     */
    public static CraftMetaItem getItemMeta(Material material) {
        String name = material.name();
        if (material.isAir()) return null;
        if (material == Material.PLAYER_HEAD) return new CraftMetaSkull();
        if (name.endsWith("POTION")) return new CraftMetaPotion();
        if (name.endsWith("_BOOK") && material != Material.BOOK) return new CraftMetaBook();
        if (name.endsWith("_BANNER")) return new CraftMetaBanner();
        if (name.startsWith("LEATHER_")) return new CraftMetaLeatherArmor();
        if (material == Material.TROPICAL_FISH_BUCKET) return new CraftMetaTropicalFishBucket();
        return new CraftMetaItem();
    }
}
