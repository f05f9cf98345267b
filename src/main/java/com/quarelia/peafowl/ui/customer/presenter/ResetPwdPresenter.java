/*
 * Sends the password-reset request through a Retrofit service for ResetPwdContract.Api, subscribed
 * on the io scheduler and observed on the main thread. A loading dialog is shown before the call
 * and dismissed in whichever callback comes first. The result or the error message then goes to
 * the view.
 */
package com.quarelia.peafowl.ui.customer.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.customer.contract.ResetPwdContract;

import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ResetPwdPresenter {
    private ResetPwdContract.View view;
    private ResetPwdContract.Api api;
    private LoadingDialog2 tips;
    private String tipsMessage;

    public ResetPwdPresenter(Context context, ResetPwdContract.View view) {
        api = RetrofitClient.createService(ResetPwdContract.Api.class);
        this.view = view;
        tips =new LoadingDialog2(context);
        tipsMessage = context.getResources().getString(R.string.tips_txt);
    }

    private void dismissTips(){
        // Skips the dismiss when the dialog is already closed, because success calls this from
        // both onNext and onCompleted.
        if (tips != null && tips.isShowing()){
            tips.dismiss();
        }
    }

    /**
     * 重置密码
     */
    public void resetPassword(Map<String, String> param) {

        tips.show(tipsMessage);

        api.resetPwdResult(RequestParams.buildParams(param))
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
                        // On failure the view receives the exception message, which can be null.
                        view.resetFailFail(e.getMessage());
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
                        // The dialog is dismissed before resetPwdSuccess so it is gone when the
                        // view reacts.
                        dismissTips();
                        view.resetPwdSuccess(result);
                    }
                });
    }
}
