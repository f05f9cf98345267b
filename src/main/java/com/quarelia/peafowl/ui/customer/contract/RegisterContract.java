/*
 * Defines the registration screen's callbacks and its Retrofit service. Api posts sign-up data to
 * customer/reg and requests a code through sms/sendverify, passing map entries as query
 * parameters. View gets the BackResult on success and strings otherwise.
 */
package com.quarelia.peafowl.ui.customer.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.UserInfoBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class RegisterContract {
    public interface View{
        void registerSuccess(BackResult<UserInfoBean> result);

        void registerFail(String result);

        void getVerifyCodeSuccess(String message);

        void getVerifyCodeFail(String message);
    }

    public interface Api{
        /*注册*/
        @POST("customer/reg")
        Observable<BackResult<UserInfoBean>> getRegisterResult(@QueryMap Map<String, String> params);
        /*获取注册验证码*/
        @POST("sms/sendverify")
        Observable<BackResult<UserInfoBean>> getRegisterCode(@QueryMap Map<String, String> params);
    }
}
