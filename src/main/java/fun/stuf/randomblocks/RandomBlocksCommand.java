/*
 * Handles the randomblocks command for players and supplies its tab completions. onCommand first
 * branches on the argument count and then on the first argument, and runs help, save, enable or
 * disable, buggered cleanup, test, delete, give and edit actions. Random block definitions,
 * tracked block locations, disabled blocks and saved event field values are all read and changed
 * through the RandomBlocks instance given to the constructor, while changes to the world go
 * through RandomBlockAPI. Both onCommand and onTabComplete pick subcommands by their position in
 * the shared subs array. The test action uses getAdjacentBlockLookingAt and the static transparent
 * set to find where to simulate a break.
 */
package fun.stuf.randomblocks;

import fun.stuf.randomblocks.events.RandomBlockBreakEvent;
import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.randomblocks.randomblock.Event;
import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.C;
import fun.stuf.utils.Loc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

/**
 * The constructor registers the instance as both executor and tab completer, so creating one
 * instance is enough to wire the command.
 */
public class RandomBlocksCommand implements CommandExecutor, TabCompleter
{
    /**
     * Plugin instance whose maps and lookups every subcommand and completion reads or changes.
     */
    private final RandomBlocks rb;
    /**
     * Subcommands are matched by index (0 help, 1 give, 2 edit, 3 test, 4 enable, 5 disable, 6
     * savedata, 7 buggered, 8 delete), so reordering or inserting entries changes which branch
     * each check selects. Every entry is also offered as a first-argument completion. Delete is
     * additionally matched by its literal name in onCommand.
     */
    private final String[] subs = { "help", "give", "edit", "test", "enable", "disable", "savedata", "buggered", "delete" };

    /**
     * Materials that the sight-line trace in getAdjacentBlockLookingAt passes through; the first
     * block of any other material ends the trace. The set is filled once, in the static block, and
     * shared by all calls.
     */
    private static final Set<Material> transparent = new HashSet<>();

    static
    {
        transparent.add(Material.AIR);
        transparent.add(Material.CAVE_AIR);
        transparent.add(Material.WATER);
        transparent.add(Material.LAVA);
        transparent.add(Material.BUBBLE_COLUMN);
    }

    /**
     * The command must be declared in the plugin description, otherwise getCommand returns null
     * and the constructor throws.
     */
    public RandomBlocksCommand(RandomBlocks rb)
    {
        rb.getCommand("randomblocks").setExecutor(this);
        rb.getCommand("randomblocks").setTabCompleter(this);
        this.rb = rb;
    }

    /**
     * For players, the argument count selects the group: 1 for help and savedata, 2 for enable or
     * disable of a whole random block and for buggered, 3 for test, event enable or disable and
     * delete, and 5 or more for give and edit. Exactly 4 arguments, or any first word that is not
     * handled for its count, shows the help list.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (sender instanceof Player)
        {
            Player player = (Player) sender;
            if (args.length == 1)
            {
                if (args[0].equalsIgnoreCase(subs[0]))
                    needHelp(player);

                else if (args[0].equalsIgnoreCase(subs[6]))
                {
                    // saveData runs off the main thread, and the success message is sent at once,
                    // so it reports that the save was started, not that it finished.
                    Bukkit.getScheduler().runTaskAsynchronously(rb, rb::saveData);
                    C.msg(player, RandomBlocks.NAME + " &aSuccessfully saved data");
                }

                else
                    needHelp(player);
            }
            else if (args.length == 2)
            {
                // With two arguments enable and disable act on a whole random block; the
                // three-argument branches below use the same words for a single event.
                if (args[0].equalsIgnoreCase(subs[4]))
                {
                    if (rb.enableRandomBlock(args[1]))
                        C.msg(player, RandomBlocks.NAME + " &aSuccessfully enabled random block with the name &6" + args[1]);
                    else
                        C.msg(player, RandomBlocks.NAME + " &eThere is no random block with the name &6" + args[1]);
                }
                else if (args[0].equalsIgnoreCase(subs[5]))
                {
                    if (rb.disableRandomBlock(args[1]))
                        C.msg(player, RandomBlocks.NAME + " &aSuccessfully disabled random block with the name &6" + args[1]);
                    else
                        C.msg(player, RandomBlocks.NAME + " &eThere is no random block with the name &6" + args[1]);
                }
                else if (args[0].equalsIgnoreCase(subs[7]))
                {
                    // true means fix and false means remove. Any other word stops with a message
                    // before any block is touched.
                    boolean fixOrRemove;
                    if (args[1].equalsIgnoreCase("fix"))
                        fixOrRemove = true;
                    else if (args[1].equalsIgnoreCase("remove"))
                        fixOrRemove = false;
                    else
                    {
                        C.msg(player, RandomBlocks.NAME + " &6" + args[1] + " &e is not an option for buggered random blocks");
                        return true;
                    }

                    boolean wereBuggered = false;
                    // Locations to drop are collected here and passed to removeBlockInfo only
                    // after the loop, which keeps those calls out of the iteration over the entry
                    // set.
                    List<Loc> toRemove = new ArrayList<>();

                    Block block;
                    RandomBlock randomBlock;
                    for (Map.Entry<Loc, BlockInfo> entry : rb.getBlockLocs().entrySet())
                    {
                        // The block that is currently in the world at each tracked location is
                        // compared with the type its random block expects.
                        block = entry.getKey().getLocation().getBlock();
                        randomBlock = entry.getValue().getRandomBlock();

                        // An entry with no random block is set to air and queued for removal in
                        // both modes, and it does not set wereBuggered.
                        if (randomBlock != null)
                        {
                            // For example, if a random block of type STONE is tracked at a spot
                            // that now holds DIRT, fix sets the spot back to STONE and keeps the
                            // entry, while remove sets it to air and queues the location.
                            if (block.getType() != randomBlock.getBlockType())
                            {
                                if (fixOrRemove) // fix
                                    block.setType(randomBlock.getBlockType());
                                else
                                {
                                    block.setType(Material.AIR);
                                    toRemove.add(entry.getKey());
                                }
                                wereBuggered = true;
                            }
                        }
                        else
                        {
                            block.setType(Material.AIR);
                            toRemove.add(entry.getKey());
                        }
                    }

                    for (Loc loc : toRemove)
                        rb.removeBlockInfo(loc, true);

                    // The reply depends only on entries whose block type did not match; entries
                    // dropped because they had no random block are not counted.
                    if (wereBuggered)
                    {
                        C.msg(player,
                                (fixOrRemove) ?
                                        RandomBlocks.NAME + " &aSuccessfully fixed all buggered random blocks" :
                                        RandomBlocks.NAME + " &aSuccessfully removed all buggered random blocks");
                    }

                    else
                        C.msg(player, RandomBlocks.NAME + " &aThere were no buggered random blocks to " + ((fixOrRemove) ? "fix" : "remove"));
                }
                else
                    needHelp(player);
            }
            else if (args.length == 3)
            {
                // Simulates a break of the named random block's event, with luck 0, on the block
                // in front of the face the player is looking at within 10 blocks, without a real
                // block being broken.
                if (args[0].equalsIgnoreCase(subs[3]))
                {
                    RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                    if (randomBlock != null)
                    {
                        Event event = randomBlock.getEvent(args[2]);
                        if (event != null)
                        {
                            Block block = getAdjacentBlockLookingAt(player, 10);
                            if (block != null)
                            {
                                // Stands are created only when the random block asks for them. The
                                // 0.5 x and z offsets centre them on the block column; the inner
                                // stand's height offset depends on isSmallInnerStand.
                                ArmorStand displayStand = (randomBlock.isUseDisplayStand()) ? RandomBlockAPI.createArmorStand(block.getLocation().add(0.5, 0.8, 0.5), randomBlock.getDisplayName(), null, true, true) : null;
                                ArmorStand innerStand = (randomBlock.isUseInnerStand()) ? RandomBlockAPI.createArmorStand(block.getLocation().add(0.5, (randomBlock.isSmallInnerStand()) ? -0.3745 : -1.15, 0.5), null, randomBlock.getInnerTexture(), false, randomBlock.isSmallInnerStand()) : null;
                                RandomBlockBreakEvent rbBreakEvent = new RandomBlockBreakEvent(player, block, randomBlock, (byte)0, displayStand, innerStand);
                                event.onBreak(rbBreakEvent);

                                // When the break is not cancelled, the event decides through its
                                // remove flags which stands stay; a cancelled test always removes
                                // any stands it created.
                                if (!rbBreakEvent.isCancelled())
                                {
                                    if (displayStand != null && rbBreakEvent.isRemoveDisplayStand())
                                        displayStand.remove();
                                    if (innerStand != null && rbBreakEvent.isRemoveInnerStand())
                                        innerStand.remove();
                                }
                                else
                                {
                                    if (displayStand != null)
                                        displayStand.remove();
                                    if (innerStand != null)
                                        innerStand.remove();
                                }
                            }
                            else
                                C.msg(player, RandomBlocks.NAME + " &eYou must be looking at a block for this to work");
                        }
                        else
                            C.msg(player, RandomBlocks.NAME + " &eThere is no event for &6" + args[1] + "&e with the name &6" + args[2]);
                    }
                    else
                        C.msg(player, RandomBlocks.NAME + " &eThere is no random block with the name &6" + args[1]);
                }
                else if (args[0].equalsIgnoreCase(subs[4]))
                {
                    // With three arguments enable and disable act on one named event of the random
                    // block.
                    RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                    if (randomBlock != null)
                    {
                        if (randomBlock.enableEvent(args[2]))
                            C.msg(player, RandomBlocks.NAME + " &aSuccessfully enabled event for &6" + args[1] + "&a with the name &6" + args[2]);
                        else
                            C.msg(player, RandomBlocks.NAME + " &eThere is no event for &6" + args[1] + "&e with the name &6" + args[2]);
                    }
                    else
                        C.msg(player, RandomBlocks.NAME + " &eThere is no random block with the name &6" + args[1]);
                }
                else if (args[0].equalsIgnoreCase(subs[5]))
                {
                    RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                    if (randomBlock != null)
                    {
                        if (randomBlock.disableEvent(args[2]))
                            C.msg(player, RandomBlocks.NAME + " &aSuccessfully disabled event for &6" + args[1] + "&a with the name &6" + args[2]);
                        else
                            C.msg(player, RandomBlocks.NAME + " &eThere is no event for &6" + args[1] + "&e with the name &6" + args[2]);
                    }
                    else
                        C.msg(player, RandomBlocks.NAME + " &eThere is no random block with the name &6" + args[1]);
                }
                else if (args[0].equalsIgnoreCase("delete"))
                {
                    // args[1] is first looked up as a random block name and is compared with @all
                    // only when no such block exists. An unknown block name or an unknown world
                    // name ends without any message.
                    RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                    if (randomBlock != null)
                    {
                        // @all as the world covers every world returned by Bukkit.getWorlds.
                        if (args[2].equalsIgnoreCase("@all"))
                            for (World world : Bukkit.getWorlds())
                                RandomBlockAPI.removeAllRandomBlocksForType(args[1], world);
                        else
                        {
                            World world = Bukkit.getWorld(args[2]);
                            if (world != null)
                                RandomBlockAPI.removeAllRandomBlocksForType(args[1], world);
                        }
                    }
                    else if (args[1].equalsIgnoreCase("@all"))
                    {
                        if (args[2].equalsIgnoreCase("@all"))
                            for (World world : Bukkit.getWorlds())
                                RandomBlockAPI.removeAllRandomBlockTypes(world);
                        else
                        {
                            World world = Bukkit.getWorld(args[2]);
                            if (world != null)
                                RandomBlockAPI.removeAllRandomBlockTypes(world);
                        }
                    }
                }
                else
                    needHelp(player);
            }
            else if (args.length > 4)
            {
                // give expects give, player, random block, luck and amount; any further arguments
                // are ignored.
                if (args[0].equalsIgnoreCase(subs[1]))
                {
                    Player toGive = Bukkit.getPlayer(args[1]);
                    if (toGive != null)
                    {
                        RandomBlock randomBlock = rb.getRandomBlock(args[2]);
                        if (randomBlock != null)
                        {
                            try
                            {
                                // Byte parsing accepts -128 to 127, and the check narrows that to
                                // -125 to 125. For example, 126 parses but is rejected, and 200
                                // fails to parse; both reach the luck message.
                                byte luck = Byte.parseByte(args[3]);
                                if (luck < -125 || luck > 125)
                                    throw new NumberFormatException();

                                // The nested try keeps amount errors apart from luck errors: 0, -3
                                // or a non-number are caught by the inner catch and reported as
                                // amount problems.
                                try
                                {
                                    int amount = Integer.parseInt(args[4]);
                                    if (amount > 0)
                                    {
                                        RandomBlockAPI.giveRandomBlock(toGive, randomBlock, luck, amount);
                                        C.msg(player, RandomBlocks.NAME + " &aSuccessfully gave &6" + amount + " " + randomBlock.getName() + "s'&a with a luck of &6" + luck + "&a to &6" + toGive.getName());
                                    }
                                    else throw new NumberFormatException();
                                }
                                catch (NumberFormatException nfe)
                                {
                                    C.msg(player, RandomBlocks.NAME + " &eAmount must be a number greater than 0");
                                }
                            }
                            catch (NumberFormatException nfe)
                            {
                                C.msg(player, RandomBlocks.NAME + " &eLuck must be a number between -125 and 125 inclusive");
                            }
                        }
                        else
                            C.msg(player, RandomBlocks.NAME + " &eThere is no random block with the name &6" + args[2]);
                    }
                    else
                        C.msg(player, RandomBlocks.NAME + " &eThere is no player with the name &6" + args[1]);
                }
                else if (args[0].equalsIgnoreCase(subs[2]))
                {
                    // edit expects edit, random block, event, field and value; for fields whose
                    // type is not a primitive, every argument from the fifth on forms the value.
                    RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                    if (randomBlock != null)
                    {
                        Event event = randomBlock.getEvent(args[2]);
                        if (event != null)
                        {
                            // Only field names recorded in the saved field values for this block
                            // and event can be edited. getField finds only public fields,
                            // including inherited ones, so a recorded name that is not public
                            // makes it throw, and that is caught below.
                            if (rb.getFieldValues(args[1]).get(event.getName()).containsKey(args[3]))
                            {
                                try
                                {
                                    Field field = event.getClass().getField(args[3]);
                                    // The previous accessible flag is kept so it can be restored
                                    // after the write.
                                    boolean accessible = field.isAccessible();
                                    field.setAccessible(true);
                                    // The setter is chosen by the field type's simple name.
                                    // Primitive values are parsed from args[4] alone, so for
                                    // example an int field with "12" is set to 12, while "abc"
                                    // throws and is caught. Boolean.parseBoolean never throws: any
                                    // word except true, in any case, gives false. A char field
                                    // takes the first character only.
                                    switch (field.getType().getSimpleName())
                                    {
                                        case "int":
                                            field.setInt(event, Integer.parseInt(args[4]));
                                            break;
                                        case "boolean":
                                            field.setBoolean(event, Boolean.parseBoolean(args[4]));
                                            break;
                                        case "double":
                                            field.setDouble(event, Double.parseDouble(args[4]));
                                            break;
                                        case "float":
                                            field.setFloat(event, Float.parseFloat(args[4]));
                                            break;
                                        case "byte":
                                            field.setByte(event, Byte.parseByte(args[4]));
                                            break;
                                        case "short":
                                            field.setShort(event, Short.parseShort(args[4]));
                                            break;
                                        case "long":
                                            field.setLong(event, Long.parseLong(args[4]));
                                            break;
                                        case "char":
                                            field.setChar(event, args[4].charAt(0));
                                            break;
                                        default:
                                            // Joins args[4] onward with single spaces, so "edit b
                                            // e msg Hello there" stores "Hello there". If the
                                            // field's type cannot hold a String, field.set throws
                                            // and the catch below reports it.
                                            StringBuilder builder = new StringBuilder();
                                            for (int i = 4; i < args.length; i++)
                                            {
                                                if (i != 4)
                                                    builder.append(" ");
                                                builder.append(args[i]);
                                            }
                                            field.set(event, builder.toString());
                                            break;
                                    }
                                    // The old value is read from the map before the put on the
                                    // next line, so the message shows before and after. The new
                                    // value is read back from the field, so it shows the parsed
                                    // form: 1.50 for a double is shown and stored as 1.5.
                                    C.msg(player, RandomBlocks.NAME + " &aSuccessfully set field with name &6" + field.getName() + "&a in event &6" + event.getName() + "&a for random block &6" + randomBlock.getName() + "&a from &6" + rb.getFieldValues(args[1]).get(args[2]).get(args[3]) + "&a to &6" + field.get(event).toString());
                                    rb.getFieldValues(args[1]).get(args[2]).put(args[3], field.get(event).toString());
                                    field.setAccessible(accessible);
                                }
                                catch (Exception e)
                                {
                                    // One catch covers parse failures, a missing or non-public
                                    // field, a type that does not match and reflective access
                                    // errors, all with the same message.
                                    C.msg(player, RandomBlocks.NAME + " &cSomething went wrong trying to edit the field, make sure you put the right type of data");
                                }

                            }
                            else
                                C.msg(player, RandomBlocks.NAME + " &eThere is no field in &6" + event.getName() + "&e for &6" + randomBlock.getName() + "&e with the name &6" + args[3]);
                        }
                        else
                            C.msg(player, RandomBlocks.NAME + " &eThere is no event for &6" + args[1] + "&e with the name &6" + args[2]);
                    }
                    else
                        C.msg(player, RandomBlocks.NAME + " &eThere is no random block with the name &6" + args[1]);
                }
                else
                    needHelp(player);
            }
            else
                needHelp(player);
        }
        else
            C.msg(sender, RandomBlocks.NAME + " &eConsole can not use this command");
        // Always true, so Bukkit never prints the command's usage line; every problem is reported
        // through the messages above.
        return true;
    }

    private void needHelp(Player player)
    {
        // Builds the whole list as a single message with embedded newlines.
        C.msg(player, RandomBlocks.NAME +
                "\n&a/rbs help &6- &7gives this list" +
                "\n&a/rbs give <player> <random block> <amount> &6- &7give random blocks to a player" +
                "\n&a/rbs edit <random block> <event> <field> <value> &6- &7edit a random blocks' field for an event" +
                "\n&a/rbs test <random block> <event> &6- &7test a random blocks' event" +
                "\n&a/rbs enable <random block> &6- &7enables a random block" +
                "\n&a/rbs enable <random block> <event> &6- &7enables a random blocks event" +
                "\n&a/rbs disable <random block> &6- &7disables a random block" +
                "\n&a/rbs disable <random block> <event> &6- &7disables a random blocks event" +
                "\n&a/rbs savedata &6- &7saves current data" +
                "\n&a/rbs buggered <fix/remove> &6- &7fixes or removes random blocks that have an incorrect block" +
                "\n&a/rbs delete <random block/@all> <world/@all> &6- &7deletes all random blocks in a world");
    }

    // Returns the block next to the face of the block the player is looking at
    public static Block getAdjacentBlockLookingAt(Player player, int distance)
    {
        // The trace runs up to distance blocks, treating materials in transparent as see-through.
        // Index 1 is the block that was hit and index 0 is the block just before it on the sight
        // line.
        List<Block> lastTwoTargetBlocks = player.getLastTwoTargetBlocks(transparent, distance);
        // Fewer than two blocks, or a target that is not occluding (for example air at the end of
        // the range), gives null.
        if (lastTwoTargetBlocks.size() == 2 && lastTwoTargetBlocks.get(1).getType().isOccluding())
        {
            Block targetBlock = lastTwoTargetBlocks.get(1);
            // getFace gives the face of the target that points at the previous block, and
            // getRelative steps one block that way, to the space in front of the face the player
            // sees.
            BlockFace face = targetBlock.getFace(lastTwoTargetBlocks.get(0));
            return targetBlock.getRelative(face);
        }
        return null;
    }

    /**
     * Completion is by prefix at each argument position. The first argument is lowercased before
     * matching, player names match in any case, and random block, event, field and world names
     * match case-sensitively. An empty list is returned when nothing applies.
     */
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args)
    {
        List<String> result = new ArrayList<>();
        if (args.length == 1)
        {
            for (String s : subs)
                if (s.startsWith(args[0].toLowerCase()))
                    result.add(s);
        }
        else if (args.length == 2)
        {
            // edit, test and disable complete from the names of enabled random blocks.
            if (args[0].equalsIgnoreCase(subs[2]) || args[0].equalsIgnoreCase(subs[3]) || args[0].equalsIgnoreCase(subs[5]))
            {
                for (String name : rb.getRandomBlocks().keySet())
                    if (name.startsWith(args[1]))
                        result.add(name);
            }
            else if (args[0].equalsIgnoreCase(subs[4]))
            {
                // enable offers an enabled random block only when it has disabled events, plus
                // every disabled random block.
                for (RandomBlock randomBlock : rb.getRandomBlocks().values())
                    if (!randomBlock.getDisabledEvents().isEmpty() && randomBlock.getName().startsWith(args[1]))
                        result.add(randomBlock.getName());

                for (String name : rb.getDisabledRandomBlocks().keySet())
                    if (name.startsWith(args[1]))
                        result.add(name);
            }
            else if (args[0].equalsIgnoreCase(subs[1]))
            {
                for (Player player : Bukkit.getOnlinePlayers())
                    if (player.getName().toLowerCase().startsWith(args[1].toLowerCase()))
                        result.add(player.getName());
            }
            else if (args[0].equalsIgnoreCase(subs[7]))
            {
                // A blank argument matches both options; "f" matches only fix.
                if ("fix".startsWith(args[1].toLowerCase()))
                    result.add("fix");
                if ("remove".startsWith(args[1].toLowerCase()))
                    result.add("remove");
            }
            else if (args[0].equalsIgnoreCase(subs[8]))
            {
                // delete offers @all and names from both the enabled and the disabled random
                // blocks, matching what onCommand accepts as the second argument.
                if ("@all".startsWith(args[1].toLowerCase()))
                    result.add("@all");

                for (RandomBlock randomBlock : rb.getRandomBlocks().values())
                    if (randomBlock.getName().startsWith(args[1]))
                        result.add(randomBlock.getName());

                for (RandomBlock randomBlock : rb.getDisabledRandomBlocks().values())
                    if (randomBlock.getName().startsWith(args[1]))
                        result.add(randomBlock.getName());
            }
        }
        else if (args.length == 3)
        {
            // Event names come only from an enabled random block with that name.
            if (args[0].equalsIgnoreCase(subs[2]) || args[0].equalsIgnoreCase(subs[3]) || args[0].equalsIgnoreCase(subs[5]))
            {
                RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                if (randomBlock != null)
                {
                    for (Event event : randomBlock.getEvents())
                    {
                        if (event.getName().startsWith(args[2]))
                            result.add(event.getName());
                    }
                }
            }
            else if (args[0].equalsIgnoreCase(subs[4]))
            {
                // enable collects disabled event names from both an enabled and a disabled random
                // block with that name, if either exists.
                RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                if (randomBlock != null)
                {
                    for (String name : randomBlock.getDisabledEvents().keySet())
                        if (name.startsWith(args[2]))
                            result.add(name);
                }

                RandomBlock disabledRandomBlock = rb.getDisabledRandomBlocks().get(args[1]);
                if (disabledRandomBlock != null)
                {
                    for (String name : disabledRandomBlock.getDisabledEvents().keySet())
                        if (name.startsWith(args[2]))
                            result.add(name);
                }
            }
            else if (args[0].equalsIgnoreCase(subs[1]))
            {
                // The third argument of give is an enabled random block name, the only kind
                // onCommand looks up.
                for (String name : rb.getRandomBlocks().keySet())
                    if (name.startsWith(args[2]))
                        result.add(name);
            }
            else if (args[0].equalsIgnoreCase(subs[8]))
            {
                if ("@all".startsWith(args[2].toLowerCase()))
                    result.add("@all");
                for (World world : Bukkit.getWorlds())
                    if (world.getName().startsWith(args[2]))
                        result.add(world.getName());
            }
        }
        else if (args.length == 4)
        {
            // luck, and amount below, are placeholder hints rather than values onCommand would
            // accept.
            if (args[0].equalsIgnoreCase(subs[1]))
                result.add("luck");
            else if (args[0].equalsIgnoreCase(subs[2]))
            {
                RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                if (randomBlock != null)
                {
                    Event event = randomBlock.getEvent(args[2]);
                    if (event != null)
                    {
                        // Field names come from the saved field values for this block and event,
                        // the same map that onCommand checks before it edits a field.
                        for (String name : rb.getFieldValues(args[1]).get(args[2]).keySet())
                            if (name.startsWith(args[3]))
                                result.add(name);
                    }
                }
            }
        }
        else if (args.length > 4)
        {
            if (args.length == 5 && args[0].equalsIgnoreCase(subs[1]))
                result.add("amount");

            // From the fifth argument on, edit shows one hint such as int=5, built from the
            // field's declared type and its saved value. Any lookup failure, such as a field that
            // is not public, leaves no hint.
            if (args[0].equalsIgnoreCase(subs[2]))
            {
                RandomBlock randomBlock = rb.getRandomBlock(args[1]);
                if (randomBlock != null)
                {
                    Event event = randomBlock.getEvent(args[2]);
                    if (event != null)
                    {
                        if (rb.getFieldValues(args[1]).get(args[2]).containsKey(args[3]))
                        {
                            try
                            {
                                String simpleName = event.getClass().getField(args[3]).getType().getSimpleName();
                                String value = rb.getFieldValues(args[1]).get(args[2]).get(args[3]);

                                result.add(simpleName + "=" + value);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
