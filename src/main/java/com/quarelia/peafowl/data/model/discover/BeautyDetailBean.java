/*
 * Holds one post with its author, a staff member and its like data as plain fields, computing
 * nothing, so the counts stay as text and the two flags as primitives. Setters exist for the
 * post's id, text and time, the author and staff ids, the staff names and the like count. The
 * photo, share link, author nickname and image, staff image, reserve count, both flags and the
 * like list can only be filled by reflection-based mapping or deserialization.
 */
package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;
import java.util.ArrayList;

import com.quarelia.peafowl.data.model.common.LikeListBean;

/**
 * One beauty show post with its author, the stylist it names, its likes and the viewer's like and follow state (showbeautiful/findone).
 */
public class BeautyDetailBean implements Serializable {

    private String id;
    private String content;
    private String photo;
    private String createTime;
    private String shareUrl;
    private String customerId;
    private String customerNickname;
    private String customerImage;
    private String staffId;
    private String nickName;
    private String name;
    private String showImage;
    /**
     * reserveCount and likeCount are strings here, unlike the int counts of BeautyItemBean, so
     * they can be null and need parsing before any arithmetic.
     */
    private String reserveCount;
    private String likeCount;
    /**
     * likeStatus and isFollow are primitive booleans with no setters, so when the source lacks
     * them they read false, and the object itself offers no way to flip them after a like or
     * follow.
     */
    private boolean likeStatus;
    private boolean isFollow;
    private ArrayList<LikeListBean> likeInfoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerNickname() {
        return customerNickname;
    }

    public String getCustomerImage() {
        return customerImage;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getReserveCount() {
        return reserveCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * To raise the count by one a caller must parse and reformat, e.g.
     * String.valueOf(Integer.parseInt("12") + 1) gives "13"; a null or empty value makes parseInt
     * throw NumberFormatException.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    /**
     * getLikeInfoList hands out the list itself, so adding or removing a LikeListBean through it
     * changes this post's list; it is null when never filled.
     */
    public ArrayList<LikeListBean> getLikeInfoList() {
        return likeInfoList;
    }
}
