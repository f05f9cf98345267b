package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;

/**
 * Reply of billing/process/redo: code "6000" done, "9000" already paid, "7000" refused with the
 * reason ("-2" ... "-10") in data.
 */
public class OrderRedoBean implements Serializable {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
