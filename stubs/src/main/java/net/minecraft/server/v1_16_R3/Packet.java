// Stand-in for the Minecraft server (Spigot 1.16.5): a network packet.
package net.minecraft.server.v1_16_R3;

public interface Packet<T> {
}
