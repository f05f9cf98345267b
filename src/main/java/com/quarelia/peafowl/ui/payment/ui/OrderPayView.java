/*
 * Payment outcome callbacks, with flags for free orders and, on success, for WeChat use.
 */
package com.quarelia.peafowl.ui.payment.ui;

import com.quarelia.peafowl.data.model.payment.PayResultBean;

public interface OrderPayView {
    void failedPay(PayResultBean resultBean, boolean isFree);

    void successPay(PayResultBean resultBean, boolean isWechat, boolean isFree);
}
