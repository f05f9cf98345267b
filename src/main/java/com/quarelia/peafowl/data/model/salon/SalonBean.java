/*
 * Holds one store in the salon list: name, address, phone, image, distance and like count, plus
 * the brand it belongs to with the brand's name and logo. Every field has a getter only, so values
 * come in through deserialization and nothing here changes them.
 */
package com.quarelia.peafowl.data.model.salon;

import java.io.Serializable;

/**
 * 沙龙(门店)列表项
 */
public class SalonBean implements Serializable {
    private String storeId;
    private String storeName;
    private String storeAddress;
    private String storePhone;
    private String storeImage;
    private String distance;
    /**
     * likeCount is a primitive int, so a missing value reads as 0 rather than null, unlike the
     * string fields beside it.
     */
    private int likeCount;
    private String brandId;
    private String brandName;
    private String brandLogo;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public String getDistance() {
        return distance;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }
}
