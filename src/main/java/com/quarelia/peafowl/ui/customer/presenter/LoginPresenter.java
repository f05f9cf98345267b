/*
 * Runs the login screen's three requests: fetching a quick-login code, quick login by code, and
 * login by password. Each follows the same RxJava path, with the call on the io scheduler and
 * callbacks to LoginContract.View on the main thread. The two login calls show a loading dialog
 * that their terminal callbacks or result handler dismiss. The code request uses no dialog but
 * reports failure to the view both on error and on a null result.
 */
package com.quarelia.peafowl.ui.customer.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.customer.contract.LoginContract;

import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter {

    private LoginContract.View view;
    private LoginContract.Api api;
    private LoadingDialog2 tips;
    private String tipsMessage;

    public LoginPresenter(Context context,LoginContract.View view) {
        api = RetrofitClient.createService(LoginContract.Api.class);
        this.view = view;
        tips =new LoadingDialog2(context);
        tipsMessage = context.getResources().getString(R.string.tips_txt);
    }

    /**
     * Called from both onNext and onCompleted on success, so the isShowing check makes the second
     * call do nothing.
     */
    private void dismissTips() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }

    /**
     * 获取快速登录验证码
     */
    public void getQuickLoginCode(Map<String,String> param){

       api.getQucikLoginCode(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.getVerifyCodeFail();
                    }

                    @Override
                    public void onNext(BackResult<String> result) {
                        handleResult(result);
                    }

                    /**
                     * 处理响应数据
                     * @param result 响应数据
                     */
                    private void handleResult(BackResult<String> result) {
                        // This is the only handler in the file that checks for a null result, and
                        // a null result is reported the same way as a network error.
                        if (null != result) {
                            view.getVerifyCodeSuccess(result.getCode());
                        }else {
                            view.getVerifyCodeFail();
                        }
                    }
                });
    }

    /**
     * 快速登录
     */
    public void quickLogin(Map<String,String> param){

        // The dialog appears before the request starts so that it also covers the io-thread wait.
        tips.show(tipsMessage);

        api.getQuickLoginResult(RequestParams.buildParams(param))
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
                        // Here the view is told of the failure before the dialog closes. onError
                        // and onCompleted never both run, so the dialog is dismissed once on this
                        // path.
                        view.quickLoginFail();
                        dismissTips();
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
                        // Dismissing first means that anything the view opens on success does not
                        // sit under the loading dialog.
                        dismissTips();
                        view.quickLoginSuccess(result);
                    }
                });
    }

    /**
     * 登录
     */
    public void login(Map<String, String> param) {

        tips.show(tipsMessage);

        api.getLoginResult(RequestParams.buildParams(param))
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

                        // As with quick login, the view is notified before the dialog is dismissed
                        // on failure.
                        view.loginFail();
                        dismissTips();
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
                        dismissTips();
                        view.loginSuccess(result);
                    }
                });
    }

}
