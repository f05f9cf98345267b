/*
 * Keeps the profile returned after login or registration: identity, contact, display names,
 * avatar, role fields and a status. All fields are strings, so values such as sex, userType or
 * bundleStatus keep whatever coding the server sends. As a Serializable it can be passed between
 * screens whole, including both password fields.
 */
package com.quarelia.peafowl.data.model;

import java.io.Serializable;

/**
 * 登录、注册后返回的用户信息
 */
public class UserInfoBean implements Serializable {
    private String customerId;
    private String phone;
    /**
     * password and payPassword go wherever this object is serialized; only password can be changed
     * through a setter.
     */
    private String password;
    private String payPassword;
    private String name;
    private String nickName;
    private String imgUrl;
    private String sex;
    private String birthDay;
    private String userType;
    /**
     * appUserRoleType, relationStaffAppUserId and bundleStatus have no setters, so they come only
     * from the data the object is built from.
     */
    private String appUserRoleType;
    private String relationStaffAppUserId;
    private String bundleStatus;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSex() {
        return sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getUserType() {
        return userType;
    }

    public String getAppUserRoleType() {
        return appUserRoleType;
    }

    public String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }

    public String getBundleStatus() {
        return bundleStatus;
    }
}
