// Stand-in for the Minecraft server (Spigot 1.16.5): an NBT compound of named values. A
// missing key reads as "", 0 or false.
package net.minecraft.server.v1_16_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {
    /**
     * Holds boxed Java values where the server's compound holds tag objects.
     */
    private final Map<String, Object> map = new LinkedHashMap<>();

    public boolean hasKey(String key) { return map.containsKey(key); }

    public void setString(String key, String value) { map.put(key, value); }
    public void setInt(String key, int value) { map.put(key, value); }
    public void setBoolean(String key, boolean value) { map.put(key, (byte) (value ? 1 : 0)); }
    public void setByte(String key, byte value) { map.put(key, value); }
    public void setDouble(String key, double value) { map.put(key, value); }
    public void setFloat(String key, float value) { map.put(key, value); }
    public void setLong(String key, long value) { map.put(key, value); }
    public void setShort(String key, short value) { map.put(key, value); }

    public String getString(String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : "";
    }

    private Number number(String key) {
        Object value = map.get(key);
        return value instanceof Number ? (Number) value : 0;
    }

    public int getInt(String key) { return number(key).intValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public byte getByte(String key) { return number(key).byteValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public float getFloat(String key) { return number(key).floatValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public short getShort(String key) { return number(key).shortValue(); }

    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.map.putAll(map);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagCompound && ((NBTTagCompound) o).map.equals(map); }

    @Override
    public int hashCode() { return map.hashCode(); }

    /**
     * Prints as a Java map, key=value, where the server's compound prints SNBT such as
     * {key:value}.
     */
    @Override
    public String toString() { return map.toString(); }
}
