// Stand-in for the Minecraft server (Spigot 1.16.5): banner pattern shapes.
package org.bukkit.block.banner;

public enum PatternType {
    BASE, STRIPE_BOTTOM, STRIPE_TOP, STRIPE_LEFT, STRIPE_RIGHT, CROSS, BORDER, CREEPER, SKULL, FLOWER
}
