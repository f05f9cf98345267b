/*
 * Declares the login screen's callback interface and the Retrofit service behind it. Api covers
 * password login, requesting a quick-login code through sms/sendverify, logging in with that code,
 * and a login-status check. Each call is a POST whose map entries go out as query parameters, with
 * the BackResult delivered through an RxJava Observable.
 */
package com.quarelia.peafowl.ui.customer.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.UserInfoBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class LoginContract {
    public interface View{
        void loginSuccess(BackResult<UserInfoBean> result);

        void loginFail();

        void getVerifyCodeSuccess(String result);

        void getVerifyCodeFail();

        void quickLoginSuccess(BackResult<UserInfoBean> result);

        void quickLoginFail();
    }

    public interface Api{
        /*登录*/
        @POST("customer/info")
        Observable<BackResult<UserInfoBean>> getLoginResult(@QueryMap Map<String, String> params);

        /*快速登录获取验证码*/
        @POST("sms/sendverify")
        Observable<BackResult<String>> getQucikLoginCode(@QueryMap Map<String, String> params);

        /*快速登录*/
        @POST("customer/loginbyverifycode")
        Observable<BackResult<UserInfoBean>> getQuickLoginResult(@QueryMap Map<String, String> params);

        /*检查登录状态*/
        @POST("customer/check")
        Observable<BackResult<String>> checkLoginStatus(@QueryMap Map<String, String> params);
    }
}
