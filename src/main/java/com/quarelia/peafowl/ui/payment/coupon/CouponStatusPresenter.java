/*
 * Asks the server for the status of coupons and reports the outcome to a PayDoneContract.View.
 * loadCouponStatus builds the request from a parameter map, runs it on the IO scheduler and
 * delivers the result on the Android main thread. A response whose code equals the success
 * constant passes its coupon list to view.success. Any other code, and any error, calls
 * view.failed. After each outcome the loading dialog is dismissed if it is showing.
 */
package com.quarelia.peafowl.ui.payment.coupon;

import android.content.Context;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.payment.contract.PayDoneContract;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CouponStatusPresenter {
    private Context context;
    private LoadingDialog2 loadingDialog;
    /**
     * Created once per presenter during field initialization, before the constructor body runs.
     */
    private PayDoneContract.Api api = RetrofitClient.createService(PayDoneContract.Api.class);
    private PayDoneContract.View view;

    public CouponStatusPresenter(Context context, PayDoneContract.View view) {
        this.context = context;
        this.view = view;
        loadingDialog = new LoadingDialog2(context);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling it with no dialog open does
     * nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isLoadingShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    public void loadCouponStatus(Map<String, String> paramsMap) {
        api.checkCouponStatus(RequestParams.buildParams(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<ArrayList<CouponBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any error from the request stream ends up here, and the view gets
                        // failed() without the throwable.
                        view.failed();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BackResult<ArrayList<CouponBean>> couponResult) {
                        handleResult(couponResult);
                    }

                    // Called for each result on the main thread. The dialog is dismissed whether
                    // or not the code matched.
                    public void handleResult(BackResult<ArrayList<CouponBean>> result) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                            view.success(result.getData());
                        } else {
                            view.failed();
                        }

                        dismissLoadingDialog();
                    }
                });
    }

}
