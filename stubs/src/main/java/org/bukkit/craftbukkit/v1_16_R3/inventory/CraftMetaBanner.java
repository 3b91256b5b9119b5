// Stand-in for the Minecraft server (Spigot 1.16.5): a banner's meta, its patterns in order.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.banner.Pattern;
import org.bukkit.inventory.meta.BannerMeta;

/**
 * Lacks getPattern(int) and numberOfPatterns, which the server's banner meta has.
 */
public class CraftMetaBanner extends CraftMetaItem implements BannerMeta {
    private List<Pattern> patterns = new ArrayList<>();

    @Override public List<Pattern> getPatterns() { return new ArrayList<>(patterns); }
    @Override public void setPatterns(List<Pattern> patterns) { this.patterns = new ArrayList<>(patterns); }
    @Override public void addPattern(Pattern pattern) { patterns.add(pattern); }
    @Override public Pattern removePattern(int i) { return patterns.remove(i); }
    @Override public void setPattern(int i, Pattern pattern) { patterns.set(i, pattern); }

    @Override
    public CraftMetaBanner clone() {
        CraftMetaBanner copy = (CraftMetaBanner) super.clone();
        copy.patterns = new ArrayList<>(patterns);
        return copy;
    }

    @Override
    protected List<Object> kindState() {
        List<Object> state = super.kindState();
        state.add(patterns);
        return state;
    }
}
