/*
 * Runs three coupon requests through an api created by RetrofitClient, each subscribed on an io
 * thread with results delivered to the view on the main thread. The list load shows no progress
 * dialog, while the detail and share loads show the shared LoadingDialog2 before subscribing and
 * dismiss it on both result and error. Errors from the list and detail loads call netWorkError and
 * errors from the share load call failed. A success from either the detail or the share load goes
 * to successCouponDetail.
 */
package com.quarelia.peafowl.ui.coupon.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.coupon.contract.CouponContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CouponPresenter {
    private CouponContract.Api api;
    private CouponContract.View view;
    private Context context;
    /**
     * One dialog shared by the detail and share loads; if both run at once, the first to finish
     * dismisses it for both.
     */
    private LoadingDialog2 tipsDialog;

    public CouponPresenter(Context context, CouponContract.View view) {
        this.api = RetrofitClient.createService(CouponContract.Api.class);
        this.context = context;
        this.view = view;
        tipsDialog = new LoadingDialog2(context);
    }

    /**
     * Dismisses only when the dialog is showing, so the error and result paths can both call it
     * without checking.
     */
    private void dismissTips(){
        if (tipsDialog!=null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    public void loadCouponList(Map<String, String> params) {
        // Raw params are passed through RequestParams.buildParams before the call.
        api.getCouponList(RequestParams.buildParams(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    // Nothing to do on completion; every result goes through onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BackResult) o);
                    }

                    public void handleResult(BackResult<Pager<CouponBean>> result) {
                        view.success(result);
                    }
                });
    }

    public void loadCouponDetail(Map<String, String> params) {
        // Shown before the request starts, so it stays up until onNext or onError dismisses it.
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));
        api.getCouponDetail(RequestParams.buildParams(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissTips();
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BackResult) o);
                    }

                    public void handleResult(BackResult<CouponBean> result) {
                        dismissTips();
                        view.successCouponDetail(result);
                    }
                });
    }

    /**
     * Success reports through successCouponDetail, the same callback as loadCouponDetail, so the
     * view cannot tell the two results apart by callback; only the error path differs, calling
     * failed.
     */
    public void loadShareCoupon(Map<String, String> params){
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));
        api.getCouponByShare(RequestParams.buildParams(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissTips();
                        view.failed();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BackResult) o);
                    }

                    public void handleResult(BackResult<CouponBean> result) {
                        dismissTips();
                        view.successCouponDetail(result);
                    }
                });
    }
}
