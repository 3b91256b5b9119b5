// Stand-in for the Minecraft server (Spigot 1.16.5): a banner's meta.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {
    List<Pattern> getPatterns();
    void setPatterns(List<Pattern> patterns);
    void addPattern(Pattern pattern);
    Pattern removePattern(int i);
    void setPattern(int i, Pattern pattern);
}
