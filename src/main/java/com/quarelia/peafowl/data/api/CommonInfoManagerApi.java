/*
 * Retrofit declarations for the launch-image config and vcode fetching; the same safe/code/get
 * endpoint is exposed both as an Observable and as a plain Call.
 */
package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.base.BackResult;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * @ClassName: CommonInfoManagerApi
 * @Desc: 通用接口api管理
 */
public interface CommonInfoManagerApi {
    //启动图接口
    @POST("common/appconf")
    public Observable<BackResult<JsonObject>> getImage(@QueryMap Map<String,String> params);
    /**
     * 获取vcode
     * @return
     */
    @POST("safe/code/get")
    Observable<Map<String,String>> getVcode(@QueryMap Map<String, String> params);

    /**
     * The blocking Call variant lets VcodeInterceptor fetch a vcode synchronously inside an OkHttp
     * chain without RxJava.
     */
    @POST("safe/code/get")
    Call<Map<String,String>> getVcodeWithOutRxJava(@QueryMap Map<String, String> params);
}
