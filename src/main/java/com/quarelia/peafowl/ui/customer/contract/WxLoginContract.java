/*
 * Declares the Wx login flow's callbacks and Retrofit service. Api checks a Wx login via
 * customer/wxchecknewusertag, sends a verify code through sms/sendverify, and binds a phone via
 * customer/loginbywx. Each call POSTs its map as query parameters into an RxJava Observable.
 * sendVerify and successVerify use BackResult without a type argument.
 */
package com.quarelia.peafowl.ui.customer.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.ui.comment.bean.WxLoginBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class WxLoginContract {
    public interface View{
        void loginSuccess(BackResult<WxLoginBean> result);

        void failed();

        void successVerify(BackResult result);

        void failedVerify();

        void bindingSuccess(BackResult<UserInfoBean> result);
    }

    public interface Api{
        /*微信登录*/
        @POST("customer/wxchecknewusertag")
        Observable<BackResult<WxLoginBean>> getWxLoginResult(@QueryMap Map<String, String> params);
        /*发送验证码*/
        @POST("sms/sendverify")
        Observable<BackResult> sendVerify(@QueryMap Map<String, String> params);
        /*微信绑定*/
        @POST("customer/loginbywx")
        Observable<BackResult<UserInfoBean>> wxBindingPhone(@QueryMap Map<String, String> params);

    }
}
