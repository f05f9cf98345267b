/*
 * Pairs a View callback interface with a Retrofit API interface for the discover feed: slides,
 * paged circle posts (general and personal), hot topics, work categories and liked posts. Every
 * Api method sends a POST, puts its parameters into the URL query through @QueryMap, and returns
 * an RxJava Observable of a BackResult wrapper. The View has success callbacks for slides, both
 * circle feeds and hot topics. It has failure callbacks for the circle feeds and topics, plus a
 * general failed().
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;
import com.quarelia.peafowl.data.model.homepage.HotModellingTypeBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class BeautyHotContract {

    public interface View{
        void successSlide(BackResult<ArrayList<SlideBean>> result);
        void successHotCircle(Pager<BrautyHotCircleBean> circleBeans);
        void successHotCirclePersonal(Pager<BrautyHotCircleBean> circleBeans);
        void failedHotCircle();
        void failed();
        void failedHotCirclePersonal();

        void successHotTopic(BackResult<ArrayList<HotTopicBean>> result );
        void failedHotTopic();
    }

    public interface Api{

        @POST("customerapp/appslider/findbymap")
        Observable<BackResult<ArrayList<SlideBean>>> getSlideData(
                @QueryMap Map<String, String> params);


        @POST("blog/findbypager")
        Observable<BackResult<Pager<BrautyHotCircleBean>>> getHotCircleData(@QueryMap Map<String, String> params);

        @POST("blog/personalbypager")
        Observable<BackResult<Pager<BrautyHotCircleBean>>> getHotCircleDataPersonal(@QueryMap Map<String, String> params);


        @POST("blogtags/indexhot")
        Observable<BackResult<ArrayList<HotTopicBean>>> getHotTopicData(@QueryMap Map<String, String> params);


        /**
         * Returns the categories as one unpaged ArrayList, unlike the Pager results of the blog
         * endpoints.
         */
        @POST("customerapp/workscategory/list")
        Observable<BackResult<ArrayList<HotModellingTypeBean>>> getModellingTypeData(@QueryMap Map<String, String> params);

        /**
         * Yields the same Pager<BrautyHotCircleBean> payload type as getHotCircleData and
         * getHotCircleDataPersonal.
         */
        @POST("blog/likebypager")
        Observable<BackResult<Pager<BrautyHotCircleBean>>> getMyLike(@QueryMap Map<String, String> params);
    }
}
