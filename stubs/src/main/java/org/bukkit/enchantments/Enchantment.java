// Stand-in for the Minecraft server (Spigot 1.16.5): enchantments, one instance each.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment SILK_TOUCH = new Enchantment("silk_touch");
    public static final Enchantment DURABILITY = new Enchantment("unbreaking");
    public static final Enchantment DIG_SPEED = new Enchantment("efficiency");
    public static final Enchantment DAMAGE_ALL = new Enchantment("sharpness");
    public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("fortune");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    /**
     * Gives the game key, "unbreaking", where Spigot gives the constant name DURABILITY.
     */
    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
