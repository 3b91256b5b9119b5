/*
 * Builds and edits Bukkit item stacks through a fluent Builder, and reads custom NBT values from
 * items through a Checker. A static initializer looks up, by reflection, the server's internal
 * item stack and NBT compound classes, plus their conversion and tag accessor methods, and keeps
 * them in public static fields that both nested classes use. The Builder holds a stack and a
 * separate working ItemMeta. Most setters change only that meta, and build() writes it back.
 * Enchantment and NBT calls go through the stack instead, so they write the meta back first, act
 * on the stack, then re-read the meta.
 */
package fun.stuf.utils;

import com.sun.istack.NotNull;
import com.sun.istack.Nullable;

import com.cryptomorin.xseries.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.TropicalFish;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.TropicalFishBucketMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * Shared reflection handles live here as static fields, so every Builder and Checker reuses one
 * set of lookups made when the class loads.
 */
public class Items {

    /**
     * Internal server classes resolved through XSeries ReflectionUtils, which picks the package
     * that fits the running server.
     */
    public static Class<?> nmsItemStack;
    public static Class<?> nbtTagCompound;
    public static Class<?> craftItemStack;

    /**
     * Both are static methods of CraftItemStack. The code passes craftItemStack as the receiver,
     * and Method.invoke ignores the receiver for static methods, so any value would do there.
     */
    public static Method asNMSCopy;
    public static Method asBukkitCopy;

    /**
     * Each setter takes a String key plus one primitive type. addNBT picks one of these by the
     * boxed class of its value, so the parameter types here must match the boxes it checks.
     */
    public static Method hasKey;
    public static Method setTag;
    public static Method setString;
    public static Method setInt;
    public static Method setBoolean;
    public static Method setByte;
    public static Method setDouble;
    public static Method setFloat;
    public static Method setLong;
    public static Method setShort;

    /**
     * getOrCreateTag belongs to the internal item stack, while the typed getters belong to the
     * compound it returns.
     */
    public static Method getOrCreateTag;
    public static Method getString;
    public static Method getInt;
    public static Method getBoolean;
    public static Method getByte;
    public static Method getDouble;
    public static Method getFloat;
    public static Method getLong;
    public static Method getShort;

    static {
        // The lookups run in order. If one fails, the stack trace is printed and that field and
        // every later one stay null. Later calls then fail inside the try blocks of addNBT and
        // Checker, which print the error and fall back to their defaults.
        try {
            nmsItemStack = ReflectionUtils.getNMSClass("ItemStack");
            craftItemStack = ReflectionUtils.getCraftClass("inventory.CraftItemStack");
            nbtTagCompound = ReflectionUtils.getNMSClass("NBTTagCompound");

            asNMSCopy = craftItemStack.getMethod("asNMSCopy", ItemStack.class);
            // asBukkitCopy is looked up by its nmsItemStack parameter type, so nmsItemStack must
            // already be resolved.
            asBukkitCopy = craftItemStack.getMethod("asBukkitCopy", nmsItemStack);

            hasKey = nbtTagCompound.getMethod("hasKey", String.class);
            // setTag is the only handle here taken from the item stack class; the other setters
            // come from the compound class.
            setTag = nmsItemStack.getMethod("setTag", nbtTagCompound);
            setString = nbtTagCompound.getMethod("setString", String.class, String.class);
            setInt = nbtTagCompound.getMethod("setInt", String.class, int.class);
            setBoolean = nbtTagCompound.getMethod("setBoolean", String.class, boolean.class);
            setByte = nbtTagCompound.getMethod("setByte", String.class, byte.class);
            setDouble = nbtTagCompound.getMethod("setDouble", String.class, double.class);
            setFloat = nbtTagCompound.getMethod("setFloat", String.class, float.class);
            setLong = nbtTagCompound.getMethod("setLong", String.class, long.class);
            setShort = nbtTagCompound.getMethod("setShort", String.class, short.class);

            getOrCreateTag = nmsItemStack.getMethod("getOrCreateTag");
            getString = nbtTagCompound.getMethod("getString", String.class);
            getInt = nbtTagCompound.getMethod("getInt", String.class);
            getBoolean = nbtTagCompound.getMethod("getBoolean", String.class);
            getByte = nbtTagCompound.getMethod("getByte", String.class);
            getDouble = nbtTagCompound.getMethod("getDouble", String.class);
            getFloat = nbtTagCompound.getMethod("getFloat", String.class);
            getLong = nbtTagCompound.getMethod("getLong", String.class);
            getShort = nbtTagCompound.getMethod("getShort", String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from a new stack of the given material, which Bukkit creates with an amount of 1.
     */
    public static Builder buildItem(Material itemType) {
        return new Builder(itemType);
    }
    /**
     * Wraps the given stack itself, not a copy, so build() changes and returns that same object.
     */
    public static Builder editItem(ItemStack itemStack) {
        return new Builder(itemStack);
    }

    public static class Builder {
        /**
         * The meta is a working copy read from the stack. Edits to it reach the stack only when
         * build() or an enchantment or NBT call writes it back.
         */
        protected ItemStack item;
        protected ItemMeta meta;

        /**
         * A null material is rejected before any stack is made.
         */
        public Builder(Material material) {
            if (material == null)
                throw new IllegalArgumentException("Material can not be null");
            item = new ItemStack(material);
            meta = item.getItemMeta();
        }
        public Builder(ItemStack itemStack) {
            if (itemStack == null)
                throw new IllegalArgumentException("ItemStack can not be null");
            item = itemStack;
            meta = item.getItemMeta();
        }

        /**
         * Applies the pending meta and returns the same stack each time. Calling it again
         * re-applies the current meta.
         */
        public ItemStack build() {
            item.setItemMeta(meta);
            return item;
        }

        /**
         * Replaces the working meta outright. The new meta is only written to the stack by
         * build().
         */
        public Builder setMeta(ItemMeta meta) {
            this.meta = meta;
            return this;
        }

        /**
         * Changes the stack type at once. The working meta is not re-read, so it still holds what
         * was read for the previous type.
         */
        public Builder material(Material material) throws IllegalArgumentException {
            if (material == null)
                throw new IllegalArgumentException("Material can not be null");
            item.setType(material);
            return this;
        }
        /**
         * The text goes through C.parse before it is stored.
         */
        public Builder displayName(String displayName) {
            meta.setDisplayName(C.parse(displayName));
            return this;
        }
        /**
         * Copies the existing lore into a new list and appends the parsed lines, so [a, b] with
         * addLore("c") gives [a, b, c]. With no lore yet it falls to setLore.
         */
        public Builder addLore(String... lore) {
            if (meta.getLore() != null) {
                List<String> l = new ArrayList<>(meta.getLore());
                l.addAll(Arrays.asList(C.parse(lore)));
                meta.setLore(l);
            } else {
                setLore(lore);
            }
            return this;
        }
        public Builder addLore(List<String> lore) {
            if (meta.getLore() != null) {
                List<String> l = new ArrayList<>(meta.getLore());
                l.addAll(C.parse(lore));
                meta.setLore(l);
            } else {
                setLore(lore);
            }
            return this;
        }
        /**
         * Replaces the whole lore with the parsed lines.
         */
        public Builder setLore(String... lore) {
            meta.setLore(Arrays.asList(C.parse(lore)));
            return this;
        }
        public Builder setLore(List<String> lore) {
            meta.setLore(C.parse(lore));
            return this;
        }
        /**
         * Does nothing unless the lore is non-empty and 0 <= index < size. The result is the lines
         * before index, then the new lines, then the lines from index on. Because index must be
         * below size, this overload cannot append at the end.
         */
        public Builder insertLore(int index, String... lore) {
            if (meta.getLore() != null && meta.getLore().size() > 0 && index >= 0 && index < meta.getLore().size()) {
                List<String> l = meta.getLore().subList(0, index);
                l.addAll(Arrays.asList(C.parse(lore)));
                l.addAll(meta.getLore().subList(index, meta.getLore().size()));
                meta.setLore(l);
            }
            return this;
        }
        /**
         * Same as the varargs insert, except index may equal the lore size. That case puts the new
         * lines after the last one.
         */
        public Builder insertLore(int index, List<String> lore) {
            if (meta.getLore() != null && meta.getLore().size() > 0 && index >= 0 && index <= meta.getLore().size()) {
                List<String> l = meta.getLore().subList(0, index);
                l.addAll(C.parse(lore));
                l.addAll(meta.getLore().subList(index, meta.getLore().size()));
                meta.setLore(l);
            }
            return this;
        }
        /**
         * Overwrites lore.length lines starting at index, and keeps the lines past them. [a, b, c,
         * d] with (1, "x", "y") gives [a, x, y, d]. When index plus the count reaches the size,
         * nothing after is kept, so [a, b] with (1, "x", "y") grows to [a, x, y].
         */
        public Builder replaceLore(int index, String... lore) {
            if (meta.getLore() != null && meta.getLore().size() > 0 && index >= 0 && index <= meta.getLore().size()) {
                List<String> l = meta.getLore().subList(0, index);
                l.addAll(Arrays.asList(C.parse(lore)));
                if (index + lore.length < meta.getLore().size())
                    l.addAll(meta.getLore().subList(index + lore.length, meta.getLore().size()));
                meta.setLore(l);
            }
            return this;
        }
        /**
         * List form of the overwrite above, using lore.size() as the count of replaced lines.
         */
        public Builder replaceLore(int index, List<String> lore) {
            if (meta.getLore() != null && meta.getLore().size() > 0 && index >= 0 && index <= meta.getLore().size()) {
                List<String> l = meta.getLore().subList(0, index);
                l.addAll(C.parse(lore));
                if (index + lore.size() < meta.getLore().size())
                    l.addAll(meta.getLore().subList(index + lore.size(), meta.getLore().size()));
                meta.setLore(l);
            }
            return this;
        }
        /**
         * The prefix is parsed the same way stored lines were, so it is matched in the form lines
         * take once set. Only the first matching line is replaced, and nothing changes when no
         * line matches.
         */
        public Builder replaceLore(String oldLoreStart, String newLore) {
            oldLoreStart = C.parse(oldLoreStart);
            if (meta.getLore() != null) {
                List<String> l = meta.getLore();
                for (int i = 0; i < l.size(); i++)
                    if (l.get(i).startsWith(oldLoreStart)) {
                        l.set(i, C.parse(newLore));
                        meta.setLore(l);
                        break;
                    }
            }
            return this;
        }
        /**
         * Leaves an empty list rather than clearing the lore to null, so later addLore calls take
         * the append branch.
         */
        public Builder removeLore() {
            meta.setLore(new ArrayList<>());
            return this;
        }
        /**
         * An index of -1 means the last line, so [a, b, c] with -1 gives [a, b]. Any other index
         * outside the lore is ignored.
         */
        public Builder removeLore(int index) {
            if (meta.getLore() != null && meta.getLore().size() > 0) {
                if (index == -1)
                    index = meta.getLore().size() - 1;
                if (index >= 0 && index < meta.getLore().size()) {
                    List<String> l = meta.getLore();
                    l.remove(index);
                    meta.setLore(l);
                }
            }
            return this;
        }
        /**
         * The end is exclusive, and -1 means the lore size. The loop removes at begin once for
         * each line in the range, as later lines shift down: [a, b, c, d] with (1, 3) removes
         * index 1 twice and leaves [a, d]. Ranges with begin >= end or end past the size do
         * nothing.
         */
        public Builder removeLore(int begin, int end) {
            if (meta.getLore() != null && meta.getLore().size() > 0) {
                if (end == -1)
                    end = meta.getLore().size();
                if (begin >= 0 && begin < end && end <= meta.getLore().size()) {
                    List<String> l = meta.getLore();
                    for (;begin < end; end--)
                        l.remove(begin);
                    meta.setLore(l);
                }
            }
            return this;
        }
        public Builder customModelData(int customModelData) {
            try {
                // Writes the private customModelData field of CraftMetaItem directly. The int is
                // autoboxed for the field, and the accessibility flag is put back afterwards.
                Field field = ReflectionUtils.getCraftClass("inventory.CraftMetaItem").getDeclaredField("customModelData");
                boolean isAccessible = field.isAccessible();
                field.setAccessible(true);
                field.set(meta, customModelData);
                field.setAccessible(isAccessible);
            } catch (Exception e) {
                // Any failure, such as the field not existing on this server or the meta not being
                // a CraftMetaItem, is logged with the server version and leaves the builder
                // unchanged.
                Bukkit.getLogger().severe("customModelData is for 1.14+, found or error: " + ReflectionUtils.VERSION + "\n" + e.getMessage());
            }
            return this;
        }
        /**
         * Acts on the stack at once, not on the meta.
         */
        public Builder amount(int amount) {
            item.setAmount(amount);
            return this;
        }
        public Builder unbreakable(boolean unbreakable) {
            meta.setUnbreakable(unbreakable);
            return this;
        }
        public Builder addItemFlags(ItemFlag... flags) {
            meta.addItemFlags(flags);
            return this;
        }
        public Builder removeItemFlags(ItemFlag... flags) {
            meta.removeItemFlags(flags);
            return this;
        }
        /**
         * An explicit null slot array adds one modifier with no slot. Otherwise one modifier is
         * added per slot, all sharing the same UUID and name. Calling with no slot arguments
         * passes an empty array, so nothing is added.
         */
        public Builder addAttribute(@NotNull Attribute attribute, @NotNull UUID uuid, @NotNull String name, double amount, @NotNull AttributeModifier.Operation operation, @Nullable EquipmentSlot... slots) {
            if (slots == null)
                meta.addAttributeModifier(attribute, new AttributeModifier(uuid, name, amount, operation, null));
            else
                for (EquipmentSlot slot : slots)
                    meta.addAttributeModifier(attribute, new AttributeModifier(uuid, name, amount, operation, slot));
            return this;
        }
        /**
         * Removes every modifier of each listed attribute.
         */
        public Builder removeAttributes(@NotNull Attribute... attributes) {
            for (Attribute attribute : attributes)
                meta.removeAttributeModifier(attribute);
            return this;
        }
        /**
         * Removes the modifiers bound to each listed slot, whatever their attribute.
         */
        public Builder removeAttributes(@Nullable EquipmentSlot... slots) {
            for (EquipmentSlot slot : slots)
                meta.removeAttributeModifier(slot);
            return this;
        }
        /**
         * Rebuilds modifiers exactly as addAttribute does, so passing the same arguments describes
         * the same modifiers to remove.
         */
        public Builder removeAttributes(@NotNull Attribute attribute, @NotNull UUID uuid, @NotNull String name, double amount, @NotNull AttributeModifier.Operation operation, @Nullable EquipmentSlot... slots) {
            if (slots == null)
                meta.removeAttributeModifier(attribute, new AttributeModifier(uuid, name, amount, operation, null));
            else
                for (EquipmentSlot slot : slots)
                    meta.removeAttributeModifier(attribute, new AttributeModifier(uuid, name, amount, operation, slot));
            return this;
        }
        public Builder addEnchantments(int level, @NotNull Enchantment... enchantments) {
            // Pending meta edits are flushed first. Otherwise the re-read below would drop them.
            item.setItemMeta(meta);
            for (Enchantment enchantment : enchantments)
                item.addUnsafeEnchantment(enchantment, level);
            // Re-reading picks up the enchantments just added, so later meta edits and build()
            // keep them.
            meta = item.getItemMeta();
            return this;
        }
        public Builder addEnchantments(int level, @NotNull List<Enchantment> enchantments) {
            item.setItemMeta(meta);
            for (Enchantment enchantment : enchantments)
                item.addUnsafeEnchantment(enchantment, level);
            meta = item.getItemMeta();
            return this;
        }
        /**
         * Same flush, add and re-read cycle as above, with each enchantment's own level taken from
         * the map.
         */
        public Builder addEnchantments(Map<Enchantment, Integer> enchantments) {
            item.setItemMeta(meta);
            for (Enchantment enchantment : enchantments.keySet())
                item.addUnsafeEnchantment(enchantment, enchantments.get(enchantment));
            meta = item.getItemMeta();
            return this;
        }
        /**
         * Works on the meta directly, so no flush is needed here.
         */
        public Builder removeEnchantments(@NotNull Enchantment... enchantments) {
            for (Enchantment enchantment : enchantments)
                meta.removeEnchant(enchantment);
            return this;
        }
        public Builder removeEnchantments(@NotNull List<Enchantment> enchantments) {
            for (Enchantment enchantment : enchantments)
                meta.removeEnchant(enchantment);
            return this;
        }
        public Builder addNBT(String key, Object data) {
            try {
                // Flushes the meta so the internal copy made next carries all pending edits.
                item.setItemMeta(meta);
                // A null value fails here. Like every exception in this method, it is caught and
                // printed, and the builder keeps its state.
                Class<?> cls = data.getClass();
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                // A missing tag is created, so a fresh item still gets a compound to write into.
                Object compound = getOrCreateTag.invoke(itemStack);
                // The setter is chosen by the exact boxed class. An Integer goes to setInt, for
                // example, while other types such as Character raise the exception below, which
                // the catch then prints.
                if (cls == String.class)
                    setString.invoke(compound, key, data);
                else if (cls == Integer.class)
                    setInt.invoke(compound, key, data);
                else if (cls == Boolean.class)
                    setBoolean.invoke(compound, key, data);
                else if (cls == Byte.class)
                    setByte.invoke(compound, key, data);
                else if (cls == Double.class)
                    setDouble.invoke(compound, key, data);
                else if (cls == Float.class)
                    setFloat.invoke(compound, key, data);
                else if (cls == Long.class)
                    setLong.invoke(compound, key, data);
                else if (cls == Short.class)
                    setShort.invoke(compound, key, data);
                else
                    throw new IllegalArgumentException("Data must be a primitive type or string");
                // The compound is set back on the internal copy before that copy is converted
                // back.
                setTag.invoke(itemStack, compound);

                // Only the meta of the converted copy is kept; item stays the same object, and
                // build() later applies this meta to it.
                meta = ((ItemStack) asBukkitCopy.invoke(craftItemStack, itemStack)).getItemMeta();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
        /**
         * This and the potion, book, banner, fish and leather setters below cast the meta to the
         * needed type. On other items, the ClassCastException is swallowed and the call has no
         * effect.
         */
        public Builder setPotionColor(Color color) {
            try {
                ((PotionMeta) meta).setColor(color);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBasePotionData(@NotNull PotionType type, boolean extended, boolean upgraded) {
            try {
                ((PotionMeta) meta).setBasePotionData(new PotionData(type, extended, upgraded));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBasePotionData(@NotNull PotionData potionData) {
            try {
                ((PotionMeta) meta).setBasePotionData(potionData);
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * The overwrite flag is handed to addCustomEffect along with an effect built from the
         * remaining arguments.
         */
        public Builder addPotionEffect(boolean overwrite, @NotNull PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
            try {
                ((PotionMeta) meta).addCustomEffect(new PotionEffect(type, duration, amplifier, ambient, particles, icon), overwrite);
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * The cast is repeated for each effect, but on a non-potion meta the first cast fails and
         * the whole loop is skipped.
         */
        public Builder addPotionEffects(boolean overwrite, @NotNull PotionEffect... potionEffects) {
            try {
                for (PotionEffect potionEffect : potionEffects)
                    ((PotionMeta) meta).addCustomEffect(potionEffect, overwrite);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder addPotionEffects(boolean overwrite, @NotNull List<PotionEffect> potionEffects) {
            try {
                for (PotionEffect potionEffect : potionEffects)
                    ((PotionMeta) meta).addCustomEffect(potionEffect, overwrite);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder removePotionEffects(PotionEffectType... types) {
            try {
                for (PotionEffectType type : types)
                    ((PotionMeta) meta).removeCustomEffect(type);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder removePotionEffects(List<PotionEffectType> types) {
            try {
                for (PotionEffectType type : types)
                    ((PotionMeta) meta).removeCustomEffect(type);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBookTitle(String title) {
            try {
                ((BookMeta) meta).setTitle(C.parse(title));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBookAuthor(String author) {
            try {
                ((BookMeta) meta).setAuthor(C.parse(author));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBookGeneration(BookMeta.Generation generation) {
            try {
                ((BookMeta) meta).setGeneration(generation);
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * Only a cast failure is swallowed. Whatever setPage throws for a bad index reaches the
         * caller.
         */
        public Builder setBookPage(int index, String page) {
            try {
                ((BookMeta) meta).setPage(index, C.parse(page));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder addBookPages(String... pages) {
            try {
                ((BookMeta) meta).addPage(C.parse(pages));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder addBookPages(List<String> pages) {
            // The parsed list is turned into an array because addPage takes varargs.
            try {
                ((BookMeta) meta).addPage(C.parse(pages).toArray(new String[0]));
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * One pattern is made per type, all in the same color, and appended in the order given.
         */
        public Builder addBannerPatterns(@NotNull DyeColor color, @NotNull PatternType... patterns) {
            try {
                for (PatternType pattern : patterns)
                    ((BannerMeta) meta).addPattern(new Pattern(color, pattern));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder addBannerPatterns(@NotNull Pattern... patterns) {
            try {
                for (Pattern pattern : patterns)
                    ((BannerMeta) meta).addPattern(pattern);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder addBannerPatterns(@NotNull List<Pattern> patterns) {
            try {
                for (Pattern pattern : patterns)
                    ((BannerMeta) meta).addPattern(pattern);
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * Only ClassCastException is caught, so an index error from removePattern reaches the
         * caller.
         */
        public Builder removeBannerPattern(int index) {
            try {
                ((BannerMeta) meta).removePattern(index);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBannerPattern(int index, @NotNull DyeColor color, @NotNull PatternType pattern) {
            try {
                ((BannerMeta) meta).setPattern(index, new Pattern(color, pattern));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBannerPattern(int index, @NotNull Pattern pattern) {
            try {
                ((BannerMeta) meta).setPattern(index, pattern);
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * Replaces every existing pattern with the given ones, unlike addBannerPatterns, which
         * appends.
         */
        public Builder setBannerPatterns(@NotNull Pattern... patterns) {
            try {
                ((BannerMeta) meta).setPatterns(Arrays.asList(patterns));
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setBannerPatterns(@NotNull List<Pattern> patterns) {
            try {
                ((BannerMeta) meta).setPatterns(patterns);
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * These three setters apply only to tropical fish bucket meta.
         */
        public Builder setTropFishBodyColor(@NotNull DyeColor color) {
            try {
                ((TropicalFishBucketMeta) meta).setBodyColor(color);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setTropFishPattern(@NotNull TropicalFish.Pattern pattern) {
            try {
                ((TropicalFishBucketMeta) meta).setPattern(pattern);
            } catch (ClassCastException ignored) {}
            return this;
        }
        public Builder setTropFishPatternColor(@NotNull DyeColor color) {
            try {
                ((TropicalFishBucketMeta) meta).setPatternColor(color);
            } catch (ClassCastException ignored) {}
            return this;
        }
        /**
         * Applies only to leather armor meta.
         */
        public Builder setLeatherColor(@NotNull Color color) {
            try {
                ((LeatherArmorMeta) meta).setColor(color);
            } catch (ClassCastException ignored) {}
            return this;
        }
    }

    /**
     * Makes a read-only view of the item for NBT queries.
     */
    public static Checker checkItem(ItemStack item) {
        return new Checker(item);
    }

    public static class Checker {
        private ItemStack item;
        private ItemMeta meta;

        /**
         * Holds the item reference itself, so each query sees the stack's current state.
         */
        public Checker(ItemStack item) {
            if (item == null)
                throw new IllegalArgumentException("ItemStack can not be null");
            this.item = item;
            // When the item has no meta, a fresh stack of the same type supplies one.
            meta = item.getItemMeta() != null ? item.getItemMeta() : new ItemStack(item.getType()).getItemMeta();
        }

        /**
         * Each query converts the item to a new internal copy. getOrCreateTag makes a missing tag
         * read as an empty compound, not an error. A reflection failure also returns false.
         */
        public boolean hasNBT(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (boolean)hasKey.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        /**
         * Returns "" when the reflective call fails.
         */
        public String getNBTString(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (String)getString.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        /**
         * Each numeric getter returns 0 when the call fails. A stored 0 cannot be told apart from
         * a failure, so hasNBT is the way to check that the key exists.
         */
        public int getNBTInt(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (int)getInt.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        public boolean getNBTBoolean(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (boolean)getBoolean.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        public byte getNBTByte(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                // The result is cast to the Byte box and then unboxed, while the other getters
                // cast straight to their primitive.
                return (Byte)getByte.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        public double getNBTDouble(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (double)getDouble.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        public float getNBTFloat(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (float)getFloat.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        public long getNBTLong(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (long)getLong.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        /**
         * Follows the same convert, fetch and read steps as the getters above, with 0 as the
         * fallback.
         */
        public short getNBTShort(String key) {
            try {
                Object itemStack = asNMSCopy.invoke(craftItemStack, item);
                Object compound = getOrCreateTag.invoke(itemStack);
                return (short)getShort.invoke(compound, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
