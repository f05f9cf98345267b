/*
 * Handles the WeChat login flow through a Retrofit service for WxLoginContract.Api: sending a
 * verification code, logging in, and binding a phone number. Each call runs on the io scheduler
 * and delivers to the main thread through a raw Subscriber, so onNext receives Object and casts it
 * to the BackResult type each handler expects. Login and binding share one loading dialog and one
 * view.failed() error callback. Sending the code uses no dialog and has its own failedVerify
 * callback.
 */
package com.quarelia.peafowl.ui.customer.presenter;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.comment.bean.WxLoginBean;
import com.quarelia.peafowl.ui.customer.contract.WxLoginContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class WxLoginPresenter {

    private WxLoginContract.View view;
    private WxLoginContract.Api api;
    private LoadingDialog2 tips;
    private String tipsMessage;

    public WxLoginPresenter(Context context,WxLoginContract.View view) {
        api = RetrofitClient.createService(WxLoginContract.Api.class);
        this.view = view;
        tips =new LoadingDialog2(context);
        tipsMessage = context.getResources().getString(R.string.tips_txt);
    }

    private void dismissTips() {
        // Success dismisses from both onNext and onCompleted, so this check makes the second call
        // do nothing.
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(Map<String,String> param){

        // No loading dialog for this call; the view gets successVerify or failedVerify.
        api.sendVerify(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failedVerify();
                    }

                    @Override
                    public void onNext(Object result) {
                        // The raw Subscriber gives an Object, which is cast to a raw BackResult
                        // before it is passed on unchanged.
                        handleResult((BackResult) result);
                    }

                    /**
                     * 处理响应数据
                     * @param result 响应数据
                     */
                    private void handleResult(BackResult result) {
                        view.successVerify(result);
                    }
                });
    }

    /**
     * 微信登录
     */
    public void wxLogin(Map<String,String> param){

        // The dialog is shown before subscribing and closed in onNext, onCompleted or onError,
        // whichever runs first.
        tips.show(tipsMessage);

        api.getWxLoginResult(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissTips();
                        // Login errors use the same view.failed() as binding errors, so the view
                        // cannot tell the two apart.
                        view.failed();
                    }

                    @Override
                    public void onNext(Object result) {
                        // The cast to BackResult<WxLoginBean> is unchecked, and the generic type
                        // is erased at runtime.
                        handleResult((BackResult<WxLoginBean>) result);
                    }

                    /**
                     * 处理响应数据
                     * @param result 响应数据
                     */
                    private void handleResult(BackResult<WxLoginBean> result) {
                        dismissTips();
                        view.loginSuccess(result);
                    }
                });
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(Map<String,String> param){

        // Binding reuses the shared dialog and the same dismiss-then-notify order as wxLogin.
        tips.show(tipsMessage);

        api.wxBindingPhone(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissTips();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception is logged before the dialog is dismissed and the generic
                        // failure is reported.
                        Log.e("DDD","e is "+e.toString());
                        dismissTips();
                        view.failed();
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((BackResult<UserInfoBean>) result);
                    }

                    /**
                     * 处理响应数据
                     * @param result 响应数据
                     */
                    private void handleResult(BackResult<UserInfoBean> result) {
                        // The dialog is dismissed before bindingSuccess receives the user-info
                        // result.
                        dismissTips();
                        view.bindingSuccess(result);
                    }
                });
    }
}
