/*
 * Declares the two quick-pay requests, the order detail lookup and the prepay consume call, and
 * the View callbacks that take their results. These responses are not wrapped in BackResult.
 * BillInfoDialogFragment implements the View and chains the two requests.
 */
package com.quarelia.peafowl.ui.homepage.contract;

import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class QuickPayContract {
    public interface View {
        void successOrderDetail(OrderDetailInfo orderDetailInfo);

        void failed();

        void success(OrderPayInfo orderPayInfo);
    }

    public interface Api {
        @POST("customer/consumedetail")
        Observable<OrderDetailInfo> getOrderDetailInfo(@QueryMap Map<String, String> params);

        @POST("billing/prepay/consume")
        Observable<OrderPayInfo> getPayOrderInfo(@QueryMap Map<String, String> params);
    }

}
