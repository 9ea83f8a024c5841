/*
 * Pairs one SaleHotel listing with one Broker, storing and returning the exact reference passed to
 * each setter, with no checks.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

import com.alrilin.shine.zhaofang.Profile.Bean.Broker;

public class CommunitySale {
    SaleHotel sale;
    Broker broker;

    public Broker getBroker() {
        return broker;
    }

    public void setBroker(Broker broker) {
        this.broker = broker;
    }

    public SaleHotel getSale() {

        return sale;
    }

    public void setSale(SaleHotel sale) {
        this.sale = sale;
    }
}
