// Stand-in for the Minecraft server (Spigot 1.16.5): the plug-ins, their listeners and event
// dispatch.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /**
     * A plug-in of the same name that was loaded before is replaced.
     */
    public void addPlugin(JavaPlugin plugin) {
        plugins.removeIf(p -> p.getName().equals(plugin.getName()));
        plugins.add(plugin);
    }

    public List<JavaPlugin> getPlugins() { return new ArrayList<>(plugins); }

    /**
     * Registers each @EventHandler method of the listener, private ones included, with the
     * handler list that its event class's static getHandlerList() returns.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class)) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException(plugin.getName() + " attempted to register an invalid EventHandler method " + method);
            method.setAccessible(true);
            getHandlerList(params[0]).register(new RegisteredListener(listener, method, plugin));
        }
    }

    private static HandlerList getHandlerList(Class<?> eventClass) {
        for (Class<?> clazz = eventClass; clazz != null && clazz != Event.class; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod("getHandlerList");
                if (!Modifier.isStatic(method.getModifiers())) break;
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException e) {
                // the handler list may sit on a superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Unable to find static handler list for event " + eventClass.getName());
    }

    public void callEvent(Event event) {
        for (RegisteredListener listener : event.getHandlers().getRegisteredListeners())
            listener.callEvent(event);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /**
     * Calls onDisable and drops the plug-in's listeners.
     */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
        HandlerList.unregisterAll(plugin);
    }
}
