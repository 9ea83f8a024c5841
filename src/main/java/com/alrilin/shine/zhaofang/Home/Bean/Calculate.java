/*
 * Carries one loan's inputs: principal, term in years and annual rate as a fraction such as 0.049.
 * It is Serializable so it can travel as an Intent extra.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

import java.io.Serializable;

public class Calculate implements Serializable {
    private double price;
    private int year;
    private double rate;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
