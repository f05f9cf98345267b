/*
 * Declares the work-detail request as a Retrofit POST returning an RxJava Observable, and the
 * callbacks a view implements to receive its outcome.
 */
package com.quarelia.peafowl.ui.works.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.workpage.WorkPageBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 作品页面
 */
public class WorksContract {

    public interface Api {
        /**
         * The params map is sent as URL query parameters, even though the method is POST.
         */
        @POST("customerapp/works/findonedetail")
        Observable<BackResult<WorkPageBean>> workPageData(@QueryMap Map<String, String> params);
    }

    public interface View {
        void success(WorkPageBean pagerWork);
        void failed();
        void netWorkError();
    }
}
