/*
 * Submits a chosen nickname and fetches a random suggestion through AddNickNameContract.Api,
 * passing each server result code to AddNickNameContract.View. Both calls convert the caller's map
 * with RequestParams.buildParams, run the request on Rx's io scheduler and deliver results on the
 * Android main thread. Only submitNickName shows the loading dialog, and its message is read once
 * in the constructor.
 */
package com.quarelia.peafowl.presenter.user;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.userpage.contract.AddNickNameContract;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class AddNickNamePresenter {
    private LoadingDialog2 loadingDialog;
    private String tipsText;
    private AddNickNameContract.View view;
    private AddNickNameContract.Api api = RetrofitClient.createService(AddNickNameContract.Api.class);
    public AddNickNamePresenter(Context context, AddNickNameContract.View view) {
        this.view = view;
        loadingDialog = new LoadingDialog2(context);
        // Read once here, so the presenter itself keeps no Context field.
        tipsText = context.getResources().getString(R.string.tips_txt);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void submitNickName(Map<String, String> params) {
        loadingDialog.show(tipsText);
        // No BackResultMapper: onNext sees the full BackResult and forwards its code without
        // checking it, so the view decides what the code means.
        api.setNickName(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Observer(){
            @Override
            public void onNext(Object o) {
                handleResult((BackResult<JsonNull>)o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // An Rx error carries no BackResult, so no server code is available to pass here.
                view.setNickNameFailed("");
            }

            public void handleResult(BackResult<JsonNull> result) {
                dismissLoading();
                view.setNickNameSuccess(result.getCode());
            }
        });
    }

    public void fetchRandomNickName(Map<String, String> params) {
        // No dialog is shown for this lookup; the view receives both the result code and the
        // JsonPrimitive payload.
        api.getRandomNickName(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Observer(){
            @Override
            public void onNext(Object o) {
                handleResult((BackResult<JsonPrimitive>) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every failure in this chain ends here and is reported only to the view; nothing
                // is retried.
                view.getRandomNickNameFailed("");
            }

            public void handleResult(BackResult<JsonPrimitive> result) {
                view.getRandomNickNameSuccess(result.getCode(), result.getData());
            }
        });
    }
}
