// Stand-in for the Minecraft server (Spigot 1.16.5): the commands by name and alias.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SimpleCommandMap {
    private final Map<String, Command> known = new HashMap<>();

    public void register(Command command) {
        known.put(command.getName().toLowerCase(Locale.ROOT), command);
        for (String alias : command.getAliases()) known.put(alias.toLowerCase(Locale.ROOT), command);
    }

    public Command getCommand(String name) { return known.get(name.toLowerCase(Locale.ROOT)); }

    /**
     * Splits the line on spaces: the first word names the command, the rest are its arguments.
     * Returns false when no command has that name.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = getCommand(words[0]);
        if (command == null) return false;
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
