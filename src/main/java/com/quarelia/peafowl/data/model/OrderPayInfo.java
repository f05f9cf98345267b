package com.quarelia.peafowl.data.model;

import java.io.Serializable;

/**
 * Wrapper of the pay-order reply: code, exceptions and the payment data. It travels in intents
 * as "orderPayInfo", so its payload must be Serializable too.
 */
public class OrderPayInfo implements Serializable {

    private String code;
    private String exceptions;
    private DataBeanOrderPayInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBeanOrderPayInfo getData() {
        return data;
    }

    public void setData(DataBeanOrderPayInfo data) {
        this.data = data;
    }
}
