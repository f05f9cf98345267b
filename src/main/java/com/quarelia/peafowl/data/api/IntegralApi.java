package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.integral.IntegralExchangRecordBean;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;
import com.quarelia.peafowl.data.model.integral.IntegralInfoBean;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * @ClassName IntegralApi
 * @Desc 积分商城相关接口
 */
public interface IntegralApi {

    /**
     * 获取积分信息数据
     * @param params
     * @return
     */
    @POST("point/score/list")
    Observable<BackResult<IntegralInfoBean>> getIntegralInfo(@QueryMap Map<String, String> params);

    /**
     * 获取积分兑换商品数据
     * @param params
     * @return
     */
    @POST("point/convert/list")
    Observable<BackResult<Pager<IntegralExchangeBean>>> integralExchange(@QueryMap Map<String, String> params);

    /**
     * 获取兑换记录的数据
     * @param params
     * @return
     */
    @POST("point/convert/records")
    Observable<BackResult<Pager<IntegralExchangRecordBean>>> integralExchangeRecord(@QueryMap Map<String, String> params);

    /**
     * 兑换结果
     * @param params
     * @return
     */
    @POST("point/convert/add")
    Observable<BackResult<JsonObject>> integralExchangeResult(@QueryMap Map<String, String> params);

}
