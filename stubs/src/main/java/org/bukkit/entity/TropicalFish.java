// Stand-in for the Minecraft server (Spigot 1.16.5): tropical fish patterns.
package org.bukkit.entity;

public interface TropicalFish {
    enum Pattern { KOB, SUNSTREAK, SNOOPER, DASHER, BRINELY, SPOTTY, FLOPPER, STRIPEY, GLITTER, BLOCKFISH, BETTY, CLAYFISH }
}
