/*
 * Holds the detail of one store: names, images, coordinates, company, service price, whether the
 * user liked it, and three lists of staff positions, one per trade. All fields are read-only
 * through getters and nothing here derives one value from another.
 */
package com.quarelia.peafowl.data.model.salon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 沙龙详情
 * meifa, meijia and meirong hold the store's staff positions of each trade.
 */
public class SalonDetailBean implements Serializable {
    private String storeName;
    private String storeAddress;
    private String storePhone;
    private String mainImage;
    private String storeImage;
    /**
     * longitude and latitude are strings here, so they must be parsed before use as coordinates,
     * whereas StaffInfoBean.StoreCardListBean keeps them as doubles.
     */
    private String longitude;
    private String latitude;
    private String companyId;
    private String servicePrice;
    /**
     * wasLiked is a primitive boolean, so a missing value reads as false.
     */
    private boolean wasLiked;
    /**
     * Each of the three lists stays null unless deserialization fills it, so callers should check
     * each for null before use.
     */
    private ArrayList<StaffTypeInfoBean> meifa;
    private ArrayList<StaffTypeInfoBean> meijia;
    private ArrayList<StaffTypeInfoBean> meirong;

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public boolean isWasLiked() {
        return wasLiked;
    }

    public ArrayList<StaffTypeInfoBean> getMeifa() {
        return meifa;
    }

    public ArrayList<StaffTypeInfoBean> getMeijia() {
        return meijia;
    }

    public ArrayList<StaffTypeInfoBean> getMeirong() {
        return meirong;
    }
}
