/*
 * Read-only region with an id, a title and a list of shops, where each shop carries only a title.
 */
package com.alrilin.shine.zhaofang.Profile.Bean;

import java.util.List;

public class ManagerRegion {
    private int id;
    private String title;
    private List<Shop> child;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the held list itself, not a copy, so it is null when nothing filled it.
     */
    public List<Shop> getChild() {
        return child;
    }

    public static class Shop {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
