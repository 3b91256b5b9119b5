// Stand-in for the Minecraft server (Spigot 1.16.5): a potion's base type and strength.
package org.bukkit.potion;

import java.util.Objects;

public final class PotionData {
    private final PotionType type;
    private final boolean extended;
    private final boolean upgraded;

    /**
     * Spigot rejects a null type and a potion both extended and upgraded; this stub accepts any
     * arguments.
     */
    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionType getType() { return type; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PotionData)) return false;
        PotionData p = (PotionData) o;
        return type == p.type && extended == p.extended && upgraded == p.upgraded;
    }

    @Override
    public int hashCode() { return Objects.hash(type, extended, upgraded); }
}
