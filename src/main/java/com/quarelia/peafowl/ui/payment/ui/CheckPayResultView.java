/*
 * Receives the outcomes of WeChat and Alipay pay-result checks: one failure and one success
 * callback each, with success carrying a JSON BackResult.
 */
package com.quarelia.peafowl.ui.payment.ui;

import com.quarelia.peafowl.common.base.BackResult;
import com.google.gson.JsonObject;

public interface CheckPayResultView {
    void failedCheckWeixinPayResult();

    void successCheckWeixinPayResult(BackResult<JsonObject> jsonObjectBackResult);

    void failedAliPayResult();

    void successAliPayResult(BackResult<JsonObject> jsonObjectBackResult);
}
