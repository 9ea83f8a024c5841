/*
 * Carries the descriptive fields of one community as a mutable holder, with a getter and setter
 * per field and no other logic. Most fields are Strings, including counts such as saleCount and
 * rentCount and the single pics value, while id, regionId, unitPrice and parkingNum are ints and
 * longitude and latitude are doubles. No setter checks its input, so a field that was never set
 * reads as null, 0 or 0.0.
 */
package com.alrilin.shine.zhaofang.Home.Bean;

public class CommunityDesc {
    /**
     * The fields are package-private, so code in this package can read or write them without going
     * through the accessors.
     */
    int id;
    String title;
    String pic;
    String regionName;
    int unitPrice;
    /**
     * Coordinates are stored as given and nothing pairs or range-checks them, so one can be set
     * while the other still reads 0.0.
     */
    double longitude;
    double latitude;
    String wuYePhone;
    /**
     * This is a single String, not a list, and this class never splits it into several values.
     */
    String pics;
    String propertyRights;
    String exchangeRights;
    String lvHua;
    String rongJi;
    /**
     * These counts are kept as text, so a caller that needs a number must parse them and handle
     * null or non-numeric values.
     */
    String saleCount;
    String rentCount;

    public String getRentCount() {
        return rentCount;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setRentCount(String rentCount) {
        this.rentCount = rentCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    /**
     * Returns createdTime, whose field is declared just below; Java lets a method use a field that
     * is declared later in the class.
     */
    public String getCreatedTime() {

        return createdTime;
    }

    String createdTime;
    String waterType;
    String gasFee;
    String parkingFee;
    /**
     * parkingNum is an int, so an unset count reads 0, which cannot be told apart from an explicit
     * zero.
     */
    int parkingNum;

    public int getUnitPrice() {
        return unitPrice;
    }

    String electType;
    String intro;
    String wuYe;
    String wuYeFee;

    public int getId() {
        return id;
    }

    public double getLongitude() {
        return longitude;
    }

    String buildTime;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public int getParkingNum() {
        return parkingNum;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Reads regionId, which is declared after this method and is set separately from regionName
     * through setRegionId.
     */
    public int getRegionId() {
        return regionId;
    }

    int regionId;


    public String getBuildTime() {
        return buildTime;
    }

    public String getElectType() {
        return electType;
    }

    public String getExchangeRights() {
        return exchangeRights;
    }

    public String getGasFee() {
        return gasFee;
    }

    public String getIntro() {
        return intro;
    }

    public String getLvHua() {
        return lvHua;
    }

    public String getNuanFee() {
        return nuanFee;
    }

    public String getNuanType() {
        return nuanType;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public String getPics() {
        return pics;
    }

    public String getPropertyRights() {
        return propertyRights;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRongJi() {
        return rongJi;
    }

    /**
     * These two fields are declared mid-class after their getters and behave like every other
     * field here.
     */
    String nuanFee;
    String nuanType;

    public String getWaterType() {
        return waterType;
    }

    public String getWuYe() {
        return wuYe;
    }

    public String getWuYeFee() {
        return wuYeFee;
    }

    public String getWuYePhone() {
        return wuYePhone;
    }

    /**
     * Accepts any int, including a negative one, and stores it unchanged.
     */
    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setElectType(String electType) {
        this.electType = electType;
    }

    public void setExchangeRights(String exchangeRights) {
        this.exchangeRights = exchangeRights;
    }

    public void setGasFee(String gasFee) {
        this.gasFee = gasFee;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLvHua(String lvHua) {
        this.lvHua = lvHua;
    }

    public void setNuanFee(String nuanFee) {
        this.nuanFee = nuanFee;
    }

    public void setNuanType(String nuanType) {
        this.nuanType = nuanType;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public void setParkingNum(int parkingNum) {
        this.parkingNum = parkingNum;
    }

    public void setPropertyRights(String propertyRights) {
        this.propertyRights = propertyRights;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRongJi(String rongJi) {
        this.rongJi = rongJi;
    }

    public void setWaterType(String waterType) {
        this.waterType = waterType;
    }

    public void setWuYe(String wuYe) {
        this.wuYe = wuYe;
    }

    public void setWuYeFee(String wuYeFee) {
        this.wuYeFee = wuYeFee;
    }

    public void setWuYePhone(String wuYePhone) {
        this.wuYePhone = wuYePhone;
    }

    /**
     * Declared last with its own getter and setter, it follows the same no-validation rule as the
     * other fields.
     */
    String buildType;

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }
}
