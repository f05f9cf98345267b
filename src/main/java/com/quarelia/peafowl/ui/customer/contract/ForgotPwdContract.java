/*
 * Pairs the forgot-password screen's callbacks with the Retrofit service it calls. Api posts a
 * code request to sms/sendverify and the code check to customer/forget, sending map entries as
 * query parameters and returning an RxJava Observable. View receives each outcome.
 */
package com.quarelia.peafowl.ui.customer.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.UserInfoBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class ForgotPwdContract {
    public interface View{
        void getVerifyCodeSuccess(String result);

        void getVerifyCodeFail(String result);

        void confirmVerifyCodeSuccess(BackResult<UserInfoBean> result);

        void confirmVerifyCodeFail(String result);
    }

    public interface Api{
        /*获取手机验证码*/
        @POST("sms/sendverify")
        Observable<BackResult<UserInfoBean>> getVerifyCode(@QueryMap Map<String, String> params);
        /*确认验证码*/
        @POST("customer/forget")
        Observable<BackResult<UserInfoBean>> confirmVerifyCode(@QueryMap Map<String, String> params);
    }
}
