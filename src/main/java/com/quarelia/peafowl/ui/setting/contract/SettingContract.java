/*
 * Declares the settings view callbacks and the Retrofit endpoints behind them: Api maps customer
 * update, payment-password change and login-password change to POST requests whose parameters go
 * out as query strings, each answering with a string map, and View receives either failed() or the
 * map for the matching request.
 */
package com.quarelia.peafowl.ui.setting.contract;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class SettingContract {

    public  interface View  {
        void failed();

        void successSave(Map<String, String> data);

        void successLoginPwd(Map<String, String> data);

        void successPayPassword(Map<String, String> data);
    }

    public interface Api {
        @POST("customer/update")
        Observable<Map<String, String>> savCusInfo(@QueryMap Map<String, String> params);

        @POST("customer/modify/paypassword")
        Observable<Map<String, String>> payPassword(@QueryMap Map<String, String> params);

        @POST("customer/modifypwd")
        Observable<Map<String, String>> loginPassword(@QueryMap Map<String, String> params);
    }
}
