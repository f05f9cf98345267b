/*
 * Declares the coupon screen's view callbacks and a Retrofit service whose three POST calls each
 * send their parameters as a query map and return an RxJava Observable of a BackResult wrapper.
 */
package com.quarelia.peafowl.ui.coupon.contract;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.coupon.CouponBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class CouponContract {
    /**
     * Callbacks a screen implements to receive a page of coupons, a single coupon, or a failure or
     * network-error signal.
     */
    public interface View {
        void success(BackResult<Pager<CouponBean>> result);
        void successCouponDetail(BackResult<CouponBean> result);
        void failed();
        void netWorkError();
    }

    public interface Api {
        @POST("customerapp/coupon/list")
        Observable<BackResult<Pager<CouponBean>>> getCouponList(@QueryMap Map<String, String> params);
        @POST("customerapp/coupon/detail")
        Observable<BackResult<CouponBean>> getCouponDetail(@QueryMap Map<String, String> params);
        @POST("coupon/getbyshare")
        Observable<BackResult<CouponBean>> getCouponByShare(@QueryMap Map<String, String> params);
    }
}
