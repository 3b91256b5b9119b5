// Stand-in for the Minecraft server (Spigot 1.16.5): an online player.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike the server's Player, it does not extend HumanEntity, so methods such as openInventory are
 * missing.
 */
public interface Player extends Entity, CommandSender, OfflinePlayer {
    GameMode getGameMode();
    void setGameMode(GameMode mode);
    boolean isSneaking();
    void setSneaking(boolean sneak);
    PlayerInventory getInventory();
    boolean performCommand(String command);
    Location getEyeLocation();
    List<Block> getLastTwoTargetBlocks(Set<Material> transparent, int maxDistance);
}
