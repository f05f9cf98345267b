/*
 * Holds one exchangeable item as read-only data with no setters and no checks; prices, point costs
 * and dates are kept as text, while id and availableCount are ints.
 */
package com.quarelia.peafowl.data.model.integral;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A coupon or product that points can be exchanged for (point/convert/list).
 */
public class IntegralExchangeBean implements Serializable {
    private int id;
    private String name;
    private String itemType;
    private String itemPrice;
    private String projectName;
    private String itemImagePath;
    private String costPoint;
    /**
     * availableCount reads 0 when absent, the same value as a real count of zero, so the bean
     * alone cannot tell the two apart.
     */
    private int availableCount;
    private String startTime;
    private String endTime;
    private String itemConsumeStoreId;
    private ArrayList<String> storeNameList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getItemImagePath() {
        return itemImagePath;
    }

    public String getCostPoint() {
        return costPoint;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getItemConsumeStoreId() {
        return itemConsumeStoreId;
    }

    /**
     * The store name list is returned as the stored reference, not a copy, and is null when never
     * filled.
     */
    public ArrayList<String> getStoreNameList() {
        return storeNameList;
    }
}
