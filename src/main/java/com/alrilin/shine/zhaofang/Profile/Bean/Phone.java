/*
 * A mutable holder for one phone number string.
 */
package com.alrilin.shine.zhaofang.Profile.Bean;

public class Phone {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
