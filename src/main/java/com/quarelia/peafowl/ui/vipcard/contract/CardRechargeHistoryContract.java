/*
 * Contract for the recharge-history page. A single query-map POST to membercard/chargehistory
 * returns a paged BackResult of CardRechargeHistoryItemBean. Three View callbacks cover a page of
 * results, a failure and a network error.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.ui.vipcard.bean.CardRechargeHistoryItemBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class CardRechargeHistoryContract {

    public interface View {
        void success(Pager<CardRechargeHistoryItemBean> data);

        void failed();

        void netWorkError();
    }

    public interface Api {
        @POST("membercard/chargehistory")
        Observable<BackResult<Pager<CardRechargeHistoryItemBean>>> getCardRechargeHistory(@QueryMap Map<String, String> map);

    }
}
