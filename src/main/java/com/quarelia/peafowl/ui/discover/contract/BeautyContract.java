/*
 * Defines the callbacks a beauty-show screen implements and the Retrofit service behind them. The
 * list, detail, delete and save calls are each a POST built from a map the caller supplies. The
 * View callbacks match those results: two overloaded success methods for the list and detail
 * beans, and map-based ones for delete and publish.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class BeautyContract {
    public interface View {
        /**
         * success is overloaded, so the overload that runs depends on the static type of the bean
         * passed in.
         */
        void success(BeautyBean beautyBean);

        void success(BeautyDetailBean beautyDetailBean);

        void successDel(Map<String,String> map);

        void successPublish(Map<String,String> map);

        void failed();

        void netWorkError();
    }
    /**
     * Every endpoint sends its map as URL query entries rather than a request body. Delete and
     * save return a raw string map, not a BackResult wrapper.
     */
    public interface Api {
        @POST("showbeautiful/list")
        Observable<BackResult<BeautyBean>> getBeautyInfo(@QueryMap Map<String, String> map);
        @POST("showbeautiful/findone")
        Observable<BackResult<BeautyDetailBean>> beautyDetailData(@QueryMap Map<String, String> map);
        @POST("showbeautiful/delete")
        Observable<Map<String, String>> deleteShowBeauty(@QueryMap Map<String, String> map);
        @POST("showbeautiful/save")
        Observable<Map<String, String>> beautyPublish(@QueryMap Map<String, String> map);
    }

}
