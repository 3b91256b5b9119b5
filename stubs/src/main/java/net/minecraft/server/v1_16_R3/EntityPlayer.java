// Stand-in for the Minecraft server (Spigot 1.16.5): the server's player, which XSeries looks
// up by reflection when it loads.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {
    public PlayerConnection playerConnection = new PlayerConnection();
}
