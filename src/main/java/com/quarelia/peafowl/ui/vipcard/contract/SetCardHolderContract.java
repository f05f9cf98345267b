/*
 * Contract for setting a card's holder. One query-map POST to customer/updateRealNameInOpenCard
 * returns a SellCardBean in a BackResult, which is passed whole to setCardHolderSuccess. Failure
 * and network error each have their own no-argument callback.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.ui.vipcard.bean.SellCardBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 描述: 设置持卡人contract类
 */

public class SetCardHolderContract {

    public interface View {
        void setCardHolderSuccess(BackResult<SellCardBean> backResult);

        void failed();

        void netWorkError();
    }

    public interface Api {
        //设置持卡人
        @POST("customer/updateRealNameInOpenCard")
        Observable<BackResult<SellCardBean>> setCardHolder(@QueryMap Map<String, String> map);
    }
}
