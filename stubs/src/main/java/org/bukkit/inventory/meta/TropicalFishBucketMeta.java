// Stand-in for the Minecraft server (Spigot 1.16.5): a tropical fish bucket's meta.
package org.bukkit.inventory.meta;

import org.bukkit.DyeColor;
import org.bukkit.entity.TropicalFish;

public interface TropicalFishBucketMeta extends ItemMeta {
    DyeColor getBodyColor();
    void setBodyColor(DyeColor color);
    void setPattern(TropicalFish.Pattern pattern);
    void setPatternColor(DyeColor color);
}
