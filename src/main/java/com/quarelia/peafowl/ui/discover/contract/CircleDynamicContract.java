/*
 * Declares one Retrofit POST, blog/todetail, that loads a single circle post from query-map
 * parameters, and the view callbacks that receive that post or a failure.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class CircleDynamicContract {
    public interface View{
        void successCiecleDetail(BrautyHotCircleBean bean);
        void failed();
    }

    public interface Api{
        @POST("blog/todetail")
        Observable<BackResult<BrautyHotCircleBean>> getCircleDynamicDetail(@QueryMap Map<String, String> params);
    }
}
