/*
 * Asks the server for the outcome of a WeChat or Alipay payment and reports it to a
 * CheckPayResultView. Each check shows a LoadingDialog that is built once from the activity, runs
 * the request on the IO scheduler and handles results on the main thread. The dialog is dismissed
 * in onCompleted as well as in onNext and onError, so it closes even when the stream ends without
 * an item. WeChat checks compare the response code with the success constant; Alipay checks
 * forward whatever result arrives.
 */
package com.quarelia.peafowl.presenter.payment;

import android.app.Activity;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.dialog.LoadingDialog;
import com.quarelia.peafowl.data.api.PayRetrofitClient;
import com.quarelia.peafowl.ui.payment.contract.OnlinePayContract;
import com.quarelia.peafowl.ui.payment.ui.CheckPayResultView;
import com.google.gson.JsonObject;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: <支付结果查询presenter></br>
 */
public class OnlinePayResultPresenter {

    private OnlinePayContract.Api api;
    private CheckPayResultView view;
    /**
     * Built once with a fixed message, so every check shows the same text.
     */
    private LoadingDialog loadingDialog;

    public OnlinePayResultPresenter(Activity activity, CheckPayResultView view) {
        api = PayRetrofitClient.api;
        this.view = view;
        // The activity is used only to build the dialog and look up its message; it is not kept as
        // a field.
        loadingDialog = new LoadingDialog(activity, activity.getResources().getString(R.string.tips_txt));
    }

    public void checkWeixinPayResult(Map<String, String> map) {
        loadingDialog.show();

        api.checkWeiXinPayResult(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        // On a normal response the dialog is dismissed in onNext and then again
                        // here.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told of the failure before the dialog is dismissed, the
                        // reverse of the order used in OnlinePayPresenter.
                        view.failedCheckWeixinPayResult();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(BackResult<JsonObject> middleResult) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(middleResult.getCode())) {
                            // The whole BackResult is passed on, not just its data, so the view
                            // receives the code together with the JsonObject payload.
                            view.successCheckWeixinPayResult(middleResult);
                        } else {
                            view.failedCheckWeixinPayResult();
                        }
                        loadingDialog.dismiss();
                    }
                });
    }

    public void checkAliPayResult(Map<String, String> map) {
        loadingDialog.show();

        api.checkAliResult(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failedAliPayResult();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(BackResult<JsonObject> middleResult) {
                        // There is no code check, so a non-success code still arrives at
                        // successAliPayResult and the view has to inspect it.
                        view.successAliPayResult(middleResult);
                        loadingDialog.dismiss();
                    }
                });
    }
}
