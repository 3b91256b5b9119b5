// Stand-in for the Minecraft server (Spigot 1.16.5): authlib's player profile, an id and a name
// with properties such as a skin texture.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

import com.mojang.authlib.properties.PropertyMap;

public class GameProfile {
    private final UUID id;
    private final String name;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public PropertyMap getProperties() { return properties; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameProfile)) return false;
        GameProfile p = (GameProfile) o;
        return Objects.equals(id, p.id) && Objects.equals(name, p.name) && properties.equals(p.properties);
    }

    @Override
    public int hashCode() { return Objects.hash(id, name); }
}
