/*
 * Declares one Retrofit endpoint that loads a user page as a flat string map, and the view
 * callbacks for its success and failure.
 */
package com.quarelia.peafowl.ui.userpage.contract;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

 public class UserInfoContract {

    public interface Api {
        @POST("customer/userpage")
        Observable<BackResult<Map<String, String>>> getUserInfo(@QueryMap Map<String, String> param);
    }

    public interface View{
        void getUserInfoSuccess(Map<String,String> map);
        void getFailed();
    }
}
