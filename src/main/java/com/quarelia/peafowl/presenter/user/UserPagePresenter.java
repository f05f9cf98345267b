/*
 * Loads a user's profile page and that user's personal hot-circle posts through
 * UserPageContract.Api and reports the results to UserPageContract.View. The profile call goes
 * through BackResultMapper and hands the mapped JsonObject straight to the view. The post call
 * keeps the full BackResult and checks its code against BACK_CODE_SUCCESS itself. Both run on Rx's
 * io scheduler, call the view on the Android main thread, and show no loading dialog.
 */
package com.quarelia.peafowl.presenter.user;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.ui.userpage.contract.UserPageContract;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class UserPagePresenter {

    private UserPageContract.View view;
    private UserPageContract.Api api = RetrofitClient.createService(UserPageContract.Api.class);

    /**
     * The context argument is accepted but not kept.
     */
    public UserPagePresenter(Context context, UserPageContract.View view) {
        this.view = view;
    }

    public void loadUserPage(Map<String, String> params) {
        // The value emitted by BackResultMapper is cast to JsonObject in onNext.
        api.getUserPageData(RequestParams.buildParams(params)).map(new BackResultMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleUserPage((JsonObject) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error is written at error level under the same tag that handleUserPage uses
                // for the full response body.
                Log.e("userpage", e.toString());
                view.failed();
            }

            public void handleUserPage(JsonObject jsonObject) {
                Log.e("userpage", jsonObject.toString());
                view.success(jsonObject);
            }
        });
    }

    public void loadHotCirclePersonal(HashMap<String, String> params) {
        // Failures go two ways: an Rx error calls the page-level failed, while a non-success code
        // calls failedHotCirclePersonal.
        api.getHotCircleDataPersonal(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleResult((BackResult<Pager<BrautyHotCircleBean>>)o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.failed();
            }

            public void handleResult(BackResult<Pager<BrautyHotCircleBean>> result) {
                // A null code fails the equality check and counts as a failure.
                if(AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())){
                    view.successHotCirclePersonal(result.getData());
                }else{
                    view.failedHotCirclePersonal();
                }
            }
        });
    }
}
