/*
 * Declares the view callbacks and Retrofit endpoints for the topic screen: a tab list of topics
 * and a paged list of posts for a theme. Both are POSTs with query-map parameters that return
 * RxJava Observables of BackResult.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class BeautyTopicContract {
    public interface View{
        void successTopicTabList(BackResult<ArrayList<HotTopicBean>> result);
        /**
         * Takes a plain ArrayList, whereas getTopicList yields a Pager, so the page must be
         * unwrapped before this call.
         */
        void successTopicList(ArrayList<BrautyHotCircleBean> result);
        void failed();
    }

    public interface Api{
        @POST("blogtags/list")
        Observable<BackResult<ArrayList<HotTopicBean>>> getTopicTabList(@QueryMap Map<String, String> params);

        @POST("blogtheme/findbypager")
        Observable<BackResult<Pager<BrautyHotCircleBean>>> getTopicList(@QueryMap Map<String, String> params);
    }
}
