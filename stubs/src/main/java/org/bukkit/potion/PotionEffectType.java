// Stand-in for the Minecraft server (Spigot 1.16.5): potion effect types, one instance each.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");
    public static final PotionEffectType POISON = new PotionEffectType("POISON");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /**
     * Returns only the name, whereas Spigot's toString includes the numeric id too.
     */
    @Override
    public String toString() { return name; }
}
