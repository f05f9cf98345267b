/*
 * Holds one bill as read-only strings (numbers, store, time, total price and status flags), with
 * no setter and no parsing.
 */
package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;

/**
 * One bill of the user (billing/list). status tells unpaid from paid; commentId is set once the
 * service is rated.
 */
public class OrderBean implements Serializable {
    private String billingNo;
    private String flowNo;
    private String companyId;
    private String storeName;
    private String createTime;
    /**
     * allPrice is text, so a sum over bills needs a parse, e.g. new BigDecimal("58.50"), which
     * throws on null.
     */
    private String allPrice;
    private String status;
    /**
     * commentId stays null until filled, so its absence shows as null rather than as an empty
     * string.
     */
    private String commentId;
    private String isPhonePay;

    public String getBillingNo() {
        return billingNo;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getIsPhonePay() {
        return isPhonePay;
    }
}
