/*
 * Declares the Retrofit POST blog/buyBlogSale and its view callbacks; success receives the BuyBean
 * unwrapped from the BackResult, and failure takes no arguments.
 */
package com.quarelia.peafowl.ui.discover.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.ui.discover.bean.BuyBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class PurchaseContract {
    public interface View{
        void successBuy(BuyBean buyBean);
        void failedBuy();
    }

    public interface Api{
        @POST("blog/buyBlogSale")
        Observable<BackResult<BuyBean>> toBuy(@QueryMap Map<String, String> params);
    }
}
