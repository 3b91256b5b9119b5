// Stand-in for the Minecraft server (Spigot 1.16.5): a YAML file read and written with
// SnakeYAML, whose values are reached by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    /**
     * A missing file gives an empty configuration; a file that cannot be read is logged and
     * also gives an empty one.
     */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            Object loaded = new Yaml().load(in);
            if (loaded instanceof Map) config.root = (Map<String, Object>) loaded;
        } catch (FileNotFoundException ignored) {
            // nothing saved yet
        } catch (IOException | RuntimeException e) {
            Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object current = root;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map)) return null;
            current = ((Map<String, Object>) current).get(key);
        }
        return current;
    }

    /**
     * Creates the maps along the path; a null value removes the entry.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = map.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(keys[i], next);
            }
            map = (Map<String, Object>) next;
        }
        if (value == null) map.remove(keys[keys.length - 1]);
        else map.put(keys[keys.length - 1], value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * The entries of a list, as strings; anything that is not stored as a list gives an empty one.
     */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List)
            for (Object o : (List<?>) value)
                if (o != null) result.add(o.toString());
        return result;
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new java.io.FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, out);
        }
    }
}
