// Stand-in for the Minecraft server (Spigot 1.16.5): one block position of a world.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Material getType() { return world.getBlockTypeAt(x, y, z); }

    public void setType(Material type) { world.setBlockTypeAt(x, y, z, type); }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }

    public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }

    /**
     * The face of this block that touches the other block, or null when they share no face.
     */
    public BlockFace getFace(Block block) {
        // Only the six faces are tried, so the block itself gives null here, while Bukkit returns
        // SELF for it and also matches diagonal neighbours through faces such as NORTH_EAST.
        for (BlockFace face : BlockFace.values())
            if (getRelative(face).equals(block)) return face;
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Block)) return false;
        Block b = (Block) o;
        return world == b.world && x == b.x && y == b.y && z == b.z;
    }

    @Override
    public int hashCode() { return Objects.hash(world, x, y, z); }

    @Override
    public String toString() { return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}"; }
}
