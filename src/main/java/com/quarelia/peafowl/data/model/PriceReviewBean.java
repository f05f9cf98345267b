/*
 * Carries a price summary as text: the full consumption price, the amount paid, the discounted
 * total, the coupon value, the amounts already paid and already discounted, the storage project
 * price, a title, and the counts of paid-off and total times cards. Every field, the counts
 * included, is a String that reads null until set, so any arithmetic or comparison needs parsing
 * and null handling by the caller. Nothing here keeps the amounts consistent with one another.
 */
package com.quarelia.peafowl.data.model;

import java.io.Serializable;

/**
 * All fields are String, so the class serializes with no further types needed.
 */
public class PriceReviewBean implements Serializable {
    private String allPrice;//会员本次消费一共的费用
    private String paidIn;//实际付款
    private String title;
    private String totalPrice;//折扣后的费用
    private String couponPrice;//优惠券的价格
    /**
     * Counts are text too, so comparing them as strings puts "10" before "9" ('1' sorts before
     * '9'); parse them to int before comparing or subtracting.
     */
    private String timesProjectPayEndNum;//支付完毕的次卡数量
    private String timesProjectAllNum;//总共次卡数量
    private String alreadyPaidPrice;//已经支付的
    private String storageProjectPrice;//储值项目消费价格
    private String alreadyDisCountPrice;//折扣的价格


    public String getAlreadyPaidPrice() {
        return alreadyPaidPrice;
    }

    public void setAlreadyPaidPrice(String alreadyPaidPrice) {
        this.alreadyPaidPrice = alreadyPaidPrice;
    }

    public String getTimesProjectAllNum() {
        return timesProjectAllNum;
    }

    public void setTimesProjectAllNum(String timesProjectAllNum) {
        this.timesProjectAllNum = timesProjectAllNum;
    }

    public String getStorageProjectPrice() {
        return storageProjectPrice;
    }

    public void setStorageProjectPrice(String storageProjectPrice) {
        this.storageProjectPrice = storageProjectPrice;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPaidIn() {
        return paidIn;
    }

    public void setPaidIn(String paidIn) {
        this.paidIn = paidIn;
    }


    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimesProjectPayEndNum() {
        return timesProjectPayEndNum;
    }

    public void setTimesProjectPayEndNum(String timesProjectPayEndNum) {
        this.timesProjectPayEndNum = timesProjectPayEndNum;
    }

    public String getAlreadyDisCountPrice() {
        return alreadyDisCountPrice;
    }

    public void setAlreadyDisCountPrice(String alreadyDisCountPrice) {
        this.alreadyDisCountPrice = alreadyDisCountPrice;
    }
}
