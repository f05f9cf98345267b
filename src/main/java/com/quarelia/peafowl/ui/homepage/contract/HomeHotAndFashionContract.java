/*
 * Pairs the callbacks that take the hot-and-fashion image list with the Retrofit call that fetches
 * it. The call POSTs its map as URL query parameters and emits the list wrapped in BackResult.
 */
package com.quarelia.peafowl.ui.homepage.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.homepage.HomeHotAndFashionBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class HomeHotAndFashionContract {
    public interface View {
        /**
         * Gets the list already taken out of its BackResult, unlike the View methods of the other
         * home contracts.
         */
        void successHotAndFashion(ArrayList<HomeHotAndFashionBean> list);

        void FailedHotAndFashion();
    }

    public interface Api {
        @POST("customerapp/appmainpage/findPageImage")
        Observable<BackResult<ArrayList<HomeHotAndFashionBean>>> getHotAndFashion(@QueryMap Map<String, String> params);
    }
}
