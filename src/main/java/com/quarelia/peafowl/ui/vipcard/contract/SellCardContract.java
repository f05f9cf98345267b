/*
 * Contract for the card-purchase page. getCardInfo fetches a SellCardBean from salecard/detail,
 * and checkUserInfo posts to salecard/checkbundle; both are query-map POSTs returning RxJava
 * Observables. Each success callback takes the full BackResult rather than its payload, while
 * getFailed and netWorkError take no arguments.
 */
package com.quarelia.peafowl.ui.vipcard.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.ui.vipcard.bean.SellCardBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class SellCardContract {

    public interface View {

        void netWorkError();

        void getFailed();

        void getCardInfoSuccess(BackResult<SellCardBean> backResult);

        void checkUserInfoSuccess(BackResult<String> backResult);

    }

    public interface Api {
        //获取门店会卡
        @POST("salecard/detail")
        Observable<BackResult<SellCardBean>> getCardInfo(@QueryMap Map<String, String> map);

        @POST("salecard/checkbundle")
        Observable<BackResult<String>> checkUserInfo(@QueryMap Map<String, String> map);

    }
}
