package com.quarelia.peafowl.ui.comment.bean;

import com.quarelia.peafowl.data.model.UserInfoBean;

import java.io.Serializable;

/**
 * 微信登录结果
 */
public class WxLoginBean implements Serializable {

    private String newUserTag;
    private String accessToken;
    private String openId;
    private String refreshToken;
    private UserInfoBean userInfo;

    public String getNewUserTag() {
        return newUserTag;
    }

    public void setNewUserTag(String newUserTag) {
        this.newUserTag = newUserTag;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
