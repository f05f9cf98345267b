/*
 * Groups what one order payment step carries: a general payment, a price review, a list of
 * times-based payments, a coupon list, a prepay code and an attached billing number string.
 * Accessors only store and return references. A list passed to setTimesPay or setCouponList is the
 * same list that the getter later returns, so later changes made through the caller's reference
 * show through here.
 */
package com.quarelia.peafowl.data.model;

import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;

import java.io.Serializable;
import java.util.List;

public class DataBeanOrderPayInfo implements Serializable {
    private GeneralPayBean generalPay;
    private PriceReviewBean priceReview;
    private List<TimesPayBean> timesPay;
    private String prepayCode;
    /**
     * Held as a single String even though the name is plural; nothing here splits it into separate
     * numbers.
     */
    private String attachBillingNos;
    /**
     * Null until set, so callers must tell "no coupons" from "not filled" by checking for null as
     * well as for an empty list.
     */
    private List<CouponBean> couponList;

    public GeneralPayBean getGeneralPay() {
        return generalPay;
    }

    public void setGeneralPay(GeneralPayBean generalPay) {
        this.generalPay = generalPay;
    }

    public PriceReviewBean getPriceReview() {
        return priceReview;
    }

    public void setPriceReview(PriceReviewBean priceReview) {
        this.priceReview = priceReview;
    }

    public List<TimesPayBean> getTimesPay() {
        return timesPay;
    }

    public void setTimesPay(List<TimesPayBean> timesPay) {
        this.timesPay = timesPay;
    }

    public void setPrepayCode(String prepayCode) {
        this.prepayCode = prepayCode;
    }

    public String getPrepayCode() {
        return prepayCode;
    }

    public String getAttachBillingNos() {
        return attachBillingNos;
    }

    public void setAttachBillingNos(String attachBillingNos) {
        this.attachBillingNos = attachBillingNos;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponBean> couponList) {
        this.couponList = couponList;
    }
}
