/*
 * Pairs the card-binding screen's callbacks with two Retrofit calls: one requests a verification
 * code and the other binds a member card. Both are POSTs whose parameters travel as query strings
 * through @QueryMap, and each returns an RxJava Observable of BackResult.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 描述: 绑卡Contract类
 */

public class BindingCardContract {

    public interface View {
        //获取验证码反馈
        void getVerifyCodeSuccess(String verifyCode);

        void getVerifyCodeFail(String msg);

        //绑卡反馈
        void bindingCardSuccess(BackResult<Map<String, String>> backResult);

        void bindingCardFail(String msg);
    }

    /**
     * The bind call's Map<String, String> payload is the same type that View.bindingCardSuccess
     * receives inside its BackResult.
     */
    public interface Api {
        //获取验证码
        @POST("sms/sendforbind")
        Observable<BackResult<String>> getVerifyCode(@QueryMap Map<String, String> map);

        //绑定会卡
        @POST("appuser/relation/bundlev2")
        Observable<BackResult<Map<String, String>>> bindingVipCard(@QueryMap Map<String, String> map);
    }

}
