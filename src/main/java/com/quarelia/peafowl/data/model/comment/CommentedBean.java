/*
 * Holds a submitted evaluation as returned for display: the rated staff member, the score and
 * text, and the store and company it belongs to. Every field has a getter and a setter except
 * staffName and staffImg, which can only be read.
 */
package com.quarelia.peafowl.data.model.comment;

import java.io.Serializable;

/**
 * 已提交的评论详情
 */
public class CommentedBean implements Serializable {

    private String staffId;
    private String staffName;
    private String nickName;
    private String staffImg;
    private String position;
    private String avgScore;
    private String content;
    /**
     * storeId and companyId are Strings, so comparisons with other IDs must use equals rather than
     * ==.
     */
    private String storeId;
    private String storeName;
    private String companyId;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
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

    public String getStaffImg() {
        return staffImg;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
