/*
 * Holds the profile of one staff member as shown to a customer: identity and photo, a main store
 * and company, price, score and counts, follow state, a work history in two shapes plus photos,
 * and the stores the staff works in. All fields are read-only through getters, so an instance is
 * filled only by deserialization. The nested classes give typed shape to the list entries, while
 * the history photos stay as plain string maps.
 */
package com.quarelia.peafowl.data.model.stylist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 发型师(员工)详情
 * The counts and the score are strings as the server sends them; storeCardList holds one card per store
 * the staff works in.
 */
public class StaffInfoBean implements Serializable {
    /**
     * staffAppUserId is the staff member's app account and customerAppUserId a separate account
     * id; they are distinct fields and nothing here relates them.
     */
    private String staffAppUserId;
    private String customerAppUserId;
    /**
     * mainStaffId sits beside the per-store staffId in each StoreCardListBean, so one profile can
     * carry several staff ids, one per store card.
     */
    private String mainStaffId;
    private String staffName;
    private String nickName;
    private String staffPhoto;
    private String positionName;
    /**
     * storeId, storeName and companyId name one store at top level while storeCardList may list
     * more; nothing here ties the top-level store to any card.
     */
    private String storeId;
    private String storeName;
    private String companyId;
    private String servicePrice;
    private String totalScore;
    private String fansCount;
    private String followCount;
    private String reserveCount;
    private String worksCount;
    private String blogCount;
    /**
     * showFollowBtn, isFollowed and wasFollowed are primitive booleans, so any that is absent from
     * the data reads as false; the three are independent and no method here keeps them consistent.
     */
    private boolean showFollowBtn;
    private boolean isFollowed;
    private boolean wasFollowed;
    /**
     * Work history has two typed shapes, CurriculumVitaeBean with date and content and
     * CurriculumVitaeInfoBean with time and content; each list stays null unless deserialization
     * fills it.
     */
    private ArrayList<CurriculumVitaeBean> curriculumVitae;
    private ArrayList<CurriculumVitaeInfoBean> curriculumVitaeInfo;
    /**
     * Each history photo is a plain String-to-String map, so its keys come from the data alone and
     * no type here checks them.
     */
    private ArrayList<Map<String, String>> curriculumVitaePhoto;
    private ArrayList<StoreCardListBean> storeCardList;

    public String getStaffAppUserId() {
        return staffAppUserId;
    }

    public String getCustomerAppUserId() {
        return customerAppUserId;
    }

    public String getMainStaffId() {
        return mainStaffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getNickName() {
        return nickName;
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

    public String getStoreName() {
        return storeName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getReserveCount() {
        return reserveCount;
    }

    public String getWorksCount() {
        return worksCount;
    }

    public String getBlogCount() {
        return blogCount;
    }

    public boolean isShowFollowBtn() {
        return showFollowBtn;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public boolean isWasFollowed() {
        return wasFollowed;
    }

    public ArrayList<CurriculumVitaeBean> getCurriculumVitae() {
        return curriculumVitae;
    }

    public ArrayList<CurriculumVitaeInfoBean> getCurriculumVitaeInfo() {
        return curriculumVitaeInfo;
    }

    public ArrayList<Map<String, String>> getCurriculumVitaePhoto() {
        return curriculumVitaePhoto;
    }

    public ArrayList<StoreCardListBean> getStoreCardList() {
        return storeCardList;
    }

    /**
     * One store the staff works in, with the staff's position and price there.
     */
    public static class StoreCardListBean implements Serializable {
        private String staffId;
        private String storeId;
        private String companyId;
        private String typeBaseId;
        private String positionName;
        private String storeName;
        private String storeAddress;
        private String mainImage;
        private String servicePrice;
        /**
         * distance is a string while latitude and longitude are doubles, so the coordinates read
         * as 0.0 when absent and cannot then be told apart from a real zero.
         */
        private String distance;
        private double latitude;
        private double longitude;

        public String getStaffId() {
            return staffId;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getTypeBaseId() {
            return typeBaseId;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getMainImage() {
            return mainImage;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public String getDistance() {
            return distance;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * 简历条目: date and content.
     */
    public static class CurriculumVitaeBean implements Serializable {
        /**
         * date is kept as a string with no parsing, so ordering entries by time needs a parse
         * first.
         */
        private String date;
        private String content;

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 简历条目: time and content; '#' in the content marks a line break.
     */
    public static class CurriculumVitaeInfoBean implements Serializable {
        private String curriculumVitaeTime;
        private String curriculumVitaeContent;

        public String getCurriculumVitaeTime() {
            return curriculumVitaeTime;
        }

        public String getCurriculumVitaeContent() {
            return curriculumVitaeContent;
        }
    }
}
