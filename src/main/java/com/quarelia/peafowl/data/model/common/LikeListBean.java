/*
 * Carries one user who liked a post, as the detail beans' like lists hold it; every field is a
 * plain string with no parsing or checks, so codes such as appUserRoleType and likeUserType must
 * be compared with equals, not ==.
 */
package com.quarelia.peafowl.data.model.common;

import java.io.Serializable;

/**
 * 点赞用户
 */
public class LikeListBean implements Serializable {
    private String fromId;
    private String appUserNickName;
    private String appUserImgUrl;
    private String appUserRoleType;
    private String relationStaffAppUserId;
    private String likeUserType;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /**
     * appUserNickName, appUserRoleType and relationStaffAppUserId have no setter and stay null
     * unless reflection-based mapping or deserialization fills them.
     */
    public String getAppUserNickName() {
        return appUserNickName;
    }

    public String getAppUserImgUrl() {
        return appUserImgUrl;
    }

    public void setAppUserImgUrl(String appUserImgUrl) {
        this.appUserImgUrl = appUserImgUrl;
    }

    public String getAppUserRoleType() {
        return appUserRoleType;
    }

    public String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }

    public String getLikeUserType() {
        return likeUserType;
    }

    public void setLikeUserType(String likeUserType) {
        this.likeUserType = likeUserType;
    }
}
