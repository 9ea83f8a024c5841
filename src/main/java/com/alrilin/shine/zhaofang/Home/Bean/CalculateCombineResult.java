/*
 * Holds one combined calculation result as four plain values, the doubles gongjijin, shangdai and
 * zonge and the int qishu, each read and written through a getter and setter that do no checking.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class CalculateCombineResult {
    double gongjijin;
    double shangdai;
    /**
     * Stays 0 until setQishu runs, just as the doubles stay 0.0 until their setters run.
     */
    int qishu;
    double zonge;

    public int getQishu() {
        return qishu;
    }

    public double getGongjijin() {
        return gongjijin;
    }

    public double getShangdai() {
        return shangdai;
    }

    public double getZonge() {
        return zonge;
    }

    public void setZonge(double zonge) {
        this.zonge = zonge;
    }

    public void setQishu(int qishu) {
        this.qishu = qishu;
    }

    public void setGongjijin(double gongjijin) {
        this.gongjijin = gongjijin;
    }

    public void setShangdai(double shangdai) {
        this.shangdai = shangdai;
    }
}
