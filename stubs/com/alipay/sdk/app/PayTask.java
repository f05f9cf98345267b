// Stand-in for Alipay's PayTask (the Alipay SDK is not served here): only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay's payment screen. No Alipay app or server is reachable here, so every payment ends
 * unpaid, as if the user had cancelled it: resultStatus 6001. Only a test may make it pay.
 */
public class PayTask {

    /** Set by tests only: while true, pay() answers that the user has paid (resultStatus 9000). */
    public static volatile boolean payInTests = false;

    public PayTask(Activity activity) {
    }

    /**
     * Returns the result in Alipay's form: resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (payInTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
