/*
 * Bukkit plugin main class that keeps the plugin's shared registries: random blocks by name
 * (enabled or disabled), placed block info by location, falling blocks by entity UUID with their
 * last seen location, and each block's event field values as strings. onEnable loads the
 * placed-block data and settings, then schedules a repair task and a per-tick task that moves
 * armor stands along with falling blocks. saveData writes the placed blocks and one YAML file per
 * random block, and addRandomBlock reads that per-block file back into luck settings, luck
 * upgrades and event fields. onDisable cancels both tasks, removes stands of in-flight falling
 * blocks, saves, and then empties every registry.
 */
package fun.stuf.randomblocks;

import fun.stuf.randomblocks.events.BlockListener;
import fun.stuf.randomblocks.events.LuckCrafting;
import fun.stuf.randomblocks.randomblock.BlockInfo;
import fun.stuf.randomblocks.randomblock.Event;
import fun.stuf.randomblocks.randomblock.EventManager;
import fun.stuf.randomblocks.randomblock.RandomBlock;
import fun.stuf.utils.C;
import fun.stuf.utils.Loc;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.util.Pair;

import javax.annotation.CheckForNull;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.FallingBlock;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class RandomBlocks extends JavaPlugin {

    /**
     * Prefix placed before every logged warning and exception message in this class.
     */
    static public final String NAME = C.parse("&6[&aRandom&bBlocks&6]&r");
    /**
     * Static settings that hold these defaults until onEnable overwrites them from config.yml.
     */
    public static boolean isTriggerInCreative = false;
    public static boolean isTriggerOnFade = true;

    /**
     * Scheduler ids kept so onDisable can cancel the tasks; the repair task id stays 0 when the
     * configured interval disables that task.
     */
    private int checkBuggeredTaskId = 0;
    private int updateFallingBlockLocsTaskId = 0;

    /**
     * Set in onEnable and cleared in onDisable, so getInstance returns null outside that window;
     * the listeners and the command are built before it is set and are given the plugin directly.
     */
    private static RandomBlocks randomBlocks;
    /**
     * A name sits in at most one of these two maps: addRandomBlock checks both, and enable/disable
     * move the entry from one to the other.
     */
    private final HashMap<String, RandomBlock> enabledRandomBlocks = new HashMap<>();
    private final HashMap<String, RandomBlock> disabledRandomBlocks = new HashMap<>();
    /**
     * Persisted in blockLocs.yml as one "loc,info" string per entry.
     */
    private final HashMap<Loc, BlockInfo> blockLocs = new HashMap<>();
    /**
     * Value pairs the location recorded on the previous tick with the info, so the follower task
     * can compute how far the entity moved since then.
     */
    private final HashMap<UUID, Pair<Location, BlockInfo>> fallingBlockLocs = new HashMap<>();
    /**
     * Nested as block name, then event name, then field name, then the field value as a string.
     */
    private final HashMap<String, HashMap<String, HashMap<String, String>>> fieldValues = new HashMap<>();

    @Override
    public void onEnable() {
        new BlockListener(this);
        new LuckCrafting(this);
        new RandomBlocksCommand(this);

        randomBlocks = this;

        final File dataFile = new File(this.getDataFolder() + "/blockLocs.yml");
        if (!dataFile.exists()) {
            // With replace set to true, the bundled default is copied only because the file is
            // missing, so an existing file is never overwritten here.
            saveResource("blockLocs.yml", true);
        }
        final YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile);
        for (String str : data.getStringList("blockLocs")) {
            // The limit of 5 keeps any commas inside the info string in the last part, e.g.
            // "w,1,2,3,a,b" gives args[4] = "a,b"; a line with fewer than four commas makes the
            // args index throw and aborts onEnable.
            final String[] args = str.split(",", 5);
            this.blockLocs.put(Loc.fromStrings(args[0], args[1], args[2], args[3]), BlockInfo.fromString(args[4]));
        }

        final File configFile = new File(this.getDataFolder() + "/config.yml");
        if (!configFile.exists()) {
            saveResource("config.yml", true);
        }

        final YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        // Bukkit returns 0 for a missing key; any value above -1 schedules the repair task, so -1
        // or lower turns it off.
        int checkInterval = config.getInt("checkBuggeredInterval");
        final boolean fixOrRemove = config.getBoolean("fixOrRemove");
        isTriggerInCreative = config.getBoolean("triggerInCreative");
        isTriggerOnFade = config.getBoolean("triggerOnFade");

        if (checkInterval > -1) {
            // First run comes after 1 tick, then the task repeats every checkInterval ticks.
            this.checkBuggeredTaskId = Bukkit.getScheduler().runTaskTimer(this, () -> {
                // Removals are collected and applied after the loop, because removing from
                // blockLocs while iterating it would throw ConcurrentModificationException.
                List<Loc> toRemove = new ArrayList<>();

                for (Map.Entry<Loc, BlockInfo> entry : this.blockLocs.entrySet()) {
                    final Loc loc = entry.getKey();
                    final BlockInfo info = entry.getValue();
                    if (info != null) {
                        // Shifting a block coordinate right by 4 gives its chunk coordinate (x=35
                        // gives 2, x=-1 gives -1), so only blocks in loaded chunks are checked.
                        if (loc.getWorld().isChunkLoaded(loc.getX() >> 4, loc.getZ() >> 4)) {
                            final RandomBlock randomBlock = info.getRandomBlock();
                            final Block block = loc.getLocation().getBlock();
                            if (randomBlock != null) {
                                // When the world block no longer matches the random block's type,
                                // fixOrRemove true puts the type back, while false drops the entry
                                // and its armor stands.
                                if (block.getType() != randomBlock.getBlockType()) {
                                    if (fixOrRemove) {
                                        block.setType(randomBlock.getBlockType());
                                    } else {
                                        toRemove.add(loc);
                                    }
                                }
                            } else {
                                // An entry whose info has no random block is cleared to air and
                                // dropped.
                                block.setType(Material.AIR);
                                toRemove.add(loc);
                            }
                        }
                    } else {
                        toRemove.add(loc);
                    }
                }

                for (Loc loc : toRemove) {
                    removeBlockInfo(loc, true);
                }
            }, 1L, checkInterval).getTaskId();
        }

        // keeps the armor stands moving along with their falling blocks
        this.updateFallingBlockLocsTaskId = Bukkit.getScheduler().runTaskTimer(this, () -> {
            // A fresh map is filled and swapped in, so an entry whose entity is gone is dropped
            // simply by not being copied.
            final HashMap<UUID, Pair<Location, BlockInfo>> map = new HashMap<>();
            for (Map.Entry<UUID, Pair<Location, BlockInfo>> entry : this.fallingBlockLocs.entrySet()) {
                final FallingBlock fallingBlock = (FallingBlock) Bukkit.getEntity(entry.getKey());
                final Location prevLoc = entry.getValue().getKey();
                final BlockInfo info = entry.getValue().getValue();
                if (fallingBlock != null) {
                    // Movement since the last tick: a block seen at y=70 and now at y=69.5 gives
                    // (0, -0.5, 0), which is applied to the stands.
                    final Vector toVec = fallingBlock.getLocation().toVector().subtract(prevLoc.toVector());
                    RandomBlockAPI.teleportArmorStands(toVec, info);
                    // The current location becomes the baseline for the next tick's delta.
                    map.put(fallingBlock.getUniqueId(), new Pair<>(fallingBlock.getLocation(), info));
                } else if (info != null) {
                    // The entity no longer exists, so its stands are removed and the entry is not
                    // carried over.
                    RandomBlockAPI.removeArmorStands(info);
                }
            }

            // Clear then putAll replaces the contents while keeping the same map object that
            // getFallingBlockLocs hands out.
            this.fallingBlockLocs.clear();
            this.fallingBlockLocs.putAll(map);
        }, 1L, 1L).getTaskId();
    }

    @Override
    public void onDisable() {
        Bukkit.getScheduler().cancelTask(this.checkBuggeredTaskId);
        Bukkit.getScheduler().cancelTask(this.updateFallingBlockLocsTaskId);
        // Falling blocks are not written by saveData, so their stands are removed here rather than
        // left behind.
        for (Map.Entry<UUID, Pair<Location, BlockInfo>> entry : this.fallingBlockLocs.entrySet()) {
            final BlockInfo info = entry.getValue().getValue();
            if (info != null) {
                RandomBlockAPI.removeArmorStands(info);
            }
        }
        // Saving must come before the clears below, because saveData reads blockLocs and both
        // random block maps.
        saveData();
        this.enabledRandomBlocks.clear();
        this.disabledRandomBlocks.clear();
        this.fallingBlockLocs.clear();
        this.blockLocs.clear();
        this.fieldValues.clear();

        randomBlocks = null;
    }

    public void saveData() {
        try {
            final File dataFile = new File(this.getDataFolder() + "/blockLocs.yml");
            if (!dataFile.exists()) {
                saveResource("blockLocs.yml", true);
            }
            final YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile);

            //parse as string
            ArrayList<String> out = new ArrayList<>();
            for (Loc loc: this.blockLocs.keySet()) {
                // Written as "loc,info", the same layout onEnable splits back into four location
                // parts and the info string.
                out.add(loc.toString() + "," + this.blockLocs.get(loc).toString());
            }

            data.set("blockLocs", out);
            data.save(dataFile);
        } catch (IOException e) {
            Bukkit.getLogger().warning(NAME + " Error saving blockLocs.yml");
            e.printStackTrace();
        }

        // fieldValues is rebuilt from the live event fields before writing, so each block file
        // gets current values and setRandomBlockData finds an entry for every block.
        this.fieldValues.clear();

        for (RandomBlock randomBlock : this.enabledRandomBlocks.values()) {
            this.fieldValues.put(randomBlock.getName(), getPopulatedFields(randomBlock));
        }

        for (RandomBlock randomBlock : this.disabledRandomBlocks.values()) {
            this.fieldValues.put(randomBlock.getName(), getPopulatedFields(randomBlock));
        }

        // loadConfiguration keeps the existing keys of each file, so only the keys set in
        // setRandomBlockData change; one failing save skips every file after it, because both
        // loops share this try.
        try {
            //saving user defined random block values
            for (RandomBlock randomBlock : this.enabledRandomBlocks.values()) {
                final File file = new File(this.getDataFolder() + "/blocks/" + randomBlock.getName() + ".yml");
                final YamlConfiguration blockFile = YamlConfiguration.loadConfiguration(file);

                setRandomBlockData(blockFile, randomBlock);

                blockFile.save(file);
            }
            for (RandomBlock randomBlock : this.disabledRandomBlocks.values()) {
                final File file = new File(this.getDataFolder() + "/blocks/" + randomBlock.getName() + ".yml");
                final YamlConfiguration blockFile = YamlConfiguration.loadConfiguration(file);

                setRandomBlockData(blockFile, randomBlock);

                blockFile.save(file);
            }
        } catch (IOException e) {
            Bukkit.getLogger().warning(NAME + " An error occurred while saving random blocks data");
            e.printStackTrace();
        }

    }

    /**
     * Writes the key layout that addRandomBlock reads back; isDisabled comes from which map holds
     * the name, not from the block itself.
     */
    private void setRandomBlockData(YamlConfiguration blockFile, RandomBlock randomBlock) {
        blockFile.set("isDisabled", this.disabledRandomBlocks.containsKey(randomBlock.getName()));
        blockFile.set("disabledEvents", new ArrayList<>(randomBlock.getDisabledEvents().keySet()));

        blockFile.set("isUsingLuck", randomBlock.getEventManager().isUsingLuck());
        EventManager manager = randomBlock.getEventManager();
        blockFile.set("luck.chanceAt0.good", manager.getGoodChanceAt0());
        blockFile.set("luck.chanceAt0.neutral", manager.getNeutralChanceAt0());
        blockFile.set("luck.chanceAt0.bad", manager.getBadChanceAt0());

        blockFile.set("luck.chanceAtPos100.good", manager.getGoodChanceAtPos100());
        blockFile.set("luck.chanceAtPos100.neutral", manager.getNeutralChanceAtPos100());
        blockFile.set("luck.chanceAtPos100.bad", manager.getBadChanceAtPos100());

        blockFile.set("luck.chanceAtNeg100.good", manager.getGoodChanceAtNeg100());
        blockFile.set("luck.chanceAtNeg100.neutral", manager.getNeutralChanceAtNeg100());
        blockFile.set("luck.chanceAtNeg100.bad", manager.getBadChanceAtNeg100());

        final ArrayList<String> luckUpgrades = new ArrayList<>();
        for (Map.Entry<Material, Byte> entry : manager.getLuckUpgrades().entrySet()) {
            // Each upgrade is written as "MATERIAL:value", e.g. "DIAMOND:5", which addRandomBlock
            // splits on ':' to read back.
            luckUpgrades.add(entry.getKey().name() + ":" + entry.getValue());
        }
        blockFile.set("luckUpgrades", luckUpgrades);

        // Needs an entry for this block name in fieldValues; saveData fills one for every
        // registered block before calling this method.
        final HashMap<String, HashMap<String, String>> eventFields = this.fieldValues.get(randomBlock.getName());
        for (String eventName: eventFields.keySet()) {
            final HashMap<String, String> fields = eventFields.get(eventName);
            for (String fieldName: fields.keySet()) {
                // Nested keys such as "fieldVars.<event>.<field>" match what addRandomBlock looks
                // up when loading.
                blockFile.set("fieldVars." + eventName + "." + fieldName, fields.get(fieldName));
            }
        }
    }

    public static RandomBlocks getInstance() {
        return randomBlocks;
    }

    /**
     * Returns the live map, so changes made by callers alter the plugin's state directly.
     */
    public HashMap<String, RandomBlock> getRandomBlocks() {
        return this.enabledRandomBlocks;
    }

    public HashMap<String, RandomBlock> getDisabledRandomBlocks() {
        return this.disabledRandomBlocks;
    }

    public boolean hasRandomBlock(String name) {
        return this.enabledRandomBlocks.containsKey(name);
    }

    /**
     * Null when the name is unknown or the block is currently disabled.
     */
    @CheckForNull
    public RandomBlock getRandomBlock(String name) {
        return this.enabledRandomBlocks.get(name);
    }

    protected HashMap<String, HashMap<String, HashMap<String, String>>> getFieldValues() {
        return this.fieldValues;
    }

    protected HashMap<String, HashMap<String, String>> getFieldValues(String name) {
        return this.fieldValues.get(name);
    }

    /**
     * getFields returns only public fields, inherited ones included; of these, only non-final
     * primitive or String fields are captured, each stored through toString.
     */
    protected HashMap<String, HashMap<String, String>> getPopulatedFields(RandomBlock randomBlock) {
        final HashMap<String, HashMap<String, String>> newEventNames = new HashMap<>();

        for (Event event : randomBlock.getEvents()) {
            final HashMap<String, String> fieldNames = new HashMap<>();

            for (Field field : event.getClass().getFields()) {
                if (!Modifier.isFinal(field.getModifiers()) && (field.getType().isPrimitive() || field.getType() == String.class)) {
                    try {
                        boolean accessible = field.isAccessible();
                        field.setAccessible(true);
                        // A null String field makes toString throw; the exception is caught,
                        // logged and that field is left out.
                        fieldNames.put(field.getName(), field.get(event).toString());
                        field.setAccessible(accessible);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Bukkit.getLogger().warning(NAME + " Could not save public field: " + field.getName() + " as type " +
                                field.getType().getSimpleName() + " in event: " + event.getName() + " for random block: " +
                                randomBlock.getName() + ", ignoring this field");
                    }
                }
            }
            // An event whose name also appears among the disabled events is overwritten by the
            // second loop, because both loops write into the same map.
            newEventNames.put(event.getName(), fieldNames);
        }

        for (Event event : randomBlock.getDisabledEvents().values()) {
            final HashMap<String, String> fieldNames = new HashMap<>();

            for (Field field : event.getClass().getFields()) {
                if (!Modifier.isFinal(field.getModifiers()) && (field.getType().isPrimitive() || field.getType() == String.class)) {
                    try {
                        boolean accessible = field.isAccessible();
                        field.setAccessible(true);
                        fieldNames.put(field.getName(), field.get(event).toString());
                        field.setAccessible(accessible);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Bukkit.getLogger().warning(NAME + " Could not save public field: " + field.getName() + " as type " +
                                field.getType().getSimpleName() + " in event " + event.getName() + " for random block: " +
                                randomBlock.getName() + ", ignoring this field");
                    }
                }
            }
            newEventNames.put(event.getName(), fieldNames);
        }
        return newEventNames;
    }

    /**
     * Throws on null. A name already present, enabled or disabled, is ignored and nothing is
     * loaded. Without a block file, the fieldValues entry is taken from the events' current fields.
     */
    public void addRandomBlock(RandomBlock randomBlock) {
        if (randomBlock == null) throw new IllegalArgumentException(NAME + " RandomBlock can not be null");
        if (!this.enabledRandomBlocks.containsKey(randomBlock.getName()) && !this.disabledRandomBlocks.containsKey(randomBlock.getName())) {
            // The block is put in the enabled map before its file is read; an isDisabled flag in
            // the file moves it over later through disableRandomBlock.
            this.enabledRandomBlocks.put(randomBlock.getName(), randomBlock);

            final File file = new File(this.getDataFolder() + "/blocks/" + randomBlock.getName() + ".yml");
            if (file.exists()) {
                final YamlConfiguration blockFile = YamlConfiguration.loadConfiguration(file);

                try {
                    // Missing keys give false or 0.0 from Bukkit, so a partial file resets the
                    // matching luck settings to those values.
                    randomBlock.getEventManager().setIsUsingLuck(blockFile.getBoolean("isUsingLuck"));
                    randomBlock.getEventManager().setChanceAt0(blockFile.getDouble("luck.chanceAt0.good"),
                            blockFile.getDouble("luck.chanceAt0.neutral"),
                            blockFile.getDouble("luck.chanceAt0.bad"));
                    randomBlock.getEventManager().setChanceAtPos100(blockFile.getDouble("luck.chanceAtPos100.good"),
                            blockFile.getDouble("luck.chanceAtPos100.neutral"),
                            blockFile.getDouble("luck.chanceAtPos100.bad"));
                    randomBlock.getEventManager().setChanceAtNeg100(blockFile.getDouble("luck.chanceAtNeg100.good"),
                            blockFile.getDouble("luck.chanceAtNeg100.neutral"),
                            blockFile.getDouble("luck.chanceAtNeg100.bad"));
                    // Called only after all three chance triples are set.
                    randomBlock.getEventManager().updateDifferences();


                    // Cleared first so the file's list replaces the block's current upgrades
                    // instead of adding to them.
                    randomBlock.getEventManager().clearLuckUpgrades();
                    for (String luckUpgrade: blockFile.getStringList("luckUpgrades")) {
                        // "DIAMOND:5" splits into ["DIAMOND", "5"]; a missing colon, an unknown
                        // material or a value outside -128..127 throws and only that entry is
                        // skipped.
                        final String[] args = luckUpgrade.split(":");
                        try {
                            randomBlock.getEventManager().addLuckUpgrade(Material.valueOf(args[0].toUpperCase()),
                                    Byte.parseByte(args[1]));
                        }catch (Exception e) {
                            Bukkit.getLogger().warning(NAME + " Error parsing luck upgrade with value " + luckUpgrade +
                                    " for " + randomBlock.getName() + ", ignoring it");
                        }
                    }

                    final HashMap<String, HashMap<String, String>> eventNames = new HashMap<>();

                    // Fields are restored for the events that getEvents returns at this point,
                    // before the disabledEvents list further down is applied.
                    for (Event event: randomBlock.getEvents()) {
                        final HashMap<String, String> fieldNames = new HashMap<>();

                        for (Field field : event.getClass().getFields()) {
                            if (!Modifier.isFinal(field.getModifiers()) && (field.getType().isPrimitive() || field.getType() == String.class)) {
                                // Null when the key is missing; the field then keeps its current
                                // value and that value is recorded instead.
                                final String value = blockFile.getString("fieldVars." + event.getName() + "." + field.getName());

                                if (value == null) {
                                    try {
                                        boolean accessible = field.isAccessible();
                                        field.setAccessible(true);
                                        fieldNames.put(field.getName(), field.get(event).toString());
                                        field.setAccessible(accessible);
                                    } catch (Exception e) {
                                        Bukkit.getLogger().warning(NAME + " Could not get field var " + field.getName() +
                                                " in event " + event.getName() + " for random block " + randomBlock.getName() + ", ignoring it");
                                    }
                                    continue;
                                }
                                // The file string is recorded before parsing, so a value that
                                // fails to parse still appears in fieldValues while the field
                                // keeps its old value.
                                fieldNames.put(field.getName(), value);
                                try {
                                    boolean accessible = field.isAccessible();
                                    field.setAccessible(true);
                                    // Primitive types are matched by simple name and String falls
                                    // through to default; parseBoolean gives false for anything
                                    // but "true", and an empty string for a char throws and is
                                    // caught.
                                    switch (field.getType().getSimpleName()) {
                                        case "int":
                                            field.setInt(event, Integer.parseInt(value));
                                            break;
                                        case "boolean":
                                            field.setBoolean(event, Boolean.parseBoolean(value));
                                            break;
                                        case "double":
                                            field.setDouble(event, Double.parseDouble(value));
                                            break;
                                        case "float":
                                            field.setFloat(event, Float.parseFloat(value));
                                            break;
                                        case "byte":
                                            field.setByte(event, Byte.parseByte(value));
                                            break;
                                        case "short":
                                            field.setShort(event, Short.parseShort(value));
                                            break;
                                        case "long":
                                            field.setLong(event, Long.parseLong(value));
                                            break;
                                        case "char":
                                            field.setChar(event, value.charAt(0));
                                            break;
                                        default:
                                            field.set(event, value);
                                            break;
                                    }
                                    field.setAccessible(accessible);
                                } catch (Exception e) {
                                    Bukkit.getLogger().warning(NAME + " Could not set field var " + field.getName() + " in " +
                                            "event " + event.getName() + " for random block " + randomBlock.getName() + ", ignoring it");
                                }
                            }
                        }
                        eventNames.put(event.getName(), fieldNames);
                    }
                    // Holds only the enabled events' fields until the next saveData rebuilds the
                    // map from all events.
                    this.fieldValues.put(randomBlock.getName(), eventNames);

                    // Disabling also removes the block's recipe from the server.
                    if (blockFile.getBoolean("isDisabled")) {
                        disableRandomBlock(randomBlock.getName());
                    }

                    for (String eventName : blockFile.getStringList("disabledEvents")) {
                        randomBlock.disableEvent(eventName);
                    }

                } catch (NumberFormatException nfe) {
                    Bukkit.getLogger().warning(NAME + " Error parsing decimal values for luck in " +
                            randomBlock.getName() + ".yml, ignoring this random block");
                    nfe.printStackTrace();
                } catch (Exception e) {
                    Bukkit.getLogger().warning(NAME + " An error occurred while reading " +
                            randomBlock.getName() + ".yml");
                    e.printStackTrace();
                }
            } else {
                // Without a file, the events' current field values become the block's entry.
                this.fieldValues.put(randomBlock.getName(), getPopulatedFields(randomBlock));
            }
        }
    }

    /**
     * Returns false for a name that is not disabled, including unknown names; on success the
     * recipe is added back to the server.
     */
    public boolean enableRandomBlock(String name) {
        final RandomBlock randomBlock = this.disabledRandomBlocks.get(name);
        if (randomBlock != null) {
            Bukkit.addRecipe(randomBlock.getRecipe());
            this.enabledRandomBlocks.put(name, randomBlock);
            this.disabledRandomBlocks.remove(name);
            return true;
        }
        return false;
    }

    /**
     * Returns false for a name that is not enabled; on success the block's recipe is removed from
     * the server.
     */
    public boolean disableRandomBlock(String name) {
        final RandomBlock randomBlock = this.enabledRandomBlocks.get(name);
        if (randomBlock != null) {
            removeRecipe(randomBlock.getRecipe());
            this.disabledRandomBlocks.put(name, randomBlock);
            this.enabledRandomBlocks.remove(name);
            return true;
        }
        return false;
    }

    public static void removeRecipe(Recipe recipe) {
        if (recipe != null) {
            final Iterator<Recipe> recipeIterator = Bukkit.recipeIterator();
            while (recipeIterator.hasNext()) {
                // Matching is by equal result items, so any other recipe that yields the same item
                // is removed too; a null recipe does nothing.
                if (recipe.getResult().equals(recipeIterator.next().getResult())) {
                    recipeIterator.remove();
                }
            }
        }
    }

    public HashMap<Loc, BlockInfo> getBlockLocs() {
        return this.blockLocs;
    }

    public boolean hasBlockInfo(Loc loc) {
        return this.blockLocs.containsKey(loc);
    }

    @CheckForNull
    public BlockInfo getBlockInfo(Loc loc) {
        return this.blockLocs.get(loc);
    }

    public void addBlockInfo(Loc loc, BlockInfo info) {
        // Putting the same info object that is already stored also removes its own stands, because
        // it comes back as the old value.
        BlockInfo oldInfo = this.blockLocs.put(loc, info);
        if (oldInfo != null) {
            final ArmorStand displayStand = oldInfo.getDisplayStand();
            final ArmorStand innerStand = oldInfo.getInnerStand();
            if (displayStand != null) displayStand.remove();
            if (innerStand != null) innerStand.remove();
        }
    }

    /**
     * With removeArmorStands false, the entry is dropped but its stands stay in the world.
     */
    public void removeBlockInfo(Loc loc, boolean removeArmorStands) {
        final BlockInfo info = this.blockLocs.remove(loc);
        if (removeArmorStands && info != null) {
            final ArmorStand displayStand = info.getDisplayStand();
            final ArmorStand innerStand = info.getInnerStand();
            if (displayStand != null) displayStand.remove();
            if (innerStand != null) innerStand.remove();
        }
    }

    public HashMap<UUID, Pair<Location, BlockInfo>> getFallingBlockLocs() {
        return this.fallingBlockLocs;
    }

    public boolean hasFallingBlockInfo(UUID fallingBlock) {
        return this.fallingBlockLocs.containsKey(fallingBlock);
    }

    @CheckForNull
    public BlockInfo getFallingBlockInfo(UUID fallingBlock) {
        // Null when the UUID is not tracked, or when the tracked entry holds no info.
        return this.fallingBlockLocs.containsKey(fallingBlock) ? this.fallingBlockLocs.get(fallingBlock).getValue() : null;
    }

    public void addFallingBlockInfo(FallingBlock fallingBlock, BlockInfo info) {
        // The entity's current location is the baseline for the follower task's first delta;
        // replacing an entry removes the previous info's stands.
        Pair<Location, BlockInfo> oldInfo = this.fallingBlockLocs.put(fallingBlock.getUniqueId(), new Pair<>
                (fallingBlock.getLocation(), info));
        if (oldInfo != null) {
            final ArmorStand oldDisplayStand = oldInfo.getValue().getDisplayStand();
            final ArmorStand oldInnerStand = oldInfo.getValue().getInnerStand();
            if (oldDisplayStand != null) oldDisplayStand.remove();
            if (oldInnerStand != null) oldInnerStand.remove();
        }
    }

    public void removeFallingBlockInfo(FallingBlock fallingBlock) {
        // The UUID must be tracked, since a missing entry leaves oldInfo null and the next line
        // throws.
        final Pair<Location, BlockInfo> oldInfo = this.fallingBlockLocs.remove(fallingBlock.getUniqueId());
        final ArmorStand displayStand = oldInfo.getValue().getDisplayStand();
        final ArmorStand innerStand = oldInfo.getValue().getInnerStand();
        // Final step from the last recorded location, e.g. 65.2 to 64.0 in y moves both stands
        // down 1.2; the stands are moved, not removed.
        final Vector toVec = fallingBlock.getLocation().toVector().subtract(oldInfo.getKey().toVector());
        if (displayStand != null) {
            displayStand.teleport(displayStand.getLocation().add(toVec));
        }
        if (innerStand != null) {
            innerStand.teleport(innerStand.getLocation().add(toVec));
        }
    }
}
