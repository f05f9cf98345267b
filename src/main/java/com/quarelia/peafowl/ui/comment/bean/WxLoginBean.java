/*
 * Carries a login reply: a new-user tag, the access, open and refresh tokens, and the user info.
 * Nothing in the class assigns the fields, so each getter returns null until the fields are filled
 * from outside.
 */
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

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
