/*
 * Read-only holder of an int id, pic, title, style and year strings, and int sale, rent and price
 * values. It has only getters; nothing in it sets the fields.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class Community {
    private int id;
    private String pic;
    private String title;
    private String style;
    private String year;
    private int sale;
    private int rent;
    private int price;

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }

    public String getYear() {
        return year;
    }

    public int getSale() {
        return sale;
    }

    public int getRent() {
        return rent;
    }

    public int getPrice() {
        return price;
    }
}
