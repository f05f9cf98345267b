/*
 * Retrofit declarations of payment endpoints, each posting its parameters as URL query values;
 * only the bill list is wrapped in BackResult, so only it fits BackResultMapper.
 */
package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.data.model.payment.OrderRedoBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * @ClassName PayApiService
 * @Desc 支付相关的API
 */

public interface PayApiService {

    /**
     * Returns OrderDetailInfo directly, without a BackResult envelope, so the Gson converter maps
     * the whole response body onto that model.
     */
    @POST("customer/consumedetail")
    Observable<OrderDetailInfo> getOrderDetailInfo(@QueryMap Map<String, String> params);

    /**
     * Likewise, the whole body is parsed straight into OrderPayInfo.
     */
    @POST("billing/prepay/consume")
    Observable<OrderPayInfo> getPayOrderInfo(@QueryMap Map<String, String> params);

    /**
     * 获取扫码枪账单号码
     * @param params
     * @return
     */
    @POST("billing/prepay/appScan")
    Observable<Map<String,String>> billingScan(@QueryMap Map<String, String> params);

    /**
     * 账单记录接口
     * @param params
     * @return
     */
    @POST("billing/list")
    Observable<BackResult<Pager<OrderBean>> > getOrderListInfo(@QueryMap Map<String, String> params);

    /**
     * 订单再营收
     * @param params
     * @return
     */
    @POST("billing/process/redo")
    Observable<OrderRedoBean> orderRedo(@QueryMap Map<String, String> params);

}
