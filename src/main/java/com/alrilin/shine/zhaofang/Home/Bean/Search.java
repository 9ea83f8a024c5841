/*
 * Holds two titled groups: a Sale whose child list holds SaleHotel entries and a Com whose child
 * list holds Community entries, each reached through its getter and setter.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

import java.util.List;

public class Search {
    public Sale getSale() {
        return sale;
    }
    public void setSale(Sale sale) {
        this.sale = sale;
    }
    Sale sale;
    public void setCom(Com com){this.com = com;}
    public Com getCom() {return com;}

    Com com;


    /**
     * Com and Sale are non-static inner classes, so each instance needs an enclosing Search, as in
     * search.new Com(). Their getChild methods return the stored list itself, not a copy.
     */
    public class Com{
        String title;
        public String getTitle() {
            return title;
        }
        public List<Community> getChild() {
            return child;
        }
        List<Community> child;
        public void setChild(List<Community> child) {
            this.child = child;
        }
        public void setTitle(String title) {
            this.title = title;
        }
    }
    public class Sale{
        String title;
        public List<SaleHotel> getChild() {
            return child;
        }
        List<SaleHotel> child;
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setChild(List<SaleHotel> child) {
            this.child = child;
        }
    }
}
