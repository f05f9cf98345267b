/*
 * Contract for picking a store for a card recharge. One query-map POST to
 * customerapp/salon/cardcharge returns an unpaged ArrayList of StoreBean, which
 * View.getStoreSuccess receives. getStoreFail carries no message.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.payment.StoreBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SelectStoreContract {

    interface View {
        void getStoreSuccess(ArrayList<StoreBean> salon);
        void getStoreFail();
    }

    interface Api {
        @POST("customerapp/salon/cardcharge")
        Observable<BackResult<ArrayList<StoreBean>>> getSelectStoreList(@QueryMap Map<String, String> map);
    }
}
