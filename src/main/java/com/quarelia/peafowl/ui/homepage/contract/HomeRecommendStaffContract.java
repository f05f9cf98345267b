/*
 * Groups the view callbacks and the Retrofit endpoint for fetching recommended staff.
 * getRecommendStaff sends each map entry as a URL query parameter on a POST request. It returns
 * the wrapped result as an RxJava Observable.
 */
package com.quarelia.peafowl.ui.homepage.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.homepage.RecommendResultBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface HomeRecommendStaffContract {

    interface View {
        void successRecommendStaff(BackResult<RecommendResultBean> recommentResultBean);
        void failed();
    }

    interface Api {
        @POST("customerapp/recommended/findstafflistv2")
        Observable<BackResult<RecommendResultBean>> getRecommendStaff(@QueryMap Map<String,String> option);
    }
}
