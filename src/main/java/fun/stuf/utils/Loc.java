/*
 * Reduces a Bukkit Location to its world and whole-block coordinates, so two points in the same
 * block compare and hash equal and can serve as one map key. fromStrings rebuilds a Loc from the
 * four parts that toString writes, in the same order.
 */
package fun.stuf.utils;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A block position in a world, used as a map key. toString gives "world,x,y,z", which fromStrings
 * reads back.
 */
public class Loc {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Loc(Location location) {
        // getBlockX and the others floor, so a point at x -0.5 lands in block -1, not 0.
        this(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    private Loc(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Loc fromStrings(String world, String x, String y, String z) {
        // Bukkit.getWorld gives null for a world that is not loaded, and parseInt throws
        // NumberFormatException on a part that is not an integer.
        return new Loc(Bukkit.getWorld(world), Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
    }

    /**
     * True when both locations lie in the same block of the same world.
     */
    public static boolean compare(Location a, Location b) {
        return new Loc(a).equals(new Loc(b));
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Location getLocation() {
        // The rebuilt Location sits at the block's corner and has no yaw or pitch.
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        return world.getName() + "," + x + "," + y + "," + z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Loc)) return false;
        Loc loc = (Loc) o;
        return x == loc.x && y == loc.y && z == loc.z && Objects.equals(world, loc.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }
}
