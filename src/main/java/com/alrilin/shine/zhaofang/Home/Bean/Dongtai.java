/*
 * Read-only holder of three ints, week, month and collect, with getters only.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class Dongtai {
    private int week;
    private int month;
    private int collect;

    public int getWeek() {
        return week;
    }

    public int getMonth() {
        return month;
    }

    public int getCollect() {
        return collect;
    }
}
