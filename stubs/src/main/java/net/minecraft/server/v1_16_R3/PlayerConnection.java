// Stand-in for the Minecraft server (Spigot 1.16.5): a player's network connection. There is no
// client, so packets are dropped.
package net.minecraft.server.v1_16_R3;

public class PlayerConnection {
    public void sendPacket(Packet<?> packet) {
    }
}
