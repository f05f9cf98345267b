/*
 * Holds a points statement as plain serializable data: a running total plus a Records block with
 * earned, used and expired totals, paging figures, a level Summary and a list of RecordItem
 * entries. The classes hold no logic, and each getter returns the stored reference as it is. Each
 * class implements Serializable without declaring serialVersionUID, so Java derives the version
 * from the class shape. Adding, removing or retyping a field therefore makes previously serialized
 * instances unreadable.
 */
package com.quarelia.peafowl.data.model.integral;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralInfoBean implements Serializable{

    /**
     * Null until setRecords is called, so callers reading nested values must check it first.
     */
    private Records records;
    /**
     * Stays 0 when never set, which reads the same as a real total of zero.
     */
    private int totalScore;

    public Records getRecords() {
        return records;
    }

    public void setRecords(Records records) {
        this.records = records;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Groups the totals and the entries. Summary and RecordItem are nested inside it, so code
     * elsewhere names them IntegralInfoBean.Records.Summary and
     * IntegralInfoBean.Records.RecordItem.
     */
    public static class Records implements Serializable {

        private int earnedScore;
        private int usedScore;
        private int expiredScore;
        /**
         * pageSize and totalCount have getters but no setters in this class, so they stay 0 unless
         * something writes the fields directly rather than through these methods.
         */
        private int pageSize;
        private int totalCount;
        private Summary summary;
        /**
         * Declared as ArrayList, which is a Serializable class, so it can travel with the rest of
         * Records. It is null when no list was set, which differs from an empty list.
         */
        private ArrayList<RecordItem> items;

        public int getEarnedScore() {
            return earnedScore;
        }

        public void setEarnedScore(int earnedScore) {
            this.earnedScore = earnedScore;
        }

        public int getUsedScore() {
            return usedScore;
        }

        public void setUsedScore(int usedScore) {
            this.usedScore = usedScore;
        }

        public int getExpiredScore() {
            return expiredScore;
        }

        public void setExpiredScore(int expiredScore) {
            this.expiredScore = expiredScore;
        }

        public Summary getSummary() {
            return summary;
        }

        public void setSummary(Summary summary) {
            this.summary = summary;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this object.
         */
        public ArrayList<RecordItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<RecordItem> items) {
            this.items = items;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * One statement line. Its fields are declared in two groups around the first getters. Java
         * ignores declaration order, so members can be regrouped without changing behaviour.
         */
        public static class RecordItem implements Serializable {
            private String title;
            /**
             * date, time, createdAt and updatedAt are kept as raw strings, and nothing here parses
             * or checks their format.
             */
            private String date;
            private String time;
            private String description;
            private String note;
            private String shopName;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            private String type;
            private String remark;
            private String operator;
            private String storeName;
            private String code;
            /**
             * The only numeric field of an entry. This class sets no sign convention for earned
             * versus spent points.
             */
            private int score;
            private String status;
            private String createdAt;
            private String updatedAt;
            private String orderNo;
            private String operatorName;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOperatorName() {
                return operatorName;
            }

            public void setOperatorName(String operatorName) {
                this.operatorName = operatorName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }
        }

        /**
         * Display data about the member's level. Every field is a string and may be null.
         */
        public static class Summary implements Serializable {

            private String levelName;
            private String nextLevelName;
            private String rankTitle;
            private String iconUrl;
            private String hint;

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public String getNextLevelName() {
                return nextLevelName;
            }

            public void setNextLevelName(String nextLevelName) {
                this.nextLevelName = nextLevelName;
            }

            public String getRankTitle() {
                return rankTitle;
            }

            public void setRankTitle(String rankTitle) {
                this.rankTitle = rankTitle;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getHint() {
                return hint;
            }

            public void setHint(String hint) {
                this.hint = hint;
            }
        }
    }
}
