// Stand-in for the Minecraft server (Spigot 1.16.5): entity attributes an item can modify.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_MOVEMENT_SPEED, GENERIC_ATTACK_DAMAGE, GENERIC_ATTACK_SPEED, GENERIC_ARMOR, GENERIC_LUCK
}
