/*
 * Runs the server's main method on a new temporary plugins directory, feeding a scripted session
 * through standard input and capturing everything printed. The session gives Steve the example
 * lucky_block with luck 0, places it at 2 64 0 and breaks it there. The output must show the
 * placement message and SPONGE at that spot, then AIR after the break and the server stopping. The
 * example's block file must also be written.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_16_R3.Main;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void theStartPlacesAndBreaksTheExampleBlockFromStandardInput() throws Exception {
        String session = "/rbs give Steve lucky_block 0 1\nplace 2 64 0\nbreak 2 64 0\n";
        File plugins = Files.createTempDirectory("start").toFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream oldIn = System.in;
        PrintStream oldOut = System.out;
        Thread thread = Thread.currentThread();
        ClassLoader oldLoader = thread.getContextClassLoader();
        // The example's plugin.yml joins the classpath as it does for the start command.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { new File("example/resources/").toURI().toURL() }, oldLoader));
        System.setIn(new ByteArrayInputStream(session.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // Standard input, standard output and the context class loader are restored in finally, so
        // later tests in the same JVM get the real ones back even if main throws.
        try {
            Main.main(new String[] { plugins.getPath() });
        } finally {
            System.setIn(oldIn);
            System.setOut(oldOut);
            thread.setContextClassLoader(oldLoader);
        }
        String printed = out.toString("UTF-8");
        assertTrue(printed.contains("message: You placed a lucky block with luck 0\n  block 2 64 0: SPONGE"), printed);
        // (?s) lets .* cross lines; one optional message line may appear between the echoed break
        // command and the block report.
        assertTrue(printed.matches("(?s).*> break 2 64 0\n(  message: [^\n]*\n)?  block 2 64 0: AIR\n.*Server stopped\\s*"), printed);
        assertTrue(new File(plugins, "RandomBlocks/blocks/lucky_block.yml").isFile());
    }
}
