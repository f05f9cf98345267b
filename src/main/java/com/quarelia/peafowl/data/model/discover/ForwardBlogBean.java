/*
 * Holds the fields of a forwarded post as plain mutable state, and BrautyHotCircleBean keeps one
 * as its forwardBlog. This class has no nested forward field of its own, so nesting stops at one
 * level in these types. Each method is a direct getter or setter with no checks. Several fields
 * that are Strings in BrautyHotCircleBean are Object here, so copying values between the two needs
 * casts or conversion.
 */
package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * BrautyHotCircleBean holds an instance of this class, so it must stay Serializable for that class
 * to serialize. No serialVersionUID is declared, so field changes break reading earlier serialized
 * forms.
 */
public class ForwardBlogBean implements Serializable {

    private String id;
    private String appUserId;
    private String content;
    private String imgUrl;
    /**
     * Typed Object rather than String, so whatever the source supplies is stored as-is, and
     * readers must check the type before treating it as a link.
     */
    private Object videoUrl;
    /**
     * int that reads 0 until set, the same as likeCount.
     */
    private int isForward;
    private String originalId;
    private String createTime;
    private Object updateTime;
    private Object sortOrder;
    private Object status;
    private String customerName;
    private String faceImage;
    private int likeCount;
    /**
     * isLiked, isFollowed, forwardId and videoCoverImg are Object here, unlike the String fields
     * of the same names in BrautyHotCircleBean, and under serialization their stored values must
     * be Serializable.
     */
    private Object isLiked;
    private Object isFollowed;
    private Object forwardId;
    private String appUserRoleType;
    private Object videoCoverImg;
    private String imgInfo;
    /**
     * Null until set; the getter returns this same list, so edits made through it change the bean.
     */
    private ArrayList<BlogTagsListBean> blogTagsList;

    public String getAppUserRoleType() {
        return appUserRoleType;
    }

    public void setAppUserRoleType(String appUserRoleType) {
        this.appUserRoleType = appUserRoleType;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Object sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getForwardId() {
        return forwardId;
    }

    public void setForwardId(Object forwardId) {
        this.forwardId = forwardId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Object getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(Object videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ArrayList<BlogTagsListBean> getBlogTagsList() {
        return blogTagsList;
    }

    public void setBlogTagsList(ArrayList<BlogTagsListBean> blogTagsList) {
        this.blogTagsList = blogTagsList;
    }

    public Object getVideoCoverImg() {
        return videoCoverImg;
    }

    public void setVideoCoverImg(Object videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public Object getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Object isLiked) {
        this.isLiked = isLiked;
    }

    public Object getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(Object isFollowed) {
        this.isFollowed = isFollowed;
    }


}
