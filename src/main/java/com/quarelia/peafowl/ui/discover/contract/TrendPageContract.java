/*
 * Declares the Retrofit POST news/index, which returns a List of TrendPageBean inside BackResult,
 * with view callbacks for the list, a network error and any other failure. The View receives the
 * list unwrapped.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.discover.TrendPageBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class TrendPageContract {

    public interface View{
        void successTrendPage(List<TrendPageBean> result);
        void netWorkError();
        void failed();
    }

    public interface Api{

        @POST("news/index")
        Observable<BackResult<List<TrendPageBean>>> getTrendPageNews(@QueryMap Map<String, String> params);
    }

}
