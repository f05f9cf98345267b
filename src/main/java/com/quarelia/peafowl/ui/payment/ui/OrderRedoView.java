/*
 * Callbacks for an order redo request: a bare failure, or success with an OrderRedoBean.
 */
package com.quarelia.peafowl.ui.payment.ui;

import com.quarelia.peafowl.data.model.payment.OrderRedoBean;

public interface OrderRedoView {
    void failed();

    void orderRedoSuccess(OrderRedoBean orderRedoBean);
}
