/*
 * Runs the two forgot-password requests, fetching a verification code and confirming it, through a
 * Retrofit service built from ForgotPwdContract.Api. Each request is subscribed on the io
 * scheduler, and its results are delivered to the view on the Android main thread. Confirming
 * shows a loading dialog first, and it is dismissed on completion, on error or when the result
 * arrives. Fetching the code shows no dialog and reports nothing on error.
 */
package com.quarelia.peafowl.ui.customer.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.customer.contract.ForgotPwdContract;

import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ForgotPwdPresenter {

    private ForgotPwdContract.View view;
    private ForgotPwdContract.Api api;
    private LoadingDialog2 tips;
    private String tipsMessage;

    public ForgotPwdPresenter(Context context, ForgotPwdContract.View view) {
        api = RetrofitClient.createService(ForgotPwdContract.Api.class);
        this.view = view;
        tips = new LoadingDialog2(context);
        // The dialog text is loaded once here and reused for every request.
        tipsMessage = context.getResources().getString(R.string.tips_txt);
    }

    private void dismissTips() {
        // A successful call dismisses the dialog in onNext and again in onCompleted, so this check
        // keeps the second dismiss from acting on a closed dialog.
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }

    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(Map<String, String> param) {
        // Errors are ignored, so the view hears back only on success, receiving the response code.
        api.getVerifyCode(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<UserInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BackResult<UserInfoBean> result) {
                        handleResult(result);
                    }

                    /**
                     * 处理响应数据
                     * @param result 响应数据
                     */
                    private void handleResult(BackResult<UserInfoBean> result) {
                        view.getVerifyCodeSuccess(result.getCode());
                    }
                });
    }

    /**
     * 忘记密码第一步
     */
    public void confirmVerifyCode(Map<String, String> param) {

        // The dialog is shown before subscribing so that it covers the whole request.
        tips.show(tipsMessage);

        api.confirmVerifyCode(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<UserInfoBean>>() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissTips();
                        // The view receives the throwable's message, which can be null for
                        // exceptions created without one.
                        view.confirmVerifyCodeFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BackResult<UserInfoBean> result) {
                        handleResult(result);
                    }

                    /**
                     * 处理响应数据
                     * @param result 响应数据
                     */
                    private void handleResult(BackResult<UserInfoBean> result) {
                        // The dialog is closed before the view is notified, so it is gone when the
                        // view reacts.
                        dismissTips();
                        view.confirmVerifyCodeSuccess(result);
                    }
                });
    }
}
