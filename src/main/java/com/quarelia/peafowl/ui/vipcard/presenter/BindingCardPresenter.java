/*
 * Binds a VIP card and requests a verification code through a service interface built once per
 * presenter, then reports each outcome to the bound view. Both requests do their network work on
 * an IO thread and deliver their callbacks on the Android main thread, so the view calls and the
 * dialog dismiss happen there. Only the binding call shows the loading dialog; the code request
 * runs without it.
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.vipcard.contract.BindingCardContract;

import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BindingCardPresenter {
    private BindingCardContract.Api api = RetrofitClient.createService(BindingCardContract.Api.class);
    private BindingCardContract.View view;
    private LoadingDialog2 tips;
    /**
     * Read once in the constructor, so each bind reuses the same loading text instead of reading
     * resources on every call.
     */
    private String tipsText;

    public BindingCardPresenter(Context context, BindingCardContract.View view) {
        this.view = view;
        tips = new LoadingDialog2(context);
        tipsText = context.getResources().getString(R.string.tips_txt);
    }

    public void bindVipCard(Map<String, String> params){
        tips.show(tipsText);
        api.bindingVipCard(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<Map<String, String>>>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty string marks a failure of the request itself, while the
                        // non-success branch below passes the server's code, so the view can tell
                        // the two cases apart.
                        view.bindingCardFail("");
                        dismissLoading();
                    }

                    @Override
                    public void onNext(BackResult<Map<String, String>> result) {
                        dismissLoading();
                        // The comparison is written constant-first, so a response with no code
                        // does not throw; a null code falls to the failure branch.
                        if(AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())){
                            view.bindingCardSuccess(result);
                        }else{
                            view.bindingCardFail(result.getCode());
                        }
                    }
                });
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode(Map<String, String> params){
        api.getVerifyCode(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<String>>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.getVerifyCodeFail("");
                    }

                    @Override
                    public void onNext(BackResult<String> result) {
                        // The result code is handed on whatever its value, so the view decides
                        // whether it means success; a failed request instead gives an empty
                        // string.
                        view.getVerifyCodeSuccess(result.getCode());
                    }
                });
    }

    private void dismissLoading(){
        if(tips != null && tips.isShowing()){
            tips.dismiss();
        }
    }
}
