/*
 * Declares the view callbacks and Retrofit endpoints for publishing a post: blogtags/list fetches
 * the selectable tags and blog/save submits the post, both as POSTs with query-map parameters
 * returning RxJava Observables.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class BeautyPublishContract {
    public interface View{
        /**
         * Receives the bare tag list, while the endpoint wraps it in a BackResult.
         */
        void successTags(ArrayList<BeautyTagBean> result);
        void failed();
        void netWorkError();

        void successPublish(BackResult<String> result);
    }

    public interface Api{
        @POST("blogtags/list")
        Observable<BackResult<ArrayList<BeautyTagBean>>> getBeautyTags(@QueryMap Map<String, String> params);

        @POST("blog/save")
        Observable<BackResult<String>> beautyPublish(@QueryMap Map<String, String> params);
    }
}
