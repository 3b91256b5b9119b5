// Stand-in for the Minecraft server (Spigot 1.16.5): one potion effect.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean particles;
    private final boolean icon;

    /**
     * Spigot rejects a null type here; this stub stores it unchecked.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.icon = icon;
    }

    public PotionEffectType getType() { return type; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PotionEffect)) return false;
        PotionEffect p = (PotionEffect) o;
        return type == p.type && duration == p.duration && amplifier == p.amplifier && ambient == p.ambient
                && particles == p.particles && icon == p.icon;
    }

    @Override
    public int hashCode() { return Objects.hash(type, duration, amplifier); }
}
