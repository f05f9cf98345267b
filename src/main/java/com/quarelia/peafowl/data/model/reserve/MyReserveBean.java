package com.quarelia.peafowl.data.model.reserve;

import java.io.Serializable;

/**
 * 我的预约
 */
public class MyReserveBean implements Serializable {

    private String id;
    private String staffId;
    private String mainStaffId;
    private String relationStaffAppUserId;
    private String staffNickName;
    private String staffPhoto;
    private String storeId;
    private String storeName;
    private String storeAddress;
    private String reserveTime;
    private String customerMobile;
    private String remark;
    private String status;
    private String appraiseStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getMainStaffId() {
        return mainStaffId;
    }

    public void setMainStaffId(String mainStaffId) {
        this.mainStaffId = mainStaffId;
    }

    public String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }

    public void setRelationStaffAppUserId(String relationStaffAppUserId) {
        this.relationStaffAppUserId = relationStaffAppUserId;
    }

    public String getStaffNickName() {
        return staffNickName;
    }

    public void setStaffNickName(String staffNickName) {
        this.staffNickName = staffNickName;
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

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppraiseStatus() {
        return appraiseStatus;
    }

    public void setAppraiseStatus(String appraiseStatus) {
        this.appraiseStatus = appraiseStatus;
    }
}
