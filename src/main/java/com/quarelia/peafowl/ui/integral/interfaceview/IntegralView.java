package com.quarelia.peafowl.ui.integral.interfaceview;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.integral.IntegralExchangRecordBean;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;
import com.quarelia.peafowl.data.model.integral.IntegralInfoBean;
import com.google.gson.JsonObject;

/**
 * Callbacks of IntegralPresenter: points info, exchangeable items, an exchange's answer and the
 * exchange records, or failure.
 */
public interface IntegralView {
    void success(IntegralInfoBean info);

    void success(Pager<IntegralExchangeBean> data);

    void success(BackResult<JsonObject> result);

    void successRecord(Pager<IntegralExchangRecordBean> data);

    void failed();
}
