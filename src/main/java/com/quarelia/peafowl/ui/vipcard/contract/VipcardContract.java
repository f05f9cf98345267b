/*
 * Contract for the member card list screen, pairing four Retrofit POST calls that take query-map
 * parameters with the View callbacks for their results. The card list arrives as a Pager of
 * VipCardBean, the recharge check as a raw BackResult, and a card bind as a Map payload.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.vipcard.CardStore;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 描述: 会卡列表contract类
 */

public class VipcardContract {

    public interface View {
        void success(Pager<VipCardBean> data);

        /**
         * Overloads success. A raw BackResult argument, such as the result of getAddVipCardInfo,
         * selects this method at compile time, while a Pager selects the one above.
         */
        void success(BackResult backResult);

        void successBinding(BackResult<Map<String, String>> data);

        void failed();

        void netWorkError();
    }

    public interface Api {
        //获取会卡列表
        @POST("appuser/relation/cardsv2")
        Observable<BackResult<Pager<VipCardBean>>> getVipCardList(@QueryMap Map<String,String> map);

        //获取当前门店的会卡充值信息
        @POST("appuser/member/check")
        Observable<BackResult> getAddVipCardInfo(@QueryMap Map<String, String> map);

        // 获取卡商列表
        @POST("salecard/findbypager")
        Observable<BackResult<Pager<CardStore>>> getCardStoreList(@QueryMap Map<String, String> map);

        //绑定一卡通会卡
        @POST("appuser/relation/bundle")
        Observable<BackResult<Map<String, String>>> bundleCard(@QueryMap Map<String, String> map);
    }
}
