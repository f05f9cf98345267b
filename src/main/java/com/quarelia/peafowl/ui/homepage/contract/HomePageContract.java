/*
 * Declares the home page's two Retrofit requests, for slides and for recommended staff, and the
 * View callbacks that take their results. Each request POSTs its map entries as URL query
 * parameters and emits one BackResult. The View gets the whole BackResult and has a single
 * failed() beside the two success methods.
 */
package com.quarelia.peafowl.ui.homepage.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.homepage.RecommendResultBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class HomePageContract {
    public interface View {
        void successSlide(BackResult<ArrayList<SlideBean>> result);
        void successRecommendStaff(BackResult<RecommendResultBean> result);
        void failed();
    }

    public interface Api {
        @POST("customerapp/appslider/findbymap")
        Observable<BackResult<ArrayList<SlideBean>>> getSlideData(@QueryMap Map<String, String> params);

        @POST("customerapp/recommended/findstafflistv2")
        Observable<BackResult<RecommendResultBean>> getRecommendStaff(@QueryMap Map<String, String> params);
    }
}
