/*
 * Runs the registration screen's two requests, fetching a registration code and submitting the
 * registration, through a Retrofit service for RegisterContract.Api. Work is subscribed on the io
 * scheduler, and callbacks reach the view on the main thread. Only register shows the loading
 * dialog, which is dismissed on completion, error or result. The code request reports success only
 * and ignores errors.
 */
package com.quarelia.peafowl.ui.customer.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.customer.contract.RegisterContract;

import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter {

    private RegisterContract.View view;
    private RegisterContract.Api api;
    private LoadingDialog2 tips;
    private String tipsMessage;

    public RegisterPresenter(Context context, RegisterContract.View view) {
        api = RetrofitClient.createService(RegisterContract.Api.class);
        this.view = view;
        tips =new LoadingDialog2(context);
        tipsMessage = context.getResources().getString(R.string.tips_txt);
    }
    private void dismissTips() {
        // The guard lets onNext and onCompleted both call this on one success without a second
        // dismiss.
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }

    /**
     * 获取注册验证码
     */
    public void getRegisterCode(Map<String, String> param) {
        // No dialog is shown and errors are dropped, so a failed code request leaves the view
        // without a callback.
        api.getRegisterCode(RequestParams.buildParams(param))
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
                        // Only the response code is passed on, not the whole result.
                        view.getVerifyCodeSuccess(result.getCode());
                    }
                });

    }

    /**
     * 注册
     */
    public void register(Map<String, String> param) {

        // The dialog is shown before the request is built and subscribed.
        tips.show(tipsMessage);

        api.getRegisterResult(RequestParams.buildParams(param))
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
                        // The failure reaches the view as the throwable's message text, which may
                        // be null.
                        view.registerFail(e.getMessage());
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
                        // The dialog is closed before registerSuccess so the view can move on
                        // without it.
                        dismissTips();
                        view.registerSuccess(result);
                    }
                });
    }

}
