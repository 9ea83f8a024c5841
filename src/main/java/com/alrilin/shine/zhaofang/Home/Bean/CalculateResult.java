/*
 * Plain mutable holder of one int, qishu, and four doubles, zonge, benjin, lixi and shengyu. Each
 * is read and written through a matching getter and setter with no checks, and nothing here
 * relates the fields to one another.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class CalculateResult {
    private int qishu;
    private double zonge;
    private double benjin;
    private double lixi;
    private double shengyu;

    public int getQishu() {
        return qishu;
    }

    public void setQishu(int qishu) {
        this.qishu = qishu;
    }

    public double getZonge() {
        return zonge;
    }

    public void setZonge(double zonge) {
        this.zonge = zonge;
    }

    public double getBenjin() {
        return benjin;
    }

    public void setBenjin(double benjin) {
        this.benjin = benjin;
    }

    public double getLixi() {
        return lixi;
    }

    public void setLixi(double lixi) {
        this.lixi = lixi;
    }

    public double getShengyu() {
        return shengyu;
    }

    public void setShengyu(double shengyu) {
        this.shengyu = shengyu;
    }
}
