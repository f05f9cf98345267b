/*
 * Declares the Retrofit endpoints used for account changes and the callbacks through which
 * AccountPresenter reports their results; each POST sends its parameters as URL query parameters
 * via @QueryMap.
 */
package com.quarelia.peafowl.ui.userpage.contract;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AccountContract {
    public interface Api {
        @POST("customer/updatephone")
        Observable<BackResult<String>> updatePhone(@QueryMap Map<String, String> params);

        @POST("sms/sendverify")
        Observable<BackResult<String>> getVerifyCode(@QueryMap Map<String, String> params);

        /**
         * Unlike the other two endpoints, this response is parsed as a plain map, not a
         * BackResult.
         */
        @POST("customer/registerimuser")
        Observable<Map<String, String>> registerUserInfoToAli(@QueryMap Map<String, String> params);
    }

    public interface View {
        void failed(String msg);
        void updatePhoneSuccess();
        void getVerifyCodeSuccess(String msg);
    }
}
