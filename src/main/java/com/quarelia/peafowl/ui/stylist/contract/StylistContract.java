/*
 * Declares the stylist screen's network calls and the callbacks they feed. Each Api method POSTs a
 * parameter map as a query string and returns an rx Observable of a BackResult. View lists the
 * staff-detail and works-page success callbacks and two callbacks without arguments, failed and
 * netWorkError.
 */
package com.quarelia.peafowl.ui.stylist.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class StylistContract {

    public interface Api {
        @POST("customerapp/staff/finddetailV4")
        Observable<BackResult<StaffInfoBean>> getStylistInfo(@QueryMap Map<String, String> params);

        @POST("customerapp/works/findbypager/withstaffid")
        Observable<BackResult<Pager<WorksBean>>> stylistWorks(@QueryMap Map<String, String> params);
    }

    public interface View{
        void success(Pager<WorksBean> bean);

        void failed();

        void netWorkError();

        void successStaffInfo(StaffInfoBean bean);
    }
}
