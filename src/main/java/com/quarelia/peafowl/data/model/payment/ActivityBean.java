/*
 * Holds one marketing activity applied to a bill, a name and a discounted price, as serializable
 * data. PayResultBean carries a list of these.
 */
package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    private String marketingBillingName;

    /**
     * Stored as a float, unlike the double amounts in PayResultBean.
     */
    private float discountedPrice;

    public String getMarketingBillingName() {
        return marketingBillingName;
    }

    public void setMarketingBillingName(String marketingBillingName) {
        this.marketingBillingName = marketingBillingName;
    }

    public float getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(float discountedPrice) {
        this.discountedPrice = discountedPrice;
    }
}
