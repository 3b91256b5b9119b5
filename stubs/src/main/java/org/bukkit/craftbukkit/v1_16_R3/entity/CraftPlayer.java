// Stand-in for the Minecraft server (Spigot 1.16.5): an online player, who keeps the messages
// sent to them until they are taken.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final EntityPlayer handle = new EntityPlayer();
    private final List<String> messages = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;

    public CraftPlayer(String name, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    public EntityPlayer getHandle() { return handle; }

    @Override public String getName() { return name; }
    @Override public GameMode getGameMode() { return gameMode; }
    @Override public void setGameMode(GameMode mode) { this.gameMode = mode; }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean sneak) { this.sneaking = sneak; }
    @Override public PlayerInventory getInventory() { return inventory; }
    /**
     * Only stores the message for takeMessages, and nothing reaches a client, unlike Spigot, which
     * sends it to the player.
     */
    @Override public void sendMessage(String message) { messages.add(message); }
    @Override public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }
    @Override public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    /**
     * Returns the messages received since the last call and forgets them.
     */
    public List<String> takeMessages() {
        List<String> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }

    /**
     * Walks the line of sight from the eye block by block, each step crossing one face, and
     * stops at the first block whose type is not in the transparent set or past maxDistance.
     * Returns the last two blocks walked.
     */
    @Override
    public List<Block> getLastTwoTargetBlocks(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        Vector dir = eye.getDirection();
        double[] pos = { eye.getX(), eye.getY(), eye.getZ() };
        double[] d = { dir.getX(), dir.getY(), dir.getZ() };
        int[] cell = { eye.getBlockX(), eye.getBlockY(), eye.getBlockZ() };
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            double boundary = step[i] > 0 ? cell[i] + 1 - pos[i] : pos[i] - cell[i];
            tMax[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : boundary * tDelta[i];
        }
        LinkedList<Block> blocks = new LinkedList<>();
        double t = 0;
        // Walks any distance and throws on a null transparent set, unlike Spigot, which caps
        // maxDistance at 120 and reads null as the air blocks only.
        while (t <= maxDistance) {
            Block block = getWorld().getBlockAt(cell[0], cell[1], cell[2]);
            blocks.add(block);
            if (blocks.size() > 2) blocks.removeFirst();
            if (!transparent.contains(block.getType())) break;
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[axis];
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
        return new ArrayList<>(blocks);
    }
}
