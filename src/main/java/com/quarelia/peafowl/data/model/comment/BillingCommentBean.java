/*
 * Describes one staff member on a service order who can be rated, with an ID, names, a photo and a
 * position. It is Serializable, so it can be put into an Intent or Bundle when passed between
 * screens.
 */
package com.quarelia.peafowl.data.model.comment;

import java.io.Serializable;

/**
 * 服务单中待评价的员工
 */
public class BillingCommentBean implements Serializable {

    private String staffId;
    private String staffName;
    private String nickName;
    private String staffPhoto;
    private String positionName;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    /**
     * staffName has a getter but no setter, unlike nickName, so it stays null unless
     * deserialization fills it.
     */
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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
