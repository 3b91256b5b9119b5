// Stand-in for the Minecraft server (Spigot 1.16.5): base potion types.
package org.bukkit.potion;

public enum PotionType {
    WATER, AWKWARD, SPEED, INSTANT_HEAL, REGEN, STRENGTH, POISON, WEAKNESS, NIGHT_VISION
}
