/*
 * Declares the Retrofit POST like/status and the view callbacks for its result, which is typed
 * only as Object, so receivers must inspect or cast it themselves.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class StarStateContract {


    public interface View{
        void successStarState(Object result);
        void failed();
    }

    public interface Api{
        @POST("like/status")
        Observable<BackResult<Object>> getStarState(@QueryMap Map<String, String> params);
    }

}
