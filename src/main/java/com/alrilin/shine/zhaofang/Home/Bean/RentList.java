/*
 * Holds the short form of a rental entry (id, title, unitPrice, inTime, area, guard, hall,
 * originalShow, room and orientations), each with a getter and setter. These fields use the same
 * names and types as the matching fields of RentHotel, so values can be copied across one field at
 * a time.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class RentList {

    int id;
    String title;
    /**
     * unitPrice and area are ints, so unset entries read 0.
     */
    int unitPrice;
    String inTime;
    int area;
    String guard;
    String hall;
    String originalShow;
    String room;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public String getInTime() {
        return inTime;
    }

    public int getArea() {
        return area;
    }

    public String getGuard() {
        return guard;
    }

    public String getHall() {
        return hall;
    }

    public String getOriginalShow() {
        return originalShow;
    }

    public String getRoom() {
        return room;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setGuard(String guard) {
        this.guard = guard;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public void setOriginalShow(String originalShow) {
        this.originalShow = originalShow;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getOrientations() {
        return orientations;
    }

    public void setOrientations(String orientations) {
        this.orientations = orientations;
    }

    /**
     * Declared last, after its accessors, it holds text as given and reads null when unset.
     */
    String orientations;
}
