// Stand-in for the Minecraft server (Spigot 1.16.5): one coloured banner pattern layer.
package org.bukkit.block.banner;

import java.util.Objects;

import org.bukkit.DyeColor;

/**
 * Unlike Bukkit's Pattern, this stub has no getColor or getPattern.
 */
public class Pattern {
    private final DyeColor color;
    private final PatternType pattern;

    public Pattern(DyeColor color, PatternType pattern) {
        this.color = color;
        this.pattern = pattern;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pattern && ((Pattern) o).color == color && ((Pattern) o).pattern == pattern;
    }

    @Override
    public int hashCode() { return Objects.hash(color, pattern); }
}
