// Stand-in for the Minecraft server (Spigot 1.16.5): a written book's meta.
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    enum Generation { ORIGINAL, COPY_OF_ORIGINAL, COPY_OF_COPY, TATTERED }

    void setTitle(String title);
    String getTitle();
    void setAuthor(String author);
    String getAuthor();
    void setGeneration(Generation generation);
    void setPage(int page, String data);
    void addPage(String... pages);
    List<String> getPages();
}
