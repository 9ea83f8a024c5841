/*
 * Groups the option lists for a community filter: area holds FilterArea items, price and houseType
 * hold FilterSelect items, and mulSelect and year hold FilterMulSelect items, each exposed through
 * a getter and setter.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

import java.util.List;

public class CommunityFilter {
    /**
     * These fields are private, unlike those in the sibling beans, but the getters return the
     * stored list references, so changes made through those lists affect this object.
     */
    private List<FilterArea> area;
    private List<FilterSelect> price;
    private List<FilterSelect> houseType;
    private List<FilterMulSelect> mulSelect;

    public List<FilterArea> getArea() {
        return area;
    }

    public void setArea(List<FilterArea> area) {
        this.area = area;
    }

    public List<FilterSelect> getPrice() {
        return price;
    }

    public void setPrice(List<FilterSelect> price) {
        this.price = price;
    }

    public List<FilterSelect> getHouseType() {
        return houseType;
    }

    public void setHouseType(List<FilterSelect> houseType) {
        this.houseType = houseType;
    }

    public List<FilterMulSelect> getMulSelect() {
        return mulSelect;
    }

    public void setMulSelect(List<FilterMulSelect> mulSelect) {
        this.mulSelect = mulSelect;
    }

    public List<FilterMulSelect> getYear() {
        return year;
    }

    public void setYear(List<FilterMulSelect> year) {
        this.year = year;
    }

    private List<FilterMulSelect> year;
}
