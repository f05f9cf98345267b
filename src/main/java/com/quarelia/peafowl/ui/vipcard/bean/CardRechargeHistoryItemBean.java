/*
 * Read-only record of one card recharge, holding product, paid time, amount and pay type name as
 * strings; Serializable so it can travel in an Intent or Bundle.
 */
package com.quarelia.peafowl.ui.vipcard.bean;

import java.io.Serializable;

/**
 * One row of membercard/chargehistory; totalPrice is a number as text.
 */
public class CardRechargeHistoryItemBean implements Serializable {
    private String productName;
    private String paidTime;
    private String totalPrice;
    private String payTypeName;

    public String getProductName() {
        return productName;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getPayTypeName() {
        return payTypeName;
    }
}
