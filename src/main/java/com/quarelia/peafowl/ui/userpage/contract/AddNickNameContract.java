/*
 * Declares the Retrofit endpoints for saving a nickname and fetching a random suggestion, plus the
 * view callbacks for each outcome.
 */
package com.quarelia.peafowl.ui.userpage.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

 public class AddNickNameContract {
    public interface Api {
        /**
         * The response data is parsed as JsonNull, so only the BackResult wrapper itself is of
         * use.
         */
        @POST("customer/update")
        Observable<BackResult<JsonNull>> setNickName(@QueryMap Map<String, String> params);

        @POST("customer/getnickname")
        Observable<BackResult<JsonPrimitive>> getRandomNickName(@QueryMap Map<String, String> params);
    }

    public interface View {
        /**
         * Receives the raw JsonPrimitive; converting it to text is left to the view.
         */
        void getRandomNickNameSuccess(String code, JsonPrimitive nickname);

        void getRandomNickNameFailed(String msg);

        void setNickNameSuccess(String nickname);

        void setNickNameFailed(String msg);
    }
}
