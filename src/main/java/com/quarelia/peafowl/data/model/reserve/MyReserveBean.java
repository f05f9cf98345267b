/*
 * Holds one of the user's bookings: the staff member, the store and its address, the booking time,
 * the customer's phone, a remark and two status codes. Only id, staffId, staffPhoto, storeId,
 * storeName and status have setters, so code can change a booking's status locally while its time,
 * address and appraisal status stay as received.
 */
package com.quarelia.peafowl.data.model.reserve;

import java.io.Serializable;

/**
 * 我的预约
 */
public class MyReserveBean implements Serializable {

    private String id;
    /**
     * staffId and mainStaffId are two separate staff ids and only staffId has a setter, so
     * changing it leaves mainStaffId as it was.
     */
    private String staffId;
    private String mainStaffId;
    private String relationStaffAppUserId;
    private String staffNickName;
    private String staffPhoto;
    private String storeId;
    private String storeName;
    private String storeAddress;
    /**
     * reserveTime is a plain string with no parsing here, so its format is whatever the data holds
     * and callers must parse it before comparing times.
     */
    private String reserveTime;
    private String customerMobile;
    private String remark;
    /**
     * status and appraiseStatus are independent string codes; setStatus changes only status, so a
     * local status change leaves appraiseStatus untouched.
     */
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

    public String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }

    public String getStaffNickName() {
        return staffNickName;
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

    public String getReserveTime() {
        return reserveTime;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getRemark() {
        return remark;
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
}
