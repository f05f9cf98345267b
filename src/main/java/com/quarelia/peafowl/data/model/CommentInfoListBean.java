/*
 * Holds one comment as the server lists it: author details, creation time and an optional
 * reference to the comment it answers. Fields without setters can be filled only by
 * deserialization or reflection. relationCommentId and relationCommentInfo describe the answered
 * comment, and the nested class keeps only that comment's author nickname and text.
 */
package com.quarelia.peafowl.data.model;

import java.io.Serializable;

/**
 * 评论列表条目
 */
public class CommentInfoListBean implements Serializable {
    private String id;
    private String customerId;
    private String nickName;
    private String image;
    private String content;
    private String createTime;
    /**
     * A second time field next to createTime; nothing here converts one into the other.
     */
    private String createTimeShow;
    private String userType;
    private String appUserRoleType;
    private String relationStaffAppUserId;
    private String relationCommentId;
    /**
     * The field has no initializer and no setter, so it stays null unless deserialization fills
     * it, and callers must check it before reading the nickname or content.
     */
    private RelationCommentInfoBean relationCommentInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeShow() {
        return createTimeShow;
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

    public String getRelationCommentId() {
        return relationCommentId;
    }

    public RelationCommentInfoBean getRelationCommentInfo() {
        return relationCommentInfo;
    }

    /**
     * Static, so it serializes without a reference to an outer instance; it must be Serializable
     * itself for the enclosing bean to serialize.
     */
    public static class RelationCommentInfoBean implements Serializable {
        private String nickName;
        private String content;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
