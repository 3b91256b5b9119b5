package fun.stuf.randomblocks.randomblock;

import com.sun.istack.NotNull;
import com.sun.istack.Nullable;

import fun.stuf.randomblocks.RandomBlocks;
import fun.stuf.randomblocks.events.RandomBlockPlaceEvent;
import fun.stuf.utils.Items;
import com.cryptomorin.xseries.SkullUtils;
import com.cryptomorin.xseries.XMaterial;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * Abstract base for a placeable random block. The constructor stamps its item with the NBT tags
 * RBName (the block's name) and RBLuck. Active events live in the EventManager, and disabled ones
 * are parked by name in disabledEvents.
 */
public abstract class RandomBlock {

    private final String name;
    private final Material blockType;
    private final ItemStack itemStack;
    private final EventManager eventManager = new EventManager(this);
    private final HashMap<String, Event> disabledEvents = new HashMap<>();
    private Recipe recipe;
    private ItemStack innerTexture;
    private String displayName;
    private boolean useDisplayStand;
    private boolean useInnerStand;
    private boolean smallInnerStand;
    private boolean triggerOnExplode;
    private boolean triggerOnBurn;

    /**
     * Constructs a new RandomBlock with a name and itemStack.
     * @param name the name of the random block, must be alphanumeric, underscores are allowed
     * @param itemStack the item stack to be used as the display item
     * @param blockType the block type to be placed
     */
    public RandomBlock(@NotNull String name, @NotNull ItemStack itemStack, @NotNull Material blockType) {
        // A null name fails here with a NullPointerException, before any IllegalArgumentException
        // check can run.
        Objects.requireNonNull(name, RandomBlocks.NAME + " RandomBlock name can not be null");
        if(name.length() == 0)
            throw new IllegalArgumentException(RandomBlocks.NAME + " RandomBlock name length must be at least 1");
        // Deleting every character that is not a letter, digit or underscore must leave the name
        // unchanged. For example, "gold_block2" passes, but "gold-block" becomes "goldblock" and
        // is rejected.
        if(!name.replaceAll("[^\\p{Alnum}_]", "").equals(name))
            throw new IllegalArgumentException(RandomBlocks.NAME + " RandomBlock name must be alphanumeric and/or underscores, found " + name);
        if(name.contains(" "))
            throw new IllegalArgumentException(RandomBlocks.NAME + " RandomBlock name can not contain spaces");
        // CAVE_AIR is rejected too, because it is air, not just AIR.
        if(itemStack == null || itemStack.getType() == Material.AIR || itemStack.getType() == Material.CAVE_AIR)
            throw new IllegalArgumentException(RandomBlocks.NAME + " RandomBlock itemStack can not be null or air");
        if(blockType == null || !blockType.isBlock())
            throw new IllegalArgumentException(RandomBlocks.NAME + " RandomBlock blockType must be a block material");
        this.name = name;
        // Every copy of this item carries RBName, which ties an item back to this block. RBLuck
        // starts at 0.
        this.itemStack = Items.editItem(itemStack)
                .addNBT("RBName", name)
                .addNBT("RBLuck", (byte)0)
                .build();
        this.blockType = blockType;
        // Nothing optional is set up front: no recipe, texture or display name, and every flag is
        // off.
        recipe = null;
        innerTexture = null;
        displayName = null;
        useDisplayStand = false;
        useInnerStand = false;
        smallInnerStand = false;
        triggerOnExplode = false;
        triggerOnBurn = false;
    }

    /**
     * Gets the name of the RandomBlock, this will also be it's nbt tag
     * @return name of the random block
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the {@link Material} that will be placed
     * @return type of block to place
     */
    public Material getBlockType() {
        return blockType;
    }

    /**
     * Gets the item stack used to represent this random block
     * @return item stack used for this random block
     */
    public ItemStack getItemStack(int amount, byte luck) {
        // Each call edits a fresh clone of the stored item. The lore line is added only when the
        // event manager uses luck, coloured yellow for 0, green above 0 and red below 0. For
        // example, luck 3 gives "&bLuck: &a3".
        if(eventManager.isUsingLuck())
            return Items.editItem(itemStack.clone())
                    .amount(amount)
                    .addNBT("RBLuck", luck)
                    .addLore("&bLuck: " + (luck == 0 ? "&e" : luck > 0 ? "&a" : "&c") + luck)
                    .build();
        return Items.editItem(itemStack.clone())
                .amount(amount)
                .addNBT("RBLuck", luck)
                .build();
    }

    /**
     * Gets the craft-able recipe
     * @return craft-able recipe
     */
    public Recipe getRecipe() {
        return recipe;
    }

    /**
     * Gets the display name of the object
     * @return display name of the object
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the display name of the object
     * @param displayName display name of the object
     * @return this object
     */
    public RandomBlock setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * Check if a armor stand should be used
     * @return true if a display stand should be used
     */
    public boolean isUseDisplayStand() {
        return useDisplayStand;
    }

    /**
     * Sets if a armor stand should be used
     * @param useDisplayStand true to use a display stand, false otherwise
     * @return this object
     */
    public RandomBlock setUseDisplayStand(boolean useDisplayStand) {
        this.useDisplayStand = useDisplayStand;
        return this;
    }

    /**
     * Checks if a ball inside the block is used
     * @return true if the ball inside is used
     */
    public boolean isUseInnerStand() {
        return useInnerStand;
    }

    /**
     * Sets if a ball inside the block is used
     * @param useInnerStand if a ball inside the block is used
     * @return this object
     */
    public RandomBlock setUseInnerStand(boolean useInnerStand) {
        this.useInnerStand = useInnerStand;
        return this;
    }

    /**
     * Checks if the ball inside the object is small
     * @return true if the ball is small false otherwise
     */
    public boolean isSmallInnerStand() {
        return smallInnerStand;
    }

    /**
     * Sets if the ball inside the object is small
     * @param smallInnerStand if the ball inside the object is small
     * @return this object
     */
    public RandomBlock setSmallInnerStand(boolean smallInnerStand) {
        this.smallInnerStand = smallInnerStand;
        return this;
    }

    /**
     * Checks if the block fires an event on block explode
     * @return true if the event is fired on explode
     */
    public boolean isTriggerOnExplode() {
        return triggerOnExplode;
    }

    /**
     * Sets if the block will fire it's event when explode
     * @param triggerOnExplode fires event on explode if true
     * @return this object
     */
    public RandomBlock setTriggerOnExplode(boolean triggerOnExplode) {
        this.triggerOnExplode = triggerOnExplode;
        return this;
    }

    /**
     * Checks if the block fires an event on block burn
     * @return true if the event is fired when the block is on fire
     */
    public boolean isTriggerOnBurn() {
        return triggerOnBurn;
    }

    /**
     * Sets if the block event fires when on fire
     * @param triggerOnBurn fires event when on fire if true
     * @return this object
     */
    public RandomBlock setTriggerOnBurn(boolean triggerOnBurn) {
        this.triggerOnBurn = triggerOnBurn;
        return this;
    }

    /**
     * Gets the inside texture of the random block
     * @return item stack of the inside texture
     */
    public ItemStack getInnerTexture() {
        return innerTexture;
    }

    /**
     * Sets the inside texture of the random block
     * @param texture texture that must be String, UUID, Material, or ItemStack
     * @return this object
     */
    public RandomBlock setInnerTexture(Object texture) {
        if(texture == null)
            throw new IllegalArgumentException(RandomBlocks.NAME + " texture can not be null");
        if(texture instanceof String) {
            // A String becomes a player head with that skin applied, and a UUID becomes a player
            // head with that player's skin.
            innerTexture = new ItemStack(XMaterial.PLAYER_HEAD.parseItem());
            innerTexture.setItemMeta(SkullUtils.applySkin(innerTexture.getItemMeta(), (String)texture));
        }else if(texture instanceof UUID) {
            innerTexture = new ItemStack(XMaterial.PLAYER_HEAD.parseItem());
            innerTexture.setItemMeta(SkullUtils.applySkin(innerTexture.getItemMeta(), (UUID)texture));
        }else if(texture instanceof Material) {
            // A Material becomes a new stack of that type.
            innerTexture = new ItemStack((Material)texture);
        }else if(texture instanceof ItemStack) {
            // An ItemStack is kept by reference, so later changes the caller makes to it show up
            // here.
            innerTexture = (ItemStack)texture;
        }else{
            throw new IllegalArgumentException(RandomBlocks.NAME + " Unknown texture object, must be String with link to texture or Material, found " + texture.getClass().getName());
        }
        return this;
    }

    /**
     * Sets the recipe for a RandomBlock
     * @param recipe the recipe used to craft, set to null to remove
     * @return this object
     */
    public RandomBlock setRecipe(@Nullable Recipe recipe) {
        // Null clears the recipe: a registered one is removed from the server, otherwise nothing
        // happens.
        if(recipe == null) {
            if(this.recipe != null) {
                RandomBlocks.removeRecipe(this.recipe);
                this.recipe = null;
            }
        }else{
            // add nbt to recipes' result item
            try {
                Field output;
                try {
                    output = recipe.getClass().getDeclaredField("output");
                }catch(NoSuchFieldException nfe) {
                    output = recipe.getClass().getSuperclass().getDeclaredField("output");
                }
                // The field's previous accessible flag is restored after the write.
                boolean isAccessible = output.isAccessible();
                output.setAccessible(true);
                // The result becomes the stored item itself, with RBLuck 0.
                output.set(recipe, itemStack);
                output.setAccessible(isAccessible);
            }catch(Exception e) {
                // Any failure with "output", not only a missing field, falls through to trying
                // "result".
                try {
                    Field result;
                    try {
                        result = recipe.getClass().getDeclaredField("result");
                    }catch(NoSuchFieldException nfe) {
                        result = recipe.getClass().getSuperclass().getDeclaredField("result");
                    }
                    boolean isAccessible = result.isAccessible();
                    result.setAccessible(true);
                    result.set(recipe, itemStack);
                    result.setAccessible(isAccessible);
                }catch(NoSuchFieldException | IllegalAccessException | IllegalArgumentException | SecurityException x) {
                    Bukkit.getLogger().severe(RandomBlocks.NAME + " Recipe was not set for random block  " + name + "; was unable to add nbt to recipes' result");
                    x.printStackTrace();
                    // When neither field can be set, the new recipe is not registered and any
                    // earlier recipe stays in place.
                    return this;
                }
            }
            // The old recipe is removed only after the new result has been patched, so a failed
            // patch never leaves the block without its old recipe.
            if (this.recipe != null)
                RandomBlocks.removeRecipe(this.recipe);
            Bukkit.addRecipe(recipe);
            this.recipe = recipe;
        }
        return this;
    }

    /**
     * Called when this random block is placed
     * @param event the event that occurred
     */
    public abstract void onPlace(RandomBlockPlaceEvent event);

    /**
     * Adds an event for this random block
     * @param event event to be added
     * @return this object
     */
    public RandomBlock addEvent(Event event) {
        eventManager.add(event);
        return this;
    }

    /**
     * This will enable a disabled event. You can disable an event with {@link RandomBlock#disableEvent(String)}
     * @param name the name of the event to enable
     * @return false if an event is not disabled with that name
     */
    public boolean enableEvent(String name) {
        // Enabling moves the event from the disabled map back into the event manager. Only names
        // that were disabled through disableEvent are found here.
        Event event = disabledEvents.get(name);
        if(event != null) {
            eventManager.add(event);
            disabledEvents.remove(name);
            return true;
        }
        return false;
    }

    /**
     * This will disable the event for this random block. Only an enabled event can be disabled.
     * @param name the name of the event to remove
     * @return false if the event doesn't exist
     */
    public boolean disableEvent(String name) {
        // Disabling moves the event out of the manager and keys it by name in disabledEvents, so
        // enableEvent can restore it later.
        Event event = eventManager.getEvent(name);
        if(event != null) {
            disabledEvents.put(name, event);
            eventManager.remove(name);
            return true;
        }
        return false;
    }

    /**
     * Gets a random event using the specified amount of luck
     * @param luck the luck to use
     * @return the event that was randomly determined
     */
    public Event pickEvent(byte luck) {
        // The luck value is handed straight to the event manager.
        return eventManager.pick(luck);
    }

    /**
     * Gets an event with the specified name
     * @param name name of the event
     * @return the event, or null if no event has that name
     */
    public @Nullable Event getEvent(String name) {
        return eventManager.getEvent(name);
    }

    /**
     * Gets a list of all events admissible from this RandomBlock
     * @return list of events
     */
    public List<Event> getEvents() {
        return eventManager.getEvents();
    }

    /**
     * Gets a {@link HashMap} of the disabled events
     * @return map of key, which is the name of the event, and value which is the {@link Event}
     */
    public HashMap<String, Event> getDisabledEvents() {
        // This is the live map: changes to it alter what enableEvent can restore.
        return disabledEvents;
    }

    /**
     * Gets the event manager for this random bock
     * @return event manager
     */
    public EventManager getEventManager() {
        return eventManager;
    }
}
