// Stand-in for the Minecraft server (Spigot 1.16.5): a player head's meta.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    OfflinePlayer getOwningPlayer();
    boolean setOwningPlayer(OfflinePlayer owner);
    boolean setOwner(String owner);
}
