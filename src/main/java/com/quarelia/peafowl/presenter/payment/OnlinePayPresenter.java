/*
 * Starts Alipay and WeChat Pay requests on behalf of an OnlinePayContract.View. Each public method
 * shows the shared loading dialog, passes the caller's map through RequestParams.buildParams to
 * the pay API, runs the call on the IO scheduler and handles the response on the main thread. Both
 * the error and the item callbacks hide the dialog before calling back into the view. The Alipay
 * path forwards the response map as it arrives, while the WeChat path reports success only when
 * the response code equals the success constant.
 */
package com.quarelia.peafowl.presenter.payment;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.PayRetrofitClient;
import com.quarelia.peafowl.data.model.payment.WeixinModel;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.payment.contract.OnlinePayContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: <获取微信参数></br>
 */
public class OnlinePayPresenter {
    /**
     * Taken from a static field on PayRetrofitClient rather than created per presenter, so every
     * instance uses the same service object.
     */
    private OnlinePayContract.Api api;
    private OnlinePayContract.View view;
    /**
     * One dialog per presenter, reused by both methods; if two requests overlap, the first
     * response to arrive hides it for both.
     */
    private LoadingDialog2 tipsDialog;
    private Context context;

    public OnlinePayPresenter(Context context, OnlinePayContract.View view) {
        api = PayRetrofitClient.api;
        this.context = context;
        this.view = view;
        tipsDialog = new LoadingDialog2(context);
    }

    /**
     * Checks isShowing so that a dialog already dismissed, for example by an earlier response, is
     * not dismissed again.
     */
    private void hideLoading() {
        if (tipsDialog != null && tipsDialog.isShowing()) tipsDialog.dismiss();
    }

    public void alipay(Map<String, String> map) {
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));

        // Unsubscribing on the IO scheduler keeps teardown of the network call off the main
        // thread.
        api.alipay(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        view.failedAliPay();
                    }

                    @Override
                    public void onNext(Map<String, String> middleResult) {
                        hideLoading();
                        // No code check is made here, so any response map, including one carrying
                        // a server-side failure, reaches successAliPay and the view must judge it.
                        view.successAliPay(middleResult);
                    }
                });
    }

    public void weixinPay(Map<String, String> map) {
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));

        api.weixinPay(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<WeixinModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        view.failedWeixinPay();
                    }

                    @Override
                    public void onNext(BackResult<WeixinModel> middleResult) {
                        hideLoading();
                        // The constant is the receiver, so a null code does not throw: a null or
                        // any other code goes to failedWeixinPay just like a transport error.
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(middleResult.getCode())) {
                            view.successWeixinPay(middleResult.getData());
                        } else {
                            view.failedWeixinPay();
                        }
                    }
                });
    }
}
