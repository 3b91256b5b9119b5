// Stand-in for the Minecraft server (Spigot 1.16.5): the base of every event. Each event class
// keeps its listeners in a HandlerList that its static getHandlerList() returns.
package org.bukkit.event;

public abstract class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    public abstract HandlerList getHandlers();

    public String getEventName() { return getClass().getSimpleName(); }
}
