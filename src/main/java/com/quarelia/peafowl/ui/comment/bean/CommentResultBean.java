/*
 * Carries the outcome of a posted comment as plain strings, which CommentRewardDialog reads to
 * pick its reached or unfinished layout, build its prompt texts and fill the extras of the comment
 * detail screen it opens.
 */
package com.quarelia.peafowl.ui.comment.bean;

import java.io.Serializable;

public class CommentResultBean implements Serializable{

    private String couponName;
    private String nextCouponName;
    private String isReward;
    /**
     * CommentRewardDialog treats only the exact string "1" as reached; null or any other value
     * gives the unfinished layout.
     */
    private String reached;
    /**
     * Its length is taken to size a text span in the unfinished prompt, so it must be non-null
     * there.
     */
    private String ownCount;
    private String commentId;
    private String upToCount;
    private String gy;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getNextCouponName() {
        return nextCouponName;
    }

    public void setNextCouponName(String nextCouponName) {
        this.nextCouponName = nextCouponName;
    }

    public String getIsReward() {
        return isReward;
    }

    public void setIsReward(String isReward) {
        this.isReward = isReward;
    }

    public String getReached() {
        return reached;
    }

    public void setReached(String reached) {
        this.reached = reached;
    }

    public String getOwnCount() {
        return ownCount;
    }

    public void setOwnCount(String ownCount) {
        this.ownCount = ownCount;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUpToCount() {
        return upToCount;
    }

    public void setUpToCount(String upToCount) {
        this.upToCount = upToCount;
    }

    public String getGy() {
        return gy;
    }

    public void setGy(String gy) {
        this.gy = gy;
    }
}
