/*
 * Declares both halves of the salon screens' contract. Api maps each call to a Retrofit POST
 * endpoint: parameters travel as a query-string map, and each reply arrives as an rx Observable of
 * a BackResult wrapper. View lists the callbacks a screen gets, either with the unwrapped data or
 * on failure.
 */
package com.quarelia.peafowl.ui.salon.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.data.model.salon.SalonDetailBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class SalonContract {

    /**
     * Each success callback takes the payload type of the matching Api call. failed() and
     * netWorkError() take no arguments, so the screen learns only which kind of failure happened.
     */
    public interface View {

        void successBrand(ArrayList<BrandBean> list);

        void successStylist(Pager<ChooseStylistBean> pager);

        void successSalonList(Pager<SalonBean> pager);

        void successSalonDetail(SalonDetailBean bean);

        void successSalonAction(ArrayList<Map<String, String>> list);

        void failed();

        void netWorkError();
    }

    public interface Api {

        @POST("brand/list")
        Observable<BackResult<ArrayList<BrandBean>>> getBrandData(@QueryMap Map<String, String> params);

        @POST("customerapp/staffinfo/findbypagerforstore")
        Observable<BackResult<Pager<ChooseStylistBean>>> getStylistList(@QueryMap Map<String, String> params);

        @POST("customerapp/salon/findbypager")
        Observable<BackResult<Pager<SalonBean>>> getSalonListData(@QueryMap Map<String, String> params);

        /**
         * Returns the same reply type as getSalonListData, so one Pager<SalonBean> handler can
         * serve both the plain and the search listing.
         */
        @POST("customerapp/search/salon/findbypager")
        Observable<BackResult<Pager<SalonBean>>> getSearchSalonListData(@QueryMap Map<String, String> params);

        @POST("customerapp/salon/findbyid")
        Observable<BackResult<SalonDetailBean>> getSalonDetailData(@QueryMap Map<String, String> params);

        @POST("appconf/activity/store")
        Observable<BackResult<ArrayList<Map<String, String>>>> getSalonStoreAction(@QueryMap Map<String, String> params);
    }
}
