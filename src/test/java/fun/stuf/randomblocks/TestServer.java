package fun.stuf.randomblocks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;

/**
 * Boots the server stand-in once per test JVM, that is once per test class, with RandomBlocks
 * loaded from its plugin.yml and its data folder under target/test-plugins.
 */
public final class TestServer {
    public static final File PLUGINS = new File("target/test-plugins");
    private static CraftServer server;
    private static int players;

    private TestServer() {}

    public static synchronized CraftServer get() throws Exception {
        if (server == null) {
            if (PLUGINS.exists()) {
                try (Stream<java.nio.file.Path> paths = Files.walk(PLUGINS.toPath())) {
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            server = CraftServer.start(PLUGINS);
        }
        return server;
    }

    /**
     * A new player, so that messages and inventories of one test do not reach another.
     */
    public static CraftPlayer player() throws Exception {
        return get().addPlayer("Tester" + (++players));
    }

    public static File dataFolder() {
        return new File(PLUGINS, "RandomBlocks");
    }
}
