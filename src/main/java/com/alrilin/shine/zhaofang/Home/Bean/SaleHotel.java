/*
 * Holds one sale listing as a Serializable bean, with a plain getter and setter per field and a
 * toString that joins the fields into one string. id, communityId and userId are ints, area,
 * price, longitude and latitude are floats, and every other field is a String, including the
 * picture fields in thumb, middle, big and original sizes and the point texts from sellPoint to
 * trafficPoint. All fields are primitives or Strings, so default Java serialization can write and
 * restore an instance without custom code.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping members changes that id, and data written before such a change then fails
 * to read back.
 */
public class SaleHotel implements Serializable{

    int id;
    String pic;
    String title;
    String buliding;
    String door;
    String floor;
    String room;
    String hall;
    String guard;
    /**
     * area and price are floats with about seven significant digits, so a price of 1234567.89 is
     * stored as 1234567.875 and prints as 1234567.9.
     */
    float area;
    float price;
    /**
     * communityId and userId are ints stored as given, and nothing here checks them against any
     * record.
     */
    int communityId;
    int userId;
    String orientations;
    String type;
    String elevator;
    String uses;
    String year;
    /**
     * belong has no counterpart in RentHotel, and like the other Strings it reads null when unset.
     */
    String belong;
    String thumbShow;
    String middleShow;
    String bigShow;
    String originalShow;
    String thumbPics;
    String middlePics;
    String bigPics;
    String originalPics;
    String decorating;
    /**
     * Coordinates are floats here but doubles in RentHotel and CommunityDesc. A float near 116
     * keeps only around five decimal places, so finer digits of a longitude such as 116.407394 are
     * lost.
     */
    float longitude;
    float latitude;
    /**
     * sellPoint through trafficPoint are five free-text Strings with no length or format checks.
     */
    String sellPoint;
    String huxingPoint;
    String communityPoint;
    String groundPoint;
    String trafficPoint;
    String communityName;

    /**
     * Getters return the stored value or reference directly, and since Strings are immutable,
     * callers cannot change this object through them.
     */
    public String getTitle() {
        return title;
    }
    public String getPic() {
        return pic;
    }
    public String getType() {
        return type;
    }
    public String getThumbPics() {
        return thumbPics;
    }
    public float getPrice() {
        return price;
    }
    public float getArea() {
        return area;
    }
    public String getYear() {
        return year;
    }
    public String getBuliding() {
        return buliding;
    }
    public String getDecorating() {
        return decorating;
    }
    public String getDoor() {
        return door;
    }
    public String getBelong() {
        return belong;
    }
    public String getElevator() {
        return elevator;
    }
    public String getBigShow() {
        return bigShow;
    }
    public String getFloor() {
        return floor;
    }
    public String getGuard() {
        return guard;
    }
    public String getHall() {
        return hall;
    }
    public String getBigPics() {
        return bigPics;
    }
    public String getMiddlePics() {
        return middlePics;
    }
    public float getLongitude() {
        return longitude;
    }
    public float getLatitude() {
        return latitude;
    }
    public String getMiddleShow() {
        return middleShow;
    }
    public String getHuxingPoint() {
        return huxingPoint;
    }
    public String getCommunityPoint() {
        return communityPoint;
    }
    public String getOrientations() {
        return orientations;
    }
    public String getOriginalPics() {
        return originalPics;
    }
    public String getGroundPoint() {
        return groundPoint;
    }
    public String getOriginalShow() {
        return originalShow;
    }
    public String getRoom() {
        return room;
    }
    public String getThumbShow() {
        return thumbShow;
    }
    public String getSellPoint() {
        return sellPoint;
    }
    public String getUses() {
        return uses;
    }
    public String getTrafficPoint() {
        return trafficPoint;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Setters accept null and store it unchanged, and the matching getters then return null.
     */
    public void setPic(String pic) {
        this.pic = pic;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setPrice(float price) {
        this.price = price;
    }
    public void setYear(String year) {
        this.year = year;
    }
    /**
     * setArea and setPrice take floats, so a double literal needs a cast or an f suffix, as in
     * setPrice(98.5f).
     */
    public void setArea(float area) {
        this.area = area;
    }
    public void setBelong(String belong) {
        this.belong = belong;
    }
    public void setBigShow(String bigShow) {
        this.bigShow = bigShow;
    }
    public void setBigPics(String bigPics) {
        this.bigPics = bigPics;
    }
    public void setBuliding(String buliding) {
        this.buliding = buliding;
    }
    public void setDecorating(String decorating) {
        this.decorating = decorating;
    }
    public void setDoor(String door) {
        this.door = door;
    }
    public void setCommunityPoint(String communityPoint) {
        this.communityPoint = communityPoint;
    }
    public void setElevator(String elevator) {
        this.elevator = elevator;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }
    public void setGuard(String guard) {
        this.guard = guard;
    }
    public void setGroundPoint(String groundPoint) {
        this.groundPoint = groundPoint;
    }
    public void setHall(String hall) {
        this.hall = hall;
    }
    /**
     * getId and setId sit among the setters rather than with the other getters, and this placement
     * has no effect on behavior.
     */
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setHuxingPoint(String huxingPoint) {
        this.huxingPoint = huxingPoint;
    }
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }
    public void setMiddlePics(String middlePics) {
        this.middlePics = middlePics;
    }
    public void setMiddleShow(String middleShow) {
        this.middleShow = middleShow;
    }
    public void setOrientations(String orientations) {
        this.orientations = orientations;
    }
    public void setOriginalPics(String originalPics) {
        this.originalPics = originalPics;
    }
    public void setOriginalShow(String originalShow) {
        this.originalShow = originalShow;
    }
    public void setRoom(String room) {
        this.room = room;
    }
    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
    }
    public void setThumbPics(String thumbPics) {
        this.thumbPics = thumbPics;
    }
    public void setThumbShow(String thumbShow) {
        this.thumbShow = thumbShow;
    }
    public void setUses(String uses) {
        this.uses = uses;
    }
    public void setTrafficPoint(String trafficPoint) {
        this.trafficPoint = trafficPoint;
    }
    public String getCommunityName() {
        return communityName;
    }
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getUserId() {
        return userId;
    }
    public int getCommunityId() {
        return communityId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    @Override
    public String toString() {
        super.toString();
        // Concatenates labels and values with no separator at all, even after id, so id 7 and pic
        // null begin the text as {id7picnull. It includes each field except decorating, and floats
        // print in Java's shortest form, so area 89.5 appears as area89.5.
        return "{" +
                "id" + id +
                 "pic" + pic +
                "title" + title+
                "buliding" + buliding+
                "door" + door+
                "floor" + floor+
                "room" + room+
                "hall" + hall+
                "guard" + guard+
                "area" + area+
                "price" + price+
                "communityId" + communityId+
                "userId" + userId+
                "orientations" + orientations+
                "type" + type+
                "elevator" + elevator+
                "uses" + uses+
                "year" + year+
                "belong" + belong+
                "thumbShow" + thumbShow+
                "middleShow" + middleShow+
                "bigShow" + bigShow+
                "originalShow" + originalShow+
                "thumbPics" + thumbPics+
                "middlePics" + middlePics+
                "bigPics" + bigPics+
                "originalPics" + originalPics+
                "longitude" + longitude+
                "latitude" + latitude+
                "sellPoint" + sellPoint +
                "huxingPoint"+huxingPoint+
                "communityPoint"+communityPoint+
                "groundPoint"+groundPoint+
                "trafficPoint"+trafficPoint+
                "communityName" + communityName+
                '}';
    }
}
