/*
 * Read-only user record with id, role, phone, icon, nick name, true name and token. The role is a
 * plain string rather than an enum, so nothing here checks its value.
 */
package com.alrilin.shine.zhaofang.Profile.Bean;

public class User {
    private int id;
    private String role;
    private String phone;
    private String icon;
    private String nickName;
    private String trueName;
    private String token;

    public int getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getToken() {
        return token;
    }
}
