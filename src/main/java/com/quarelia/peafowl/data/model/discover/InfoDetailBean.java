package com.quarelia.peafowl.data.model.discover;

import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.data.model.common.LikeListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A trend article's detail: the viewer's like state, the like count and the users who liked it,
 * the stylists it recommends and its comments.
 */
public class InfoDetailBean implements Serializable {

    private boolean islike;
    private String likeCount;
    private ArrayList<LikeListBean> likeMappingList;
    private ArrayList<RecommendStaff> recommendStaffList;
    private ArrayList<CommentInfoListBean> commentInfoList;

    public boolean isIslike() {
        return islike;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public ArrayList<LikeListBean> getLikeMappingList() {
        return likeMappingList;
    }

    public ArrayList<RecommendStaff> getRecommendStaffList() {
        return recommendStaffList;
    }

    public ArrayList<CommentInfoListBean> getCommentInfoList() {
        return commentInfoList;
    }

    /**
     * A stylist recommended under the article: id, nickname, position name, photo and the number of
     * customers served.
     */
    public static class RecommendStaff implements Serializable {
        private String staffId;
        private String nickName;
        private String name;
        private String showImage;
        private String reserveCount;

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
    }
}
