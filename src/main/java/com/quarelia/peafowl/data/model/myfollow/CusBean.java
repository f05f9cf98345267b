/*
 * Holds one member of a follow or fan list as plain strings; the id, nickname and image can be
 * reset through setters, while the phone, fan count, tag and role fields have no setter.
 */
package com.quarelia.peafowl.data.model.myfollow;

import java.io.Serializable;

/***
 * 我的关注、我的粉丝里面的会员bean
 */
public class CusBean implements Serializable {

    private String customerId;
    private String nickName;
    private String imgUrl;
    private String phoneNo;
    /**
     * fansCount is a string, so changing it by one needs a parse and a reformat, e.g. "9" becomes
     * "10", and a null or empty value makes Integer.parseInt throw.
     */
    private String fansCount;
    private String newTag;
    /**
     * "2" is a stylist, "3" the official account, anything else a customer.
     */
    private String appUserRoleType;
    private String relationStaffAppUserId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getNewTag() {
        return newTag;
    }

    public String getAppUserRoleType() {
        return appUserRoleType;
    }

    public String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }
}
