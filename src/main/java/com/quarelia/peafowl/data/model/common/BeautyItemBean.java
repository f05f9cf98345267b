/*
 * Holds one post of a list as plain data, with no logic of its own. Every field has a getter but
 * only some have setters, so callers may rewrite the ids, text, time and counts, while the
 * author's name and picture, the photo and auditingStatus are left as they were filled. It
 * implements Serializable without a declared serialVersionUID, so the JVM derives the version from
 * the class shape, and adding or removing a field stops old serialized copies from reading back.
 */
package com.quarelia.peafowl.data.model.common;

import java.io.Serializable;

/**
 * 美秀（个人秀）列表条目
 */
public class BeautyItemBean implements Serializable {
    private String id;
    private String customerId;
    private String customerNickName;
    private String faceImage;
    private String photo;
    private String content;
    private String createTime;
    /**
     * likeCount and commentCount are primitives, so a count absent from the source reads 0 rather
     * than null, the same as a real count of zero.
     */
    private int likeCount;
    private int commentCount;
    private String auditingStatus;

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

    /**
     * customerNickName, faceImage, photo and auditingStatus have no setter, so nothing outside the
     * class writes them except reflection-based mapping or deserialization; until then they are
     * null.
     */
    public String getCustomerNickName() {
        return customerNickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getPhoto() {
        return photo;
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

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAuditingStatus() {
        return auditingStatus;
    }
}
