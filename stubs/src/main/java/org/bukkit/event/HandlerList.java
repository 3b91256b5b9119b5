// Stand-in for the Minecraft server (Spigot 1.16.5): the listeners of one event class.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public HandlerList() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public synchronized void register(RegisteredListener listener) { listeners.add(listener); }

    public synchronized RegisteredListener[] getRegisteredListeners() { return listeners.toArray(new RegisteredListener[0]); }

    /**
     * Drops every listener the plug-in registered, from every event.
     */
    public static void unregisterAll(Plugin plugin) {
        synchronized (ALL) {
            for (HandlerList list : ALL) {
                synchronized (list) {
                    list.listeners.removeIf(l -> l.getPlugin() == plugin);
                }
            }
        }
    }
}
