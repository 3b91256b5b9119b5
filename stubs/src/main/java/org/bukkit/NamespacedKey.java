// Stand-in for the Minecraft server (Spigot 1.16.5): a plug-in's namespaced key, such as a recipe's.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() { return namespace + ":" + key; }

    @Override
    public boolean equals(Object o) { return o instanceof NamespacedKey && o.toString().equals(toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
