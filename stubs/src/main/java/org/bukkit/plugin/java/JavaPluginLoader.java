// Stand-in for the Minecraft server (Spigot 1.16.5): finds each plugin.yml on the classpath and
// creates its plug-in, after the plug-ins it depends on.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
    private JavaPluginLoader() {}

    /**
     * Loads every plug-in whose descriptor the class loader finds, gives each the data folder
     * pluginsFolder/name and registers its commands with their aliases. Plug-ins come after
     * those they depend on.
     */
    @SuppressWarnings("unchecked")
    public static List<JavaPlugin> loadPlugins(ClassLoader loader, File pluginsFolder, SimpleCommandMap commandMap) throws IOException, ReflectiveOperationException {
        List<Map<String, Object>> descriptions = new ArrayList<>();
        List<URL> roots = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                descriptions.add(new Yaml().load(in));
                roots.add(new URL(url, "."));
            }
        }
        List<JavaPlugin> loaded = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Only depend orders loading here; Spigot also honours softdepend and loadbefore.
        while (!descriptions.isEmpty()) {
            int before = descriptions.size();
            for (int i = 0; i < descriptions.size(); i++) {
                Map<String, Object> description = descriptions.get(i);
                List<String> depend = (List<String>) description.getOrDefault("depend", new ArrayList<>());
                if (!names.containsAll(depend)) continue;
                String name = (String) description.get("name");
                // Spigot gives each plug-in its own class loader; here all share the given one.
                JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
                plugin.init(name, new File(pluginsFolder, name), roots.get(i));
                Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Collections.emptyMap());
                for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
                    Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
                    List<String> list = aliases instanceof List ? (List<String>) aliases : aliases == null ? new ArrayList<>() : List.of(aliases.toString());
                    commandMap.register(new PluginCommand(entry.getKey(), list, plugin));
                }
                loaded.add(plugin);
                names.add(name);
                descriptions.remove(i);
                roots.remove(i);
                i--;
            }
            // Spigot skips and logs only the plug-in lacking a dependency; here any unmet or
            // circular dependency stops all loading.
            if (descriptions.size() == before)
                throw new IllegalStateException("Missing dependencies for plug-ins " + descriptions);
        }
        return loaded;
    }
}
