/*
 * Holds one coupon as read-only data apart from a single flag: every field has a getter, and only
 * isSelected has a setter, so the rest are filled by reflection-based mapping or deserialization
 * and otherwise stay at their defaults. The class does no checks or conversions, so prices, ids
 * and dates stay as the text they arrived as.
 */
package com.quarelia.peafowl.data.model.coupon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A coupon of the user (customerapp/coupon/list, detail, or one usable on a bill). status "0" is
 * usable; a coupon with a targetPhone is only for that phone. isSelected is the pay screens' own
 * choice, not sent by the server.
 */
public class CouponBean implements Serializable {
    /**
     * id is a primitive int, so a coupon whose id was never filled reads as 0 rather than null.
     */
    private int id;
    private String couponNo;
    private String name;
    /**
     * couponPrice is text, so arithmetic needs a parse first, e.g. new BigDecimal("20.00") gives
     * 20.00, and a null or non-numeric value makes that parse throw.
     */
    private String couponPrice;
    private String companyName;
    private String tagName;
    private String marketingType;
    private String status;
    private String targetPhone;
    private String activityStart;
    private String activityEnd;
    private String applyProject;
    private String useStoreNames;
    private String categoryId;
    private String itemId;
    /**
     * getBillingDetailIds returns this list itself, not a copy, so a caller that adds or removes
     * ids changes the coupon; it is null when never filled.
     */
    private ArrayList<String> billingDetailIds;
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private String shareHtmlUrl;
    /**
     * isSelected starts false, and setIsSelected is the only method that changes it.
     */
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getName() {
        return name;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTagName() {
        return tagName;
    }

    public String getMarketingType() {
        return marketingType;
    }

    public String getStatus() {
        return status;
    }

    public String getTargetPhone() {
        return targetPhone;
    }

    public String getActivityStart() {
        return activityStart;
    }

    public String getActivityEnd() {
        return activityEnd;
    }

    public String getApplyProject() {
        return applyProject;
    }

    public String getUseStoreNames() {
        return useStoreNames;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getItemId() {
        return itemId;
    }

    public ArrayList<String> getBillingDetailIds() {
        return billingDetailIds;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareHtmlUrl() {
        return shareHtmlUrl;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
