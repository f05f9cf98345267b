/*
 * Declares the Retrofit POST news/pager, which returns a TrendListBean inside BackResult, and view
 * callbacks that split failures into a network error and a general failure.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.discover.TrendListBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class TrendListContract {

    public interface View{
        void successTrendList(TrendListBean result);
        void netWorkError();
        void failed();
    }

    public interface Api{

        @POST("news/pager")
        Observable<BackResult<TrendListBean>> getTrendList(@QueryMap Map<String, String> params);
    }

}
