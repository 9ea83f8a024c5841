/*
 * Read-only community entry with id, picture, title and region name. No setter or constructor sets
 * these fields, so only reflection can fill them.
 */
package com.alrilin.shine.zhaofang.Profile.Bean;

public class EasyManagerCommunity {
    private int id;
    private String pic;
    private String title;
    private String regionName;

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getRegionName() {
        return regionName;
    }
}
