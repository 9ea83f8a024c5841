/*
 * Pairs one SaleHotel, held in like, with an int count that reads 0 until setCount is called.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class Salelike {
    SaleHotel like;
    int count;

    public int getCount() {
        return count;
    }

    public SaleHotel getLike() {
        return like;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLike(SaleHotel like) {
        this.like = like;
    }
}
