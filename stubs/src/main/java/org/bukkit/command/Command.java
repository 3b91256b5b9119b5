// Stand-in for the Minecraft server (Spigot 1.16.5): a named command with aliases.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;

    protected Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = new ArrayList<>(aliases);
    }

    public String getName() { return name; }

    /**
     * Returns a copy, unlike Bukkit, which returns its own list.
     */
    public List<String> getAliases() { return new ArrayList<>(aliases); }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
