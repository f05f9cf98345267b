/*
 * Groups the search endpoints and the screen callbacks that search results are delivered to. Api
 * is a Retrofit interface whose three POST calls send their parameters through a QueryMap, so the
 * map entries travel in the query string. Each call returns an RxJava Observable of a BackResult
 * wrapping one Pager page. View receives a works page, a stylist page, a failure or a network
 * error.
 */
package com.quarelia.peafowl.ui.search.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class SearchContract {

    public interface Api {

        //综合搜索
        @POST("customerapp/works/searchbypager")
        Observable<BackResult<Pager<WorksBean>>> searchWorks(@QueryMap Map<String, String> param);

        //搜索发型师
        @POST("customerapp/search/staff/findbypager")
        Observable<BackResult<Pager<ChooseStylistBean>>> searchSylist(@QueryMap Map<String, String> param);

        //根据分类查询作品
        @POST("customerapp/works/findbypager")
        Observable<BackResult<Pager<WorksBean>>> getModelTypeDetailData(@QueryMap Map<String, String> param);

    }

    public interface View {

        void success(Pager<WorksBean> dat);

        void successStylist(Pager<ChooseStylistBean> dat);

        void failed();

        void netWorkError();

    }

}
