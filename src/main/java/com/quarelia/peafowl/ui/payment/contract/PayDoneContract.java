/*
 * Declares the coupon lookup made after a payment: one POST endpoint that takes query-map options
 * and returns a BackResult holding coupons, and View callbacks for success with the coupon list or
 * failure.
 */
package com.quarelia.peafowl.ui.payment.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.coupon.CouponBean;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class PayDoneContract {


    public interface View {

        void success(ArrayList<CouponBean> couponBeen);

        void failed();

    }

    public interface Api {

        @POST("customerapp/coupon/findmarketingcouponwithbillingno")
        Observable<BackResult<ArrayList<CouponBean>>> checkCouponStatus(@QueryMap Map<String, String> options);


    }

}
