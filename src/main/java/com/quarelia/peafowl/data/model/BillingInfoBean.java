/*
 * Holds a bill's money totals, its store id and a status as plain get/set properties, with one
 * more instance of the same type reachable through billingInfo. Each setter stores its argument as
 * given and each getter returns it, so no total is derived from another here. Any link between
 * allPrice, totalPrice, paidIn and the discount, cost and coupon amounts is kept by whatever code
 * fills the object.
 */
package com.quarelia.peafowl.data.model;

import java.io.Serializable;

/**
 * Implements Serializable but declares no serialVersionUID, so the JVM derives one from the class
 * shape; adding, removing or retyping a field makes copies serialized before the change
 * unreadable.
 */
public class BillingInfoBean implements Serializable {
    /**
     * Amounts are float, so large sums lose cents: near 1,000,000 adjacent float values are 0.0625
     * apart, so 1000000.01 cannot be stored exactly.
     */
    private float allPrice;
    private float allPriceWithoutTimesProject;
    private float totalPrice;
    private float paidIn;
    private float discountPrice;
    private float costPrice;
    private float couponPrice;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real store id of 0.
     */
    private int storeId;
    private String status;
    /**
     * Null until set. It may hold another BillingInfoBean, which may hold another in turn, so code
     * that walks the chain must stop at null.
     */
    private BillingInfoBean billingInfo;




    public BillingInfoBean getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(BillingInfoBean billingInfo) {
        this.billingInfo = billingInfo;
    }



    public float getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(float allPrice) {
        this.allPrice = allPrice;
    }

    public float getAllPriceWithoutTimesProject() {
        return allPriceWithoutTimesProject;
    }

    public void setAllPriceWithoutTimesProject(float allPriceWithoutTimesProject) {
        this.allPriceWithoutTimesProject = allPriceWithoutTimesProject;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getPaidIn() {
        return paidIn;
    }

    public void setPaidIn(float paidIn) {
        this.paidIn = paidIn;
    }


    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
