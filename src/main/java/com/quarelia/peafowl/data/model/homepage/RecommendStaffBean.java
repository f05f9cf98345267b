/*
 * Holds one recommended staff entry as plain mutable state: staff, store and company ids and
 * names, a position, coordinates, counters and price as text, a list of work entries and a
 * last-reserve flag. Each method reads or writes a single field directly with no parsing or
 * checks. Numeric-looking text such as distance, servicePrice or popCount must therefore be parsed
 * by callers.
 */
package com.quarelia.peafowl.data.model.homepage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页推荐内容
 */
public class RecommendStaffBean implements Serializable {
    private int baseCategoryId;//	分类id
    /**
     * An int like baseCategoryId, so an unset value reads as 0 rather than null, unlike the String
     * fields.
     */
    private int typeBaseId;
    private String staffId;
    private String staffName;
    private String positionName;
    private String cityCode;
    private String storeId;
    private String storeName;
    private String address;
    /**
     * Each entry is a string-to-string map whose keys come from the data source; getWorks returns
     * this same list and its maps, so caller edits change the bean.
     */
    private ArrayList<HashMap<String,String>> works;
    private String staffPhoto;
    /**
     * Coordinates are kept as text in lat and longitude, and nothing here converts them to
     * numbers.
     */
    private String lat;
    private String longitude;
    private String companyId;
    /**
     * popCount and reserveCount are Strings, so counts come in and go out as text, and no
     * arithmetic happens in this class.
     */
    private String popCount;
    private String reserveCount;
    private String distance;
    private String servicePrice;
    /**
     * The accessors are named getIsLastReserve and setIsLastReserve rather than isX, so bean
     * introspection sees a property called isLastReserve; it reads false until set.
     */
    private boolean isLastReserve;
    private String staffAppUserId;
    private String nickName;

    public int getTypeBaseId() {
        return typeBaseId;
    }

    public void setTypeBaseId(int typeBaseId) {
        this.typeBaseId = typeBaseId;
    }

    public String getPopCount() {
        return popCount;
    }

    public void setPopCount(String popCount) {
        this.popCount = popCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }



    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(String reserveCount) {
        this.reserveCount = reserveCount;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String StoreName) {
        this.storeName = StoreName;
    }

    public void setStaffPhoto(String staffPhoto) {
        this.staffPhoto = staffPhoto;
    }

    public String getStaffPhoto() {
        return staffPhoto;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public int getBaseCategoryId() {
        return baseCategoryId;
    }
    public void setBaseCategoryId(int baseCategoryId) {
        this.baseCategoryId = baseCategoryId;
    }

    public String getStaffName() {
        return staffName;
    }
    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }


    public String getStaffId() {
        return staffId;
    }
    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffAppUserId() {
        return staffAppUserId;
    }
    public void setStaffAppUserId(String staffAppUserId) {
        this.staffAppUserId = staffAppUserId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
    public String getLat() {
        return lat;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLongitude() {
        return longitude;
    }

    public void setAddress() { this.address = address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddress() { return address; }
    public void setIsLastReserve(boolean isLastReserve) {
        this.isLastReserve = isLastReserve;
    }
    public boolean getIsLastReserve() {
        return isLastReserve;
    }

    public void setWorks(ArrayList<HashMap<String,String>> works) {
        this.works = works;
    }
    public ArrayList<HashMap<String,String>> getWorks() {
        return works;
    }

}
