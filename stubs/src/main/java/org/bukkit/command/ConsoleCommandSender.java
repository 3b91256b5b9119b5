// Stand-in for the Minecraft server (Spigot 1.16.5): the server console as a command sender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
