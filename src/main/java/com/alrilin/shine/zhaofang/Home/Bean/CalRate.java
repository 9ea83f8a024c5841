/*
 * Holds one interest-rate choice, a display title paired with its rate value, read and written
 * through plain getters and setters.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class CalRate {
    private String title;
    private double rate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
