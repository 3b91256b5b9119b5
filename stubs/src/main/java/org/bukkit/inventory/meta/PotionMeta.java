// Stand-in for the Minecraft server (Spigot 1.16.5): a potion's meta.
package org.bukkit.inventory.meta;

import org.bukkit.Color;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Lacks Spigot's getBasePotionData and getCustomEffects.
 */
public interface PotionMeta extends ItemMeta {
    void setColor(Color color);
    Color getColor();
    void setBasePotionData(PotionData data);
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
    boolean removeCustomEffect(PotionEffectType type);
}
