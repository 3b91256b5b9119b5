// Stand-in for the Minecraft server (Spigot 1.16.5): a world holding a block type per position
// (AIR where none is set), its entities and which of its chunks are loaded.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftFallingBlock;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<Long, Material> blocks = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Random random = new Random();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Block getBlockAt(Location loc) { return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()); }

    public Material getBlockTypeAt(int x, int y, int z) { return blocks.getOrDefault(key(x, y, z), Material.AIR); }

    public void setBlockTypeAt(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), type);
    }

    public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }

    /**
     * Every chunk counts as loaded until unloadChunk is called for it, unlike the server, where a
     * chunk that was never loaded reports false.
     */
    public boolean isChunkLoaded(int x, int z) { return !unloadedChunks.contains(key(x, 0, z)); }

    public void loadChunk(int x, int z) { unloadedChunks.remove(key(x, 0, z)); }

    public boolean unloadChunk(int x, int z) { return unloadedChunks.add(key(x, 0, z)); }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    /**
     * Entities whose position lies within the given distance of the location on each axis.
     */
    public List<Entity> getNearbyEntities(Location loc, double x, double y, double z) {
        // Only each entity's location is compared with the given distances on each axis, while the
        // server tests the entities' bounding boxes against the box, so entities near its edge can
        // be found there but not here.
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Location l = entity.getLocation();
            if (Math.abs(l.getX() - loc.getX()) <= x && Math.abs(l.getY() - loc.getY()) <= y && Math.abs(l.getZ() - loc.getZ()) <= z)
                found.add(entity);
        }
        return found;
    }

    public void addEntity(Entity entity) { entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /**
     * The consumer sets the entity up before it joins the world.
     */
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<T> function) {
        // Only armor stands can be spawned here and any other class throws
        // IllegalArgumentException, while the server spawns most entity types this way.
        if (clazz != ArmorStand.class) throw new IllegalArgumentException("Cannot spawn " + clazz.getSimpleName());
        T entity = clazz.cast(new CraftArmorStand(location.clone()));
        if (function != null) function.accept(entity);
        addEntity(entity);
        return entity;
    }

    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
        CraftFallingBlock block = new CraftFallingBlock(location.clone(), material);
        addEntity(block);
        return block;
    }

    /**
     * Puts an item entity into the world and fires ItemSpawnEvent; a cancelled spawn takes it
     * out again.
     */
    public Item dropItem(Location location, ItemStack item) {
        CraftItem entity = new CraftItem(location.clone(), item.clone());
        addEntity(entity);
        ItemSpawnEvent event = new ItemSpawnEvent(entity);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) entity.remove();
        return entity;
    }

    /**
     * Drops the item at a random point near the middle of the location's block.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        Location loc = new Location(this, location.getBlockX() + 0.25 + random.nextDouble() * 0.5,
                location.getBlockY() + 0.25 + random.nextDouble() * 0.5, location.getBlockZ() + 0.25 + random.nextDouble() * 0.5);
        return dropItem(loc, item);
    }

    @Override
    public String toString() { return "World{" + name + "}"; }
}
