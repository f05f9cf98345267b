/*
 * Contract for the applicable-stores list. A query-map POST to customerapp/salon/findbypager
 * returns a Pager of SalonBean wrapped in BackResult, which is passed whole to
 * getSuitableStoresSuccess. Failure and network error each have their own no-argument callback.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.salon.SalonBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SuitableStoreContract {

    interface View {
        void getSuitableStoresSuccess(BackResult<Pager<SalonBean>> backResult);

        void getSuitableStoresFail();

        void netWorkError();
    }

    interface Api {
        //获取适用门店列表
        @POST("customerapp/salon/findbypager")
        Observable<BackResult<Pager<SalonBean>>> getSuitableStores(@QueryMap Map<String, String> map);

    }
}
