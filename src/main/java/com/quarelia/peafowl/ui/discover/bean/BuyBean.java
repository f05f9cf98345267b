/*
 * Serializable holder for one string field, isOk, which is the payload of the purchase response.
 */
package com.quarelia.peafowl.ui.discover.bean;

import java.io.Serializable;

public class BuyBean implements Serializable{
    private String isOk;

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }
}
