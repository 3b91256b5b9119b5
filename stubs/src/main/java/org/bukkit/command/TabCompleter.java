// Stand-in for the Minecraft server (Spigot 1.16.5): suggests a command's next argument.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
