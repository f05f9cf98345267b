/*
 * Holds one unpaid bill as strings: bill number, company, staff photo and nickname, store, items
 * and total price, plus the counts of usable cards. billingNo, staffNickName, allPrice and cards
 * have getters but no setters, so nothing in this class fills them.
 */
package com.quarelia.peafowl.ui.main;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 未支付账单
 */
public class BillItemBean implements Serializable {
    private String billingNo;
    private String companyId;
    private String staffPhoto;
    private String staffNickName;
    private String storeName;
    private String items;
    /**
     * The total is text, so callers must parse it before doing any arithmetic with it.
     */
    private String allPrice;
    /**
     * 可用卡数量：stored 储值卡，time 次卡
     */
    private HashMap<String, String> cards;

    public String getBillingNo() {
        return billingNo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStaffPhoto() {
        return staffPhoto;
    }

    public void setStaffPhoto(String staffPhoto) {
        this.staffPhoto = staffPhoto;
    }

    public String getStaffNickName() {
        return staffNickName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getAllPrice() {
        return allPrice;
    }

    /**
     * Returns the map itself, not a copy. It is null if the map was never filled.
     */
    public HashMap<String, String> getCards() {
        return cards;
    }
}
