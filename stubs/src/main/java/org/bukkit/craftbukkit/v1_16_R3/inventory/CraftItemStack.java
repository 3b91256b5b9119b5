// Stand-in for the Minecraft server (Spigot 1.16.5): copies between the API's item stacks and
// the server's own, which hold the NBT tag apart from the rest of the meta.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack {
    private CraftItemStack() {}

    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack original) {
        CraftMetaItem meta = (CraftMetaItem) original.getItemMeta();
        net.minecraft.server.v1_16_R3.ItemStack copy = new net.minecraft.server.v1_16_R3.ItemStack(original.getType(), original.getAmount(), meta);
        if (meta != null && meta.getTag() != null) copy.setTag(meta.getTag().copy());
        return copy;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R3.ItemStack original) {
        ItemStack stack = new ItemStack(original.getType(), original.getCount());
        ItemMeta meta = original.getMeta();
        if (meta != null) {
            CraftMetaItem copy = (CraftMetaItem) meta.clone();
            copy.setTag(original.getTag() == null ? null : original.getTag().copy());
            stack.setItemMeta(copy);
        }
        return stack;
    }
}
