/*
 * Holds the detail of one work: name, description, main image and other images, share link, the
 * staff member and store behind it, counts, like state, who liked it, and the staff's other works.
 * It reuses LikeListBean and WorksBean for its two lists, and every field has a getter only, so
 * values come in through deserialization.
 */
package com.quarelia.peafowl.data.model.workpage;

import com.quarelia.peafowl.data.model.common.LikeListBean;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作品详情
 * imageUrls is a comma-separated list; counts other than likeCount are strings as the server sends
 * them.
 */
public class WorkPageBean implements Serializable {
    private String worksName;
    private String description;
    private String mainImage;
    /**
     * No method here splits imageUrls, so each caller splits it on commas itself and must handle a
     * null string.
     */
    private String imageUrls;
    private String shareUrl;
    private String staffId;
    private String staffAppUserId;
    private String staffName;
    private String staffPhoto;
    private String positionName;
    private String storeId;
    private String reserveCount;
    private String staffAllWorksCount;
    /**
     * likeCount and isLike are primitives, so they read as 0 and false when absent; nothing here
     * keeps them in step when a like changes.
     */
    private int likeCount;
    private boolean isLike;
    /**
     * Both lists stay null unless deserialization fills them, so callers should check them before
     * iterating.
     */
    private ArrayList<LikeListBean> likeInfoList;
    private ArrayList<WorksBean> otherWorksList;

    public String getWorksName() {
        return worksName;
    }

    public String getDescription() {
        return description;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffAppUserId() {
        return staffAppUserId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPhoto() {
        return staffPhoto;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getReserveCount() {
        return reserveCount;
    }

    public String getStaffAllWorksCount() {
        return staffAllWorksCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public ArrayList<LikeListBean> getLikeInfoList() {
        return likeInfoList;
    }

    public ArrayList<WorksBean> getOtherWorksList() {
        return otherWorksList;
    }
}
