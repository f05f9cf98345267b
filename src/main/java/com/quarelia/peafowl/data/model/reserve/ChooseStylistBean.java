/*
 * Holds one stylist the user can book, with the stylist's store, company, position and service
 * type. The identity and store fields have setters so code can fill or change them, while name,
 * price, popularity count, distance and score have getters only and keep whatever deserialization
 * put there. Every value, numeric ones included, is a String, so any arithmetic or sorting on them
 * needs a parse first.
 */
package com.quarelia.peafowl.data.model.reserve;

import java.io.Serializable;

/**
 * 可预约的匠人（发型师）信息
 */
public class ChooseStylistBean implements Serializable {

    /**
     * staffId and staffAppUserId are separate fields, each with its own setter, so setting one
     * never updates the other.
     */
    private String staffId;
    private String staffAppUserId;
    private String staffName;
    private String nickName;
    private String staffPhoto;
    private String storeId;
    private String storeName;
    private String companyId;
    private String positionName;
    private String typeBaseId;
    /**
     * servicePrice, popCount, distance and score have getters only and nothing here converts or
     * checks them, so a null or non-numeric value reaches callers unchanged.
     */
    private String servicePrice;
    private String popCount;
    private String distance;
    private String score;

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

    public String getStaffName() {
        return staffName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStaffPhoto() {
        return staffPhoto;
    }

    public void setStaffPhoto(String staffPhoto) {
        this.staffPhoto = staffPhoto;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getTypeBaseId() {
        return typeBaseId;
    }

    public void setTypeBaseId(String typeBaseId) {
        this.typeBaseId = typeBaseId;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getPopCount() {
        return popCount;
    }

    public String getDistance() {
        return distance;
    }

    public String getScore() {
        return score;
    }
}
