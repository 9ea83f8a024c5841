/*
 * Read-only order record with icon, number, name, amount, creation time and state. All of them are
 * kept as strings, so the amount and the time have no numeric or date type here.
 */
package com.alrilin.shine.zhaofang.Profile.Bean;

public class Order {
    private String icon;
    private String orderNo;
    private String name;
    private String amount;
    private String createdTime;
    private String state;

    public String getIcon() {
        return icon;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getState() {
        return state;
    }
}
