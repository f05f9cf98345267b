/*
 * Runs the bill lookup and scan requests on the IO scheduler and delivers results to the View on
 * the main thread, with a loading dialog shown for each request. A bill lookup succeeds only when
 * the response code equals AppConstant.BACK_CODE_SUCCESS's value. Any other code goes to
 * getbillInfoFail, and a request error passes an empty code. A scan passes any response object to
 * successScan without checking it; errors are logged and reported through failedScan.
 */
package com.quarelia.peafowl.ui.main;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MainPagePresenter {

    private MainPageContract.View view;
    private MainPageContract.Api api;
    private LoadingDialog2 tips;
    private String tipsText;

    /**
     * The context supplies the loading dialog and its text, read once here.
     */
    public MainPagePresenter(Context context, MainPageContract.View view) {
        this.api = RetrofitClient.createService(MainPageContract.Api.class);
        this.view = view;
        tips = new LoadingDialog2(context);
        tipsText = context.getResources().getString(R.string.tips_txt);
    }

    /**
     * Dismisses only if the dialog is showing, so the several callbacks that call it do not
     * dismiss it twice.
     */
    private void hideTips() {
        if (tips != null && tips.isLoadingShowing()) {
            tips.dismissLoading();
        }
    }

    public void requestBillInfo(HashMap<String, String> params) {
        tips.showLoading(tipsText);
        Observable<BackResult<BillItemBean>> response = api.getbillInfo(RequestParams.buildParams(params));
        response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<BillItemBean>>() {
                    @Override
                    public void onCompleted() {
                        // onNext has normally hidden the dialog already; this call does nothing
                        // then.
                        hideTips();
                    }
                    @Override
                    public void onError(Throwable e) {
                        hideTips();
                        // An empty code tells the view the request itself failed, as opposed to a
                        // server code.
                        view.getbillInfoFail("");
                    }
                    @Override
                    public void onNext(BackResult<BillItemBean> result) {
                        this.onBillResult(result);
                    }
                    public void onBillResult(BackResult<BillItemBean> result) {
                        hideTips();
                        // Comparing from the constant side means a null code is simply a failure,
                        // passed on as null.
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                            view.getbillInfoSuccess(result.getData());
                        } else {
                            view.getbillInfoFail(result.getCode());
                        }
                    }
                });
    }

    public void requestScan(Map<String, String> params) {
        // Unlike requestBillInfo, the loading dialog shows no text.
        tips.showLoading("");
        Observable<JsonObject> response = api.billingScan(RequestParams.buildParams(params));
        response.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("", "" + e.toString());
                        hideTips();
                        view.failedScan();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        this.onScanResult(jsonObject);
                    }

                    public void onScanResult(JsonObject obj) {
                        hideTips();
                        view.successScan(obj);
                    }
                });
    }
}
