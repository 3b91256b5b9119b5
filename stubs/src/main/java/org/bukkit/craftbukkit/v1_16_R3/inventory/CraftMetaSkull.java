// Stand-in for the Minecraft server (Spigot 1.16.5): a player head's meta. The owner lives in
// the field "profile", which XSeries sets by reflection to apply a texture.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.List;

import com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    @Override
    public OfflinePlayer getOwningPlayer() {
        if (profile == null) return null;
        return profile.getId() != null ? Bukkit.getOfflinePlayer(profile.getId()) : Bukkit.getOfflinePlayer(profile.getName());
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        profile = owner == null ? null : new GameProfile(owner.getUniqueId(), owner.getName());
        return true;
    }

    @Override
    public boolean setOwner(String owner) {
        profile = owner == null ? null : new GameProfile(null, owner);
        return true;
    }

    @Override
    protected List<Object> kindState() {
        List<Object> state = super.kindState();
        state.add(profile);
        return state;
    }
}
