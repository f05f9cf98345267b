/*
 * Holds a flat set of post-like data as plain mutable state: ids, text, image and video links,
 * counters, string flags, sale and pinning markers, a tag list, and an optional nested
 * ForwardBlogBean. Every method is a getter or setter that reads or writes one field directly,
 * with no checks, conversion or defaults beyond Java's own. Because the class implements
 * Serializable, Java serialization works only if the values in the Object-typed fields, the tag
 * list and the nested bean are serializable too.
 */
package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and adding or
 * removing fields makes earlier serialized instances fail to deserialize.
 */
public class BrautyHotCircleBean implements Serializable{

    private String id;
    private String appUserId;
    private String content;
    private String imgUrl;
    private String videoUrl;
    private String videoCoverImg;
    private String createTimeShow;
    /**
     * isFollowed, isLiked, isSale and the two top-order flags are Strings rather than booleans, so
     * callers must compare text, and the accepted values are whatever the data source sends.
     */
    private String isFollowed;
    private String shareUrl;
    private String customerName;
    private String faceImage;
    /**
     * likeCount is an int and reads 0 when never set, whereas forwardCount, commentCount and
     * countOfSale are Strings that stay null, so counter display code must handle both kinds.
     */
    private int likeCount;
    private String isLiked;
    /**
     * Null until setForwardBlog is called, so readers must check for null; its class types several
     * same-named fields (videoUrl, isLiked, forwardId, videoCoverImg) as Object instead of String.
     */
    private ForwardBlogBean forwardBlog;
    private String forwardId;
    private String appUserRoleType;
    /**
     * getBlogTagsList returns this same list object, so changes made through it alter the bean.
     */
    private ArrayList<BlogTagsListBean> blogTagsList;
    /**
     * The only field with an explicit initial value; its accessors are isExtend() and setExtend(),
     * so bean-style tools see a boolean property named extend.
     */
    private boolean isExtend = false;
    private String forwardCount;
    private String commentCount;
    private String imgInfo;

    private String isSale;//是否在售
    private String saleStatus;
    private String countOfSale;// 同款数量

    public String getIsSale() {
        return isSale;
    }

    public void setIsSale(String isSale) {
        this.isSale = isSale;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getCountOfSale() {
        return countOfSale;
    }

    public void setCountOfSale(String countOfSale) {
        this.countOfSale = countOfSale;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(String forwardCount) {
        this.forwardCount = forwardCount;
    }

    public boolean isExtend() {
        return isExtend;
    }

    public void setExtend(boolean extend) {
        isExtend = extend;
    }

    /**
     * Plain int that reads 0 until setRow is called.
     */
    private int row;

    private String relationStaffAppUserId;
    /**
     * An int, unlike the String is-prefixed flags, so checks compare numbers, and it reads 0 when
     * unset.
     */
    private int isForward;
    /**
     * Typed Object, so any value fits and readers must check or cast it; under serialization the
     * stored value must itself be Serializable.
     */
    private Object status;

    private String  isCityTopOrder;// 是否被该城市置顶
    private String  isHotTopOrder;// 是否被超级置顶

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }

    public void setRelationStaffAppUserId(String relationStaffAppUserId) {
        this.relationStaffAppUserId = relationStaffAppUserId;
    }

    public ArrayList<BlogTagsListBean> getBlogTagsList() {
        return blogTagsList;
    }

    public void setBlogTagsList(ArrayList<BlogTagsListBean> blogTagsList) {
        this.blogTagsList = blogTagsList;
    }

    public String getAppUserRoleType() {
        return appUserRoleType;
    }

    public void setAppUserRoleType(String appUserRoleType) {
        this.appUserRoleType = appUserRoleType;
    }

    /**
     * Also Object-typed, with the same casting and serialization constraints as status.
     */
    private Object updateTime;
    private Object sortOrder;
    private String originalId;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * createTime is declared below its accessors, which Java allows because field lookup ignores
     * declaration order; it is separate from createTimeShow, and setting one never updates the
     * other.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;

    public String getCreateTimeShow() {
        return createTimeShow;
    }

    public void setCreateTimeShow(String createTimeShow) {
        this.createTimeShow = createTimeShow;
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

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public void setVideoCoverImg(String videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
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

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public ForwardBlogBean getForwardBlog() {
        return forwardBlog;
    }

    public void setForwardBlog(ForwardBlogBean forwardBlog) {
        this.forwardBlog = forwardBlog;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getIsCityTopOrder() {
        return isCityTopOrder;
    }

    public void setIsCityTopOrder(String isCityTopOrder) {
        this.isCityTopOrder = isCityTopOrder;
    }

    public String getIsHotTopOrder() {
        return isHotTopOrder;
    }

    public void setIsHotTopOrder(String isHotTopOrder) {
        this.isHotTopOrder = isHotTopOrder;
    }
}
