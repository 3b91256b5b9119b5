// Stand-in for the Minecraft server (Spigot 1.16.5): a tropical fish bucket's meta.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.Arrays;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.entity.TropicalFish;
import org.bukkit.inventory.meta.TropicalFishBucketMeta;

/**
 * Unlike the server's bucket meta, it has no getPattern, getPatternColor or hasVariant.
 */
public class CraftMetaTropicalFishBucket extends CraftMetaItem implements TropicalFishBucketMeta {
    private DyeColor bodyColor;
    private TropicalFish.Pattern pattern;
    private DyeColor patternColor;

    @Override public DyeColor getBodyColor() { return bodyColor; }
    @Override public void setBodyColor(DyeColor color) { this.bodyColor = color; }
    @Override public void setPattern(TropicalFish.Pattern pattern) { this.pattern = pattern; }
    @Override public void setPatternColor(DyeColor color) { this.patternColor = color; }

    @Override
    protected List<Object> kindState() {
        List<Object> state = super.kindState();
        state.addAll(Arrays.asList(bodyColor, pattern, patternColor));
        return state;
    }
}
