// Stand-in for the Minecraft server (Spigot 1.16.5): one @EventHandler method of a plug-in's
// listener.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public class RegisteredListener {
    private final Listener listener;
    private final Method method;
    private final Plugin plugin;

    public RegisteredListener(Listener listener, Method method, Plugin plugin) {
        this.listener = listener;
        this.method = method;
        this.plugin = plugin;
    }

    public Plugin getPlugin() { return plugin; }

    /**
     * Calls the method when the event is of its parameter's type. What the method throws is
     * logged, as the server does, and the other listeners still run.
     */
    public void callEvent(Event event) {
        if (!method.getParameterTypes()[0].isInstance(event)) return;
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + plugin.getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
