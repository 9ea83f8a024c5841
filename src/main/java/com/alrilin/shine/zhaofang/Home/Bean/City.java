/*
 * Holds a province name, a list of Shi entries and one separate Shi, where Shi is an inner class
 * that carries only a city name.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

import java.util.List;

public class City {
    String province;
    List<Shi> cities;


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<Shi> getCities() {
        return cities;
    }

    public void setCities(List<Shi> cities) {
        this.cities = cities;
    }

    Shi shi;

    /**
     * Shi is a non-static inner class, so creating one needs an enclosing City instance, as in
     * city.new Shi().
     */
    public class Shi{
        String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    public Shi getShi() {
        return shi;
    }

    public void setShi(Shi shi) {
        this.shi = shi;
    }
}
