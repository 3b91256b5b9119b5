package fun.stuf.utils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class C {
    /** Parses an input message. Converts '&' to section signs('§')
     * @param msg The message to be parsed
     * @return Parsed string
     */
    public static String parse(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /** Overloaded function for parsing an array of strings
     * @param msgs The messages to be parsed
     * @return Parsed strings
     */
    public static String[] parse(String ... msgs) {
        // The array is changed in place, and the same array is returned. A caller passing an
        // existing array sees it modified.
        for(int i = 0; i < msgs.length; i++) {
            msgs[i] = parse(msgs[i]);
        }
        return msgs;
    }

    /** Overloaded function for parsing a list of strings
     * @param msgs The messages to be parsed
     * @return Parsed strings
     */
    public static List<String> parse(List<String> msgs) {
        // The list is changed in place through set, so an unmodifiable list throws
        // UnsupportedOperationException.
        for(int i = 0; i < msgs.size(); i++) {
            msgs.set(i, parse(msgs.get(i)));
        }
        return msgs;
    }

    /**
     * Parses data with color codes into plain data
     * @param msg The message to be parsed
     * @return stripped string
     */
    public static String strip(String msg) {
        // Only section-sign codes are removed, so raw '&' codes survive unless the text was parsed
        // first.
        return ChatColor.stripColor(msg);
    }

    /**
     * Overloaded function for stripping multiple messages
     * @param msgs The messages to be parsed
     * @return strings with color codes stripped
     */
    public static String[] strip(String ... msgs) {
        for(int i = 0; i < msgs.length; i++) {
            msgs[i] = strip(msgs[i]);
        }
        return msgs;
    }

    /**
     * Overloaded function for stripping multiple messages in a list
     * @param msgs The messages to be parsed
     * @return strings with color codes stripped
     */
    public static List<String> strip(List<String> msgs) {
        for(int i = 0; i < msgs.size(); i++) {
            msgs.set(i, strip(msgs.get(i)));
        }
        return msgs;
    }

    /**
     * Send a message to a player
     * @param player Player to send message to
     * @param msg Message to send
     */
    public static void msg(Player player, String msg) {
        // The text is always parsed, so any '&' followed by a colour code character turns into
        // formatting.
        player.sendMessage(parse(msg));
    }

    /**
     * Send a message to a CommandSender
     * @param sender CommandSender to send message to
     * @param msg Message to send
     */
    public static void msg(CommandSender sender, String msg) {
        sender.sendMessage(parse(msg));
    }
}
