/*
 * Carries the outcome of an order payment request: bill identifiers, payment mode and codes,
 * message, price breakdowns, applied activities and per-payment-type errors. OrderPayPresenter
 * receives it inside a BackResult and hands it to the view on both the success and the failure
 * path. On a network error the view receives null instead of this object. Nothing here computes or
 * checks values; each getter returns what its setter stored.
 */
package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PayResultBean  implements Serializable{
    private String billingSt;
    private String storeId;
    private String companyId;
    private String payType;
    private String paymentListStr;
    private String payCode;
    /**
     * newDisCountPrice, newCounponPrice and newPaidPrice hold amounts as strings. The similarly
     * named discountPrice, alreadyCouponPrice and paidIn are doubles, so code that combines them
     * must parse the strings first.
     */
    private String newDisCountPrice;
    private String payMode;
    private String newCounponPrice;
    private String payMsg;
    private String billingNo;
    private double discountPrice;
    private String newPaidPrice;
    /**
     * Null unless set. The getter returns the stored list without copying it.
     */
    private List<ActivityBean> activityInfo;


    private double cardDiscountPrice;
    /**
     * Each map is a string-to-string record for one failed payment type. This class does not fix
     * which keys it uses.
     */
    private List<Map<String, String>> payTypeErrorList;

    /**
     * An int, while every other amount here is a double or a string, so it cannot hold fractional
     * values.
     */
    private int oweMoney;

    private String timesProjectAllNum;
    private String timesProjectPayEndNum;
    private String billingPayEnd;

    /**
     * These doubles all start at 0.0, so an unset amount reads the same as a zero amount. Being
     * binary doubles, decimal values such as 0.1 are stored approximately, and sums of them can
     * drift by tiny fractions.
     */
    private double totalPrice,allPrice,alreadyPaidPrice,alreadyWaitPayPrice;
    private double paidIn,alreadyCouponPrice,alreadyDiscountPrice;

    /**
     * Separate from the BackResult code that OrderPayPresenter checks to choose success or
     * failure. The presenter never reads this field.
     */
    private String payResultCode;

    public String getBillingSt() {
        return billingSt;
    }

    public void setBillingSt(String billingSt) {
        this.billingSt = billingSt;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPaymentListStr() {
        return paymentListStr;
    }

    public void setPaymentListStr(String paymentListStr) {
        this.paymentListStr = paymentListStr;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getNewDisCountPrice() {
        return newDisCountPrice;
    }

    public void setNewDisCountPrice(String newDisCountPrice) {
        this.newDisCountPrice = newDisCountPrice;
    }

    public void setCardDiscountPrice(double cardDiscountPrice) {
        this.cardDiscountPrice = cardDiscountPrice;
    }

    public double getCardDiscountPrice() {
        return cardDiscountPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getNewCounponPrice() {
        return newCounponPrice;
    }

    public void setNewCounponPrice(String newCounponPrice) {
        this.newCounponPrice = newCounponPrice;
    }

    public void setPayMsg(String payMsg) {
        this.payMsg = payMsg;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getBillingNo() {
        return billingNo;
    }

    public void setBillingNo(String billingNo) {
        this.billingNo = billingNo;
    }

    public String getNewPaidPrice() {
        return newPaidPrice;
    }

    public void setNewPaidPrice(String newPaidPrice) {
        this.newPaidPrice = newPaidPrice;
    }

    public double getAlreadyCouponPrice() {
        return alreadyCouponPrice;
    }

    public void setAlreadyCouponPrice(double alreadyCouponPrice) {
        this.alreadyCouponPrice = alreadyCouponPrice;
    }

    public String getBillingPayEnd() {
        return billingPayEnd;
    }

    public void setBillingPayEnd(String billingPayEnd) {
        this.billingPayEnd = billingPayEnd;
    }

    public double getAlreadyPaidPrice() {
        return alreadyPaidPrice;
    }

    public void setAlreadyPaidPrice(double alreadyPaidPrice) {
        this.alreadyPaidPrice = alreadyPaidPrice;
    }

    public int getOweMoney() {
        return oweMoney;
    }

    public void setOweMoney(int oweMoney) {
        this.oweMoney = oweMoney;
    }

    public String getTimesProjectAllNum() {
        return timesProjectAllNum;
    }

    public void setTimesProjectAllNum(String timesProjectAllNum) {
        this.timesProjectAllNum = timesProjectAllNum;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public double getPaidIn() {
        return paidIn;
    }

    public void setPaidIn(double paidIn) {
        this.paidIn = paidIn;
    }

    public String getPayResultCode() {
        return payResultCode;
    }

    public void setPayResultCode(String payResultCode) {
        this.payResultCode = payResultCode;
    }

    public String getTimesProjectPayEndNum() {
        return timesProjectPayEndNum;
    }

    public void setTimesProjectPayEndNum(String timesProjectPayEndNum) {
        this.timesProjectPayEndNum = timesProjectPayEndNum;
    }

    /**
     * The accessors are spelled AlreadyDisCountPrice but read and write the field
     * alreadyDiscountPrice, so search for both spellings when renaming.
     */
    public double getAlreadyDisCountPrice() {
        return alreadyDiscountPrice;
    }

    public void setAlreadyDisCountPrice(double alreadyDiscountPrice) {
        this.alreadyDiscountPrice = alreadyDiscountPrice;
    }

    public double getAlreadyWaitPayPrice() {
        return alreadyWaitPayPrice;
    }

    public void setAlreadyWaitPayPrice(double alreadyWaitPayPrice) {
        this.alreadyWaitPayPrice = alreadyWaitPayPrice;
    }

    public List<ActivityBean> getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(List<ActivityBean> activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Returns the stored list reference itself, or null when none was set.
     */
    public List<Map<String, String>> getPayTypeErrorList() {
        return payTypeErrorList;
    }

    public void setPayTypeErrorList(List<Map<String, String>> payTypeErrorList) {
        this.payTypeErrorList = payTypeErrorList;
    }
}
