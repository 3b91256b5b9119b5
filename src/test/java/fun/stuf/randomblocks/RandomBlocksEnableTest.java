/*
 * Checks on the shared test server that the plug-in is enabled: a player's help request gets one
 * message showing the give usage, the console is refused, and config.yml and blockLocs.yml are
 * written to the data folder.
 */
package fun.stuf.randomblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class RandomBlocksEnableTest {

    @Test
    void enablesAnswersHelpRefusesConsoleAndWritesItsFiles() throws Exception {
        CraftServer server = TestServer.get();
        CraftPlayer player = TestServer.player();

        // The help reply must be exactly one message, and colour codes are stripped before the
        // usage text is matched.
        assertTrue(player.performCommand("rbs help"));
        List<String> messages = player.takeMessages();
        assertEquals(1, messages.size());
        assertTrue(ChatColor.stripColor(messages.get(0)).contains("/rbs give <player> <random block> <amount>"));

        // The console uses the other command name and must get the refusal text instead of help.
        Bukkit.dispatchCommand(server.getConsoleSender(), "randomblocks help");
        assertTrue(server.getConsoleSender().getMessages().contains("[RandomBlocks] Console can not use this command"));

        assertTrue(new File(TestServer.dataFolder(), "config.yml").isFile());
        assertTrue(new File(TestServer.dataFolder(), "blockLocs.yml").isFile());
    }
}
