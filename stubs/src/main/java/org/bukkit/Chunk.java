// Stand-in for the Minecraft server (Spigot 1.16.5): a 16x16 column of a world, loaded or not.
package org.bukkit;

public final class Chunk {
    private final World world;
    private final int x;
    private final int z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }
    public int getZ() { return z; }
    public World getWorld() { return world; }

    public boolean load() {
        world.loadChunk(x, z);
        return true;
    }
}
