/*
 * Pairs the callbacks a payment screen implements with the Retrofit endpoints it calls: Alipay
 * order and check, Weixin send and check, and an order pay call. Each endpoint is a POST that puts
 * its options in the query string through @QueryMap and returns an RxJava Observable.
 */
package com.quarelia.peafowl.ui.payment.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.payment.PayResultBean;
import com.quarelia.peafowl.data.model.payment.WeixinModel;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class OnlinePayContract {
    public interface View {
        void successAliPay(Map<String, String> map);

        void failedAliPay();

        void successWeixinPay(WeixinModel weixinModel);


        void failedWeixinPay();
    }

    public interface Api {

        @POST("pay/shortcut/do")
        Observable<Map<String, String>> alipay(@QueryMap Map<String, String> options);

        @POST("pay/shortcut/check")
        Observable<BackResult<JsonObject>> checkAliResult(@QueryMap Map<String, String> options);


        @POST("pay/wx/send")
        Observable<BackResult<WeixinModel>> weixinPay(@QueryMap Map<String, String> options);


        @POST("pay/wxpay/check")
        Observable<BackResult<JsonObject>> checkWeiXinPayResult(@QueryMap Map<String, String> options);


        @POST("pay/processing")
        Observable<BackResult<PayResultBean>> orderPay(@QueryMap Map<String, String> options);

    }


}
