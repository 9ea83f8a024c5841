/*
 * Read-only id and title of a community; no setter or constructor sets them.
 */
package com.alrilin.shine.zhaofang.Profile.Bean;

public class EasyCommunity {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
