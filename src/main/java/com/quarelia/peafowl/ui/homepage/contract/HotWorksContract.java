/*
 * Declares one Retrofit POST that lists works categories and the View callbacks that take its
 * result. The POST sends its map as query parameters and emits a BackResult holding a list of
 * HotModellingTypeBean.
 */
package com.quarelia.peafowl.ui.homepage.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.homepage.HotModellingTypeBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class HotWorksContract {
    public interface View {
        void successHot(BackResult<ArrayList<HotModellingTypeBean>> result);
        void failed();
    }

    public interface Api {
        @POST("customerapp/workscategory/list")
        Observable<BackResult<ArrayList<HotModellingTypeBean>>> getModellingTypeData(@QueryMap Map<String, String> params);
    }
}
