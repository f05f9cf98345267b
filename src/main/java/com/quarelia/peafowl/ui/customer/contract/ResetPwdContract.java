/*
 * Couples the reset-password screen with one Retrofit call. resetPwdResult posts the map as query
 * parameters to customer/resetpwd, and View receives the BackResult or a failure string.
 */
package com.quarelia.peafowl.ui.customer.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.UserInfoBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class ResetPwdContract {
    public interface View{
        void resetPwdSuccess(BackResult<UserInfoBean> result);

        void resetFailFail(String result);
    }

    public interface Api{
        /*重置密码*/
        @POST("customer/resetpwd")
        Observable<BackResult<UserInfoBean>> resetPwdResult(@QueryMap Map<String, String> params);
    }
}
