// Stand-in for the Minecraft server (Spigot 1.16.5): the server's own item stack, holding its
// NBT tag.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int count;
    private final ItemMeta meta;
    private NBTTagCompound tag;

    /**
     * Unlike the server's item stack, this one holds a Bukkit material and meta.
     */
    public ItemStack(Material type, int count, ItemMeta meta) {
        this.type = type;
        this.count = count;
        this.meta = meta;
    }

    public Material getType() { return type; }
    public int getCount() { return count; }
    public ItemMeta getMeta() { return meta; }
    public NBTTagCompound getTag() { return tag; }

    public NBTTagCompound getOrCreateTag() {
        if (tag == null) tag = new NBTTagCompound();
        return tag;
    }

    public void setTag(NBTTagCompound tag) { this.tag = tag; }
}
