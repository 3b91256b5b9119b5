/*
 * Records a placed random block's type name, its luck and the UUIDs of its two optional armor
 * stands. It converts to and from one comma-separated line, name,luck,displayUUID,innerUUID, with
 * the literal text null standing for a missing stand. Stands and the RandomBlock type are held
 * only by UUID and name, and each getter looks them up again on every call.
 */
package fun.stuf.randomblocks.randomblock;

import com.sun.istack.NotNull;
import com.sun.istack.Nullable;

import fun.stuf.randomblocks.RandomBlocks;

import java.util.UUID;

import javax.annotation.CheckForNull;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;

public class BlockInfo {

    private final String name;
    private byte luck;

    private final UUID displayUUID;
    private final UUID innerUUID;

    public BlockInfo(@NotNull String name, byte luck, @Nullable UUID displayUUID, @Nullable UUID innerUUID) {
        this.name = name;
        this.luck = luck;
        this.displayUUID = displayUUID;
        this.innerUUID = innerUUID;
    }

    public BlockInfo(@NotNull String name, byte luck, @Nullable ArmorStand displayStand, @Nullable ArmorStand innerStand) {
        // Only the stands' UUIDs are kept, and a null stand becomes a null UUID.
        this(name, luck, displayStand != null ? displayStand.getUniqueId() : null, innerStand != null ? innerStand.getUniqueId() : null);
    }

    @Override
    public String toString() {
        // A block named lucky with luck 5 and no stands gives lucky,5,null,null. fromString reads
        // this back only when the name contains no comma.
        return name + "," +
                luck + "," +
                (displayUUID != null ? displayUUID.toString() : "null") + "," +
                (innerUUID != null ? innerUUID.toString() : "null");

    }

    /**
     * Needs at least four comma-separated fields, and fewer throw ArrayIndexOutOfBoundsException.
     * A luck that is not a number, or lies outside -128..127 (such as 200), logs a warning and
     * becomes 0. A malformed UUID throws IllegalArgumentException from UUID.fromString.
     */
    public static BlockInfo fromString(String string) {
        final String[] args = string.split(",");
        byte luck = 0;
        try {
            luck = Byte.parseByte(args[1]);
        } catch (NumberFormatException nfe) {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " Error parsing a BlockInfos' luck, setting it to 0");
        }
        return new BlockInfo(args[0], luck,
                !args[2].equals("null") ? UUID.fromString(args[2]) : null,
                !args[3].equals("null") ? UUID.fromString(args[3]) : null
        );
    }

    /**
     * Parses the same way as fromString, but takes the four fields already split. A missing stand
     * must be passed as the text null, because a null string throws NullPointerException.
     */
    public static BlockInfo fromStrings(String name, String luck, String displayUUID, String innerUUID) {
        byte l = 0;
        try {
            l = Byte.parseByte(luck);
        } catch (NumberFormatException nfe) {
            Bukkit.getLogger().warning(RandomBlocks.NAME + " Error parsing a BlockInfos' luck, setting it to 0");
        }
        return new BlockInfo(name, l,
                !displayUUID.equals("null") ? UUID.fromString(displayUUID) : null,
                !innerUUID.equals("null") ? UUID.fromString(innerUUID) : null
        );
    }

    public String getName() { return name; }
    public byte getLuck() { return luck; }

    @CheckForNull public UUID getDisplayUUID() { return displayUUID; }
    @CheckForNull public UUID getInnerUUID() { return innerUUID; }
    @CheckForNull public RandomBlock getRandomBlock() { return RandomBlocks.getInstance().getRandomBlock(name); }
    /**
     * Bukkit.getEntity gives null when no loaded entity has that UUID, and an entity of another
     * kind fails the ArmorStand cast.
     */
    @CheckForNull public ArmorStand getDisplayStand() { return displayUUID != null ? (ArmorStand) Bukkit.getEntity(displayUUID) : null; }
    @CheckForNull public ArmorStand getInnerStand() { return innerUUID != null ? (ArmorStand) Bukkit.getEntity(innerUUID) : null; }

    @Override
    public BlockInfo clone() { return new BlockInfo(name, luck, displayUUID, innerUUID); }

}
