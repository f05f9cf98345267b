/*
 * Callbacks a payment screen implements: a network error, a generic failure, and success variants
 * for a pay-info map, no data, order detail, order pay info and a paged order list.
 */
package com.quarelia.peafowl.ui.payment.ui;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.OrderBean;

import java.util.Map;

public interface PaymentView {
    void netWorkError();

    void failed();

    void success(Map<String, String> payInfo);

    void success();

    void successOrderDetail(OrderDetailInfo orderDetailInfo);
    void successOrderPayInfo(OrderPayInfo orderPayInfo);

    void successOrderList(Pager<OrderBean> pager);
}
