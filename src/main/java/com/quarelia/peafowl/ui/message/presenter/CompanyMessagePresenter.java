/*
 * Loads the company message list and the detail of one company message, reporting each result to a
 * CompanyMessageContract.View. Both calls build parameters with RequestParams.buildParams, run on
 * the io scheduler and deliver on the main thread. A reply whose code matches BACK_CODE_SUCCESS
 * hands its data to successCompanyMessage or successCompanyMessageDetail. Any other code calls
 * failed, and an error in the call itself calls netWorkError. Besides the api and the view, the
 * presenter keeps no state; each call makes its own subscription.
 */
package com.quarelia.peafowl.ui.message.presenter;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageBean;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageItemBean;
import com.quarelia.peafowl.ui.message.contract.CompanyMessageContract;

import java.util.ArrayList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CompanyMessagePresenter {

    private CompanyMessageContract.Api api;
    private CompanyMessageContract.View view;

    /**
     * The context argument is not stored; only the service and the view are kept.
     */
    public CompanyMessagePresenter(Context context, CompanyMessageContract.View view) {
        this.api = RetrofitClient.createService(CompanyMessageContract.Api.class);
        this.view = view;
    }

    public void loadCompanyMessage(Map<String, String> map) {
        // onNext casts each emitted object to BackResult and passes it to handleResult, whose
        // generic type fixes the data as a list of CompanyMessageBean.
        api.getCompanyMessage(RequestParams.buildParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                // The list call logs its error before telling the view, so a failed list request
                // leaves a trace in the log.
                Log.e("DDD", "E is " + e.toString());

                view.netWorkError();
            }

            @Override
            public void onNext(Object tBackResult) {
                handleResult((BackResult) tBackResult);
            }

            public void handleResult(BackResult<ArrayList<CompanyMessageBean>> result) {
                if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                    view.successCompanyMessage(result.getData());
                } else {
                    view.failed();
                }
            }
        });
    }

    public void loadCompanyMessageDetail(Map<String, String> map) {
        // As with the list, only a reply whose code matches BACK_CODE_SUCCESS reaches
        // successCompanyMessageDetail; any other code calls failed.
        api.getCompanyMessageDetail(RequestParams.buildParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.netWorkError();
            }

            @Override
            public void onNext(Object tBackResult) {
                handleDetailResult((BackResult) tBackResult);
            }

            // The data passed on is typed as a list of CompanyMessageItemBean rather than
            // CompanyMessageBean.
            public void handleDetailResult(BackResult<ArrayList<CompanyMessageItemBean>> result) {
                if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                    view.successCompanyMessageDetail(result.getData());
                } else {
                    view.failed();
                }
            }
        });
    }
}
