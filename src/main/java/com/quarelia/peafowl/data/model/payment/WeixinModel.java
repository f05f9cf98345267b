package com.quarelia.peafowl.data.model.payment;

import java.io.Serializable;

/**
 * WeChat pay order of pay/wx/send: the fields of the SDK's PayReq, plus the app's own order number
 * and attach, kept for the pay/wxpay/check call.
 */
public class WeixinModel implements Serializable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String noncestr;
    private String timeStamp;
    private String packageX;
    private String sign;
    private String orderNo;
    private String attach;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAttach() {
        return attach;
    }
}
