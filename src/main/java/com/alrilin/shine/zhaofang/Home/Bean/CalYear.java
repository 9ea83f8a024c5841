/*
 * Holds one loan-term choice, a display title paired with a number of years, with plain getters
 * and setters.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class CalYear {
    private String title;
    private int year;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
