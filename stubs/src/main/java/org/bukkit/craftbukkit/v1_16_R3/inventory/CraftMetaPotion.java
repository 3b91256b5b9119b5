// Stand-in for the Minecraft server (Spigot 1.16.5): a potion's meta.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
    private Color color;
    private PotionData base = new PotionData(PotionType.WATER, false, false);
    private List<PotionEffect> effects = new ArrayList<>();

    @Override public void setColor(Color color) { this.color = color; }
    @Override public Color getColor() { return color; }
    @Override public void setBasePotionData(PotionData data) { this.base = data; }

    /**
     * An effect of a type already present replaces it only when overwrite is set.
     */
    @Override
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getType() == effect.getType()) {
                if (!overwrite) return false;
                // Returns true even when the old effect has the same amplifier, duration and
                // ambient flag, where Spigot keeps it and returns false.
                effects.set(i, effect);
                return true;
            }
        }
        return effects.add(effect);
    }

    @Override
    public boolean removeCustomEffect(PotionEffectType type) { return effects.removeIf(e -> e.getType() == type); }

    @Override
    public CraftMetaPotion clone() {
        CraftMetaPotion copy = (CraftMetaPotion) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }

    @Override
    protected List<Object> kindState() {
        List<Object> state = super.kindState();
        state.add(color);
        state.add(base);
        state.add(effects);
        return state;
    }
}
