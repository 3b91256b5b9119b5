// Stand-in for the Minecraft server (Spigot 1.16.5): authlib's named profile property.
package com.mojang.authlib.properties;

import java.util.Objects;

/**
 * Unlike authlib's, this stub keeps no signature.
 */
public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property && ((Property) o).name.equals(name) && ((Property) o).value.equals(value);
    }

    @Override
    public int hashCode() { return Objects.hash(name, value); }
}
