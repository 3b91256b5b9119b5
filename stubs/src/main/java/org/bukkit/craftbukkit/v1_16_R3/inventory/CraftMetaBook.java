// Stand-in for the Minecraft server (Spigot 1.16.5): a written book's meta; pages count from 1.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.meta.BookMeta;

public class CraftMetaBook extends CraftMetaItem implements BookMeta {
    private String title;
    private String author;
    private Generation generation;
    private List<String> pages = new ArrayList<>();

    @Override public void setTitle(String title) { this.title = title; }
    @Override public String getTitle() { return title; }
    @Override public void setAuthor(String author) { this.author = author; }
    @Override public String getAuthor() { return author; }
    @Override public void setGeneration(Generation generation) { this.generation = generation; }
    @Override public List<String> getPages() { return new ArrayList<>(pages); }
    /**
     * Keeps every page as given, nulls included and with no limit on page count or length, where
     * Spigot stops at its page limit and truncates long pages.
     */
    @Override public void addPage(String... pages) { this.pages.addAll(Arrays.asList(pages)); }

    @Override
    public void setPage(int page, String data) {
        if (page < 1 || page > pages.size()) throw new IllegalArgumentException("Invalid page number " + page + "/" + pages.size());
        pages.set(page - 1, data);
    }

    @Override
    public CraftMetaBook clone() {
        CraftMetaBook copy = (CraftMetaBook) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }

    @Override
    protected List<Object> kindState() {
        List<Object> state = super.kindState();
        state.addAll(Arrays.asList(title, author, generation, pages));
        return state;
    }
}
