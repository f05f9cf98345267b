/*
 * Holds a reservation as three strings: a stylist id, a reserve date and a customer id. The only
 * constructor takes all three, so an instance cannot be built without passing them, though null is
 * accepted for any of them; the setters can replace each value later.
 */
package com.quarelia.peafowl.data.model;

import java.io.Serializable;

public class ReserveInfo implements Serializable {

    private String stylistId;
    /**
     * Raw text with no format check or parsing here.
     */
    private String reserveDate;
    private String reserveCustomerId;

    public ReserveInfo(String stylistId, String reserveDate,String reserveCustomerId) {
        this.stylistId = stylistId;
        this.reserveDate = reserveDate;
        this.reserveCustomerId = reserveCustomerId;
    }

    public String getStylistId() {
        return stylistId;
    }

    public void setStylistId(String stylistId) {
        this.stylistId = stylistId;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public void setReserveCustomerId(String reserveCustomerId) {
        this.reserveCustomerId = reserveCustomerId;
    }

    public String getReserveCustomerId() {
        return reserveCustomerId;
    }
}
