/*
 * Serializable holder for one followed stylist. The contract's stylist list is built from these,
 * and FollowStaffAdapter reads the avatar, nickname and fan count from them. Each field is a
 * private value behind a getter and setter with no checks.
 */
package com.quarelia.peafowl.ui.myfollow.bean;

import java.io.Serializable;

/***
 * 我的关注里面的发型师bean
 */
public class StaffBean implements Serializable {

    /**
     * Declared as Object, so any value can be stored and callers must cast when reading it.
     */
    private Object newTag;
    /**
     * FollowStaffAdapter shows this through Uri.decode, so it may hold %-escaped text.
     */
    private String nickName;
    private String staffAppUserId;
    private String staffName;
    private String staffImage;
    /**
     * A primitive, so a bean whose count was never set reports 0 rather than null.
     */
    private int fansCount;
    private String appUserRoleType;
    private String relationStaffAppUserId;

    public Object getNewTag() {
        return newTag;
    }

    public void setNewTag(Object newTag) {
        this.newTag = newTag;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffImage() {
        return staffImage;
    }

    public void setStaffImage(String staffImage) {
        this.staffImage = staffImage;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getAppUserRoleType() {
        return appUserRoleType;
    }

    public void setAppUserRoleType(String appUserRoleType) {
        this.appUserRoleType = appUserRoleType;
    }

    public String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }

    public void setRelationStaffAppUserId(String relationStaffAppUserId) {
        this.relationStaffAppUserId = relationStaffAppUserId;
    }
}
