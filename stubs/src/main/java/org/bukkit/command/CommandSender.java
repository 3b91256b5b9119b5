// Stand-in for the Minecraft server (Spigot 1.16.5): whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
}
