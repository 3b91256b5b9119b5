// Stand-in for the Minecraft server (Spigot 1.16.5): the materials that the plug-in, XSeries and
// the tests name, each marked as an item, a passable block, a solid block or a solid opaque block.
package org.bukkit;

public enum Material {
    AIR('b'), CAVE_AIR('b'), VOID_AIR('b'), WATER('b'), LAVA('b'), BUBBLE_COLUMN('b'), FIRE('b'), STRUCTURE_VOID('b'),
    SNOW('b'), VINE('b'), GRASS('b'), TALL_GRASS('b'), SEAGRASS('b'), TALL_SEAGRASS('b'), DEAD_BUSH('b'), FERN('b'),
    LARGE_FERN('b'), CRIMSON_ROOTS('b'), NETHER_SPROUTS('b'), WARPED_ROOTS('b'), LEVER('b'), REDSTONE_WIRE('b'),
    TORCH('b'), OAK_BUTTON('b'), STONE_BUTTON('b'), OAK_SIGN('b'), OAK_WALL_SIGN('b'), COMPARATOR('b'), REPEATER('b'),
    WHITE_BANNER('b'), RED_BANNER('b'), PLAYER_HEAD('b'), FLOWER_POT('b'), POTTED_FERN('b'),

    BEACON('s'), BREWING_STAND('s'), DAYLIGHT_DETECTOR('s'), ENCHANTING_TABLE('s'), CHEST('s'), ENDER_CHEST('s'),
    HOPPER('s'), ANVIL('s'), CHIPPED_ANVIL('s'), DAMAGED_ANVIL('s'), SHULKER_BOX('s'), CAKE('s'), DRAGON_EGG('s'),
    CAMPFIRE('s'), LECTERN('s'), BELL('s'), STONECUTTER('s'), GLASS('s'), OAK_DOOR('s'), OAK_FENCE_GATE('s'),
    RED_BED('s'), OAK_LEAVES('s'), PISTON('s'), STICKY_PISTON('s'),

    STONE('o'), DIRT('o'), GRASS_BLOCK('o'), COBBLESTONE('o'), OAK_PLANKS('o'), OAK_LOG('o'), SAND('o'), GRAVEL('o'),
    SPONGE('o'), GOLD_BLOCK('o'), IRON_BLOCK('o'), DIAMOND_BLOCK('o'), EMERALD_BLOCK('o'), OBSIDIAN('o'),
    BEDROCK('o'), BRICKS('o'), GLOWSTONE('o'), TNT('o'), NETHERRACK('o'), DISPENSER('o'), DROPPER('o'), FURNACE('o'),
    CRAFTING_TABLE('o'), NOTE_BLOCK('o'), SMOKER('o'), BLAST_FURNACE('o'), SMITHING_TABLE('o'), LOOM('o'),
    CARTOGRAPHY_TABLE('o'), BARREL('o'), MELON('o'),

    STICK('i'), APPLE('i'), BREAD('i'), COAL('i'), REDSTONE('i'), DIAMOND('i'), EMERALD('i'), GOLD_INGOT('i'),
    IRON_INGOT('i'), GOLD_NUGGET('i'), LAPIS_LAZULI('i'), NETHER_STAR('i'), SLIME_BALL('i'), BONE('i'),
    ROTTEN_FLESH('i'), FEATHER('i'), GUNPOWDER('i'), PAPER('i'), BOOK('i'), ENDER_PEARL('i'), ARROW('i'),
    EXPERIENCE_BOTTLE('i'), GOLDEN_APPLE('i'), DIAMOND_PICKAXE('i'), DIAMOND_SWORD('i'), ARMOR_STAND('i'),
    POTION('i'), SPLASH_POTION('i'), LINGERING_POTION('i'), WRITTEN_BOOK('i'), WRITABLE_BOOK('i'),
    LEATHER_HELMET('i'), LEATHER_CHESTPLATE('i'), LEATHER_LEGGINGS('i'), LEATHER_BOOTS('i'),
    TROPICAL_FISH_BUCKET('i'), MAGMA_CREAM('i'), BLAZE_POWDER('i');

    /**
     * 'i' an item, 'b' a passable block, 's' a solid block, 'o' a solid block that hides what is behind it.
     */
    private final char kind;

    Material(char kind) {
        this.kind = kind;
    }

    public boolean isBlock() { return kind != 'i'; }

    public boolean isSolid() { return kind == 's' || kind == 'o'; }

    public boolean isOccluding() { return kind == 'o'; }

    public boolean isAir() { return this == AIR || this == CAVE_AIR || this == VOID_AIR; }

    public int getMaxStackSize() { return 64; }

    /**
     * Null when the stand-in has no material with that name.
     */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
