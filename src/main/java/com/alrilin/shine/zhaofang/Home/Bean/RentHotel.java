/*
 * Holds one rental listing as a Serializable bean. id, unitPrice, yaJin, area, communityId and
 * userId are ints, latitude and longitude are doubles, and every other field is a String,
 * including the image fields in thumb, middle, big and original sizes. Each field has a plain
 * getter and setter, and toString joins every field into one string. Because every field is a
 * primitive or a String, default Java serialization can write and restore an instance without
 * custom code.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping members changes that id, and data written before such a change then fails
 * to read back.
 */
public class RentHotel implements Serializable{
    int id;
    String title;
    /**
     * unitPrice is an int, so it cannot hold a fractional price, and it reads 0 when unset.
     */
    int unitPrice;
    String rentStyle;
    String inTime;
    int yaJin;
    String payStyle;
    /**
     * buliding, door, floor, room, hall and guard are all Strings, so a numeric-looking value such
     * as a floor number stays text and must be parsed before any arithmetic.
     */
    String buliding;
    String door;
    String floor;
    String room;
    String hall;
    String guard;
    /**
     * area is an int here while SaleHotel stores area as a float, so copying a value across would
     * need a cast that drops the fraction.
     */
    int area;
    String huxingPic;
    String peiZhi;
    String reason;
    String orientations;
    String type;
    String elevator;
    String decorating;
    String year;
    String uses;
    /**
     * communityId and userId are ints stored as given, and nothing here checks that they match an
     * existing record.
     */
    int communityId;
    int userId;
    String communityName;
    /**
     * The show and pics fields each come in thumb, middle, big and original sizes, with
     * originalPics declared further down; all of them are single Strings, not lists.
     */
    String thumbShow;
    String middleShow;
    String bigShow;
    String originalShow;
    String thumbPics;
    String middlePics;
    String bigPics;

    public String getUses() {
        return uses;
    }

    public String getThumbShow() {
        return thumbShow;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getRoom() {
        return room;
    }

    public String getOriginalShow() {
        return originalShow;
    }

    public String getOriginalPics() {
        return originalPics;
    }

    public String getOrientations() {
        return orientations;
    }

    public String getMiddleShow() {
        return middleShow;
    }

    public String getMiddlePics() {
        return middlePics;
    }

    public String getBigPics() {
        return bigPics;
    }

    public String getHall() {
        return hall;
    }

    public String getGuard() {
        return guard;
    }

    public String getFloor() {
        return floor;
    }

    public String getBigShow() {
        return bigShow;
    }

    public String getElevator() {
        return elevator;
    }

    public String getDoor() {
        return door;
    }

    public String getDecorating() {
        return decorating;
    }

    public String getBuliding() {
        return buliding;
    }

    public String getYear() {
        return year;
    }

    public String getThumbPics() {
        return thumbPics;
    }

    public String getType() {
        return type;
    }

    /**
     * latitude and longitude are declared after this getter, and as doubles they read 0.0 when
     * unset.
     */
    public double getLatitude() {

        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getArea() {
        return area;
    }

    public int getCommunityId() {
        return communityId;
    }

    public int getId() {
        return id;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    double latitude;
    double longitude;

    public int getUserId() {
        return userId;
    }

    public int getYaJin() {
        return yaJin;
    }

    /**
     * Declared apart from the other pics fields, it is read and written like them through
     * getOriginalPics and setOriginalPics.
     */
    String originalPics;

    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * createdTime is kept as a String, so this class does no date parsing or time zone handling.
     */
    String createdTime;

    public String getHuxingPic() {
        return huxingPic;
    }

    public String getInTime() {
        return inTime;
    }

    public String getPayStyle() {
        return payStyle;
    }

    public String getPeiZhi() {
        return peiZhi;
    }

    public String getReason() {
        return reason;
    }

    public String getRentStyle() {
        return rentStyle;
    }

    /**
     * Each setter stores its argument as given, so a null String or a negative int is accepted and
     * later appears as null or that number in toString.
     */
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setUses(String uses) {
        this.uses = uses;
    }

    public void setThumbShow(String thumbShow) {
        this.thumbShow = thumbShow;
    }

    public void setThumbPics(String thumbPics) {
        this.thumbPics = thumbPics;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setOriginalShow(String originalShow) {
        this.originalShow = originalShow;
    }

    public void setOriginalPics(String originalPics) {
        this.originalPics = originalPics;
    }

    public void setOrientations(String orientations) {
        this.orientations = orientations;
    }

    public void setMiddleShow(String middleShow) {
        this.middleShow = middleShow;
    }

    public void setMiddlePics(String middlePics) {
        this.middlePics = middlePics;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public void setGuard(String guard) {
        this.guard = guard;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public void setDecorating(String decorating) {
        this.decorating = decorating;
    }

    public void setBuliding(String buliding) {
        this.buliding = buliding;
    }

    public void setBigPics(String bigPics) {
        this.bigPics = bigPics;
    }

    public void setBigShow(String bigShow) {
        this.bigShow = bigShow;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setHuxingPic(String huxingPic) {
        this.huxingPic = huxingPic;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setPayStyle(String payStyle) {
        this.payStyle = payStyle;
    }

    public void setRentStyle(String rentStyle) {
        this.rentStyle = rentStyle;
    }

    public void setPeiZhi(String peiZhi) {
        this.peiZhi = peiZhi;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * yaJin is an int, so an unset value reads 0, which cannot be told apart from a value that was
     * deliberately set to zero.
     */
    public void setYaJin(int yaJin) {
        this.yaJin = yaJin;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        super.toString();
        // Builds the text by concatenation in a fixed order that differs from the field
        // declaration order. Only id gets an equals sign, and every other label runs straight into
        // its value, so id 5, title Flat and unitPrice 3000 begin as {id=5titleFlatunitPrice3000.
        // Null Strings print as null.
        return "{" +
                "id=" + id +
                "title"+title+
                "unitPrice"+unitPrice+
                "rentStyle"+rentStyle+
                "inTime"+inTime+
                "yaJin"+yaJin+
                "payStyle"+payStyle+
                "buliding"+buliding+
                "door"+door+
                "floor"+floor+
                "room"+room+
                "hall"+hall+
                "guard"+guard+
                "area"+area+
                "orientations"+orientations+
                "type"+type+
                "elevator"+elevator+
                "decorating"+decorating+
                "year"+year+
                "uses"+uses+
                "communityId"+communityId+
                "thumbShow"+thumbShow+
                "middleShow"+middleShow+
                "bigShow"+bigShow+
                "originalShow"+originalShow+
                "huxingPic"+huxingPic+
                "thumbPics"+thumbPics+
                "middlePics"+middlePics+
                "bigPics"+bigPics+
                "originalPics"+originalPics+
                "createdTime"+createdTime+
                "longitude"+longitude+
                "latitude"+latitude +
                "userId"+userId+
                "peiZhi"+peiZhi+
                "reason"+reason+
                "communityName"+communityName+
                '}';
    }
}
