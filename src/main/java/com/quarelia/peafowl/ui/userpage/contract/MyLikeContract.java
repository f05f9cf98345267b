/*
 * Declares the Retrofit endpoints for paging through liked items and the view callbacks for each
 * item kind. Each kind has its own success callback, alongside failed and netWorkError.
 */
package com.quarelia.peafowl.ui.userpage.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;
import com.quarelia.peafowl.data.model.discover.InfoDetailBean;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

 public class MyLikeContract {
    public interface Api {
        /**
         * All three methods post to like/findlist and differ only in the element type Gson parses
         * each page into. The method chosen must therefore match the kind of item the server
         * returns for those params.
         */
        @POST("like/findlist")
        Observable<BackResult<Pager<BeautyItemBean>>> getLikeBeautys(@QueryMap Map<String, String> params);

        @POST("like/findlist")
        Observable<BackResult<Pager<WorksBean>>> getLikeWorks(@QueryMap Map<String, String> params);

        @POST("like/findlist")
        Observable<BackResult<Pager<InfoDetailBean>>> getLikeInfos(@QueryMap Map<String, String> params);
    }

    public interface View {
        void failed();

        void successBeauty(Pager<BeautyItemBean> backResult);

        void successInfo(Pager<InfoDetailBean> backResult);

        void successWork(Pager<WorksBean> backResult);

        void netWorkError();
    }
}
