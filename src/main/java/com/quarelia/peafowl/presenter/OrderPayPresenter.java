/*
 * Sends an order payment request and reports the result to an OrderPayView. payOrder shows a
 * loading dialog, runs the call on an io thread and delivers the result on the main thread.
 * onPayResult then dismisses the dialog and picks successPay or failedPay from the returned code.
 * A transport error goes straight to failedPay with null data.
 */
package com.quarelia.peafowl.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.PayRetrofitClient;
import com.quarelia.peafowl.data.model.payment.PayResultBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.payment.contract.OnlinePayContract;
import com.quarelia.peafowl.ui.payment.ui.OrderPayView;

import java.util.HashMap;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class OrderPayPresenter {
    /**
     * A shared client instance taken from PayRetrofitClient, not one built per presenter.
     */
    private OnlinePayContract.Api api = PayRetrofitClient.api;
    private OrderPayView view;
    private Context context;
    private LoadingDialog2 loadingDialog;

    public OrderPayPresenter(Context context,OrderPayView view) {
        this.context = context;
        this.view = view;
        loadingDialog = new LoadingDialog2(context);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * needRefresh reaches only the success callback, while isRetry reaches both callbacks. The
     * presenter stores neither, so each call carries its own flags.
     */
    public void payOrder(HashMap<String, String> params, final boolean needRefresh,final boolean isRetry) {
        loadingDialog.show(context.getResources().getString(R.string.tips_txt));
        api.orderPay(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<PayResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // No response body exists on this path, so the view must accept null data
                        // on failure.
                        view.failedPay(null, isRetry);
                    }

                    @Override
                    public void onNext(BackResult<PayResultBean> jsonResult) {
                        onPayResult(jsonResult, needRefresh, isRetry);
                    }
                });
    }
    private void onPayResult(BackResult<PayResultBean> jsonResult, boolean needRefresh, boolean isRetry) {
        dismissLoading();
        // The constant is the receiver of equals, so a null code from the server lands in
        // failedPay instead of throwing.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(jsonResult.getCode())) {
            view.successPay(jsonResult.getData(), needRefresh, isRetry);
        } else {
            view.failedPay(jsonResult.getData(), isRetry);
        }
    }
}
