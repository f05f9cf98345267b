package com.quarelia.peafowl.ui.payment.view;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.OrderBean;

import java.util.Map;

/**
 * Callbacks of BillingPresenter: a page of bills, a bill's detail, the pay info of an unpaid bill,
 * the answer to a scanned bill, and the end or failure of a request.
 */
public interface OrderDetailView {
    void onOrdersLoaded(Pager<OrderBean> pager);

    void onOrderDetailLoaded(OrderDetailInfo orderDetailInfo);

    void onPayInfoLoaded(OrderPayInfo orderPayInfo);

    void onScanBillingChecked(Map<String, String> result);

    void onRequestComplete();

    void onRequestError();
}
