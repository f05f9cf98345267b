/*
 * Declares the Retrofit endpoints behind the user page: profile data, liked works and the user's
 * own paged posts. It also declares view callbacks for the page data and for the paged posts.
 */
package com.quarelia.peafowl.ui.userpage.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class UserPageContract {
    public interface Api {
        /**
         * getUserPageData and getMineInfo call the same customer/userpage endpoint; the first
         * keeps the data as a JsonObject and the second parses it as a string map.
         */
        @POST("customer/userpage")
        Observable<BackResult<JsonObject>> getUserPageData(@QueryMap Map<String, String> params);

        @POST("like/findlist")
        Observable<BackResult<Pager<WorksBean>>> userPageLike(@QueryMap Map<String, String> params);

        @POST("customer/userpage")
        Observable<BackResult<Map<String, String>>> getMineInfo(@QueryMap Map<String, String> params);

        @POST("blog/personalbypager")
        Observable<BackResult<Pager<BrautyHotCircleBean>>> getHotCircleDataPersonal(@QueryMap Map<String, String> params);
    }

    public interface View {
        void success(JsonObject jsonObject);

        void failed();

        void successHotCirclePersonal(Pager<BrautyHotCircleBean> brautyHotCircleBeanPager);

        void failedHotCirclePersonal();
    }
}
