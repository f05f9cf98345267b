package com.quarelia.peafowl.presenter.userinfo;

import android.content.Context;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.setting.contract.SettingContract;
import com.quarelia.peafowl.ui.setting.view.UserInfoCallback;
import com.quarelia.peafowl.ui.userpage.contract.UserInfoContract;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the profile ("customer/userpage") and saves it ("customer/update") for the older profile
 * screen.
 */
public class UserInfoPresenter {
    private UserInfoCallback callback;
    private UserInfoContract.Api infoApi = RetrofitClient.createService(UserInfoContract.Api.class);
    private SettingContract.Api saveApi = RetrofitClient.createService(SettingContract.Api.class);

    public UserInfoPresenter(Context context, UserInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * The profile map goes to onInfoLoaded; a transport error goes to onLoadFailed.
     */
    public void loadUserInfo(final Map<String, String> params) {
        callback.onRequestStart(params);
        infoApi.getUserInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Map<String, String>>>() {
                    @Override
                    public void onNext(BackResult<Map<String, String>> result) {
                        callback.onInfoLoaded(result.getData());
                    }

                    @Override
                    public void onCompleted() {
                        callback.onRequestFinish(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onRequestFinish(params);
                        callback.onLoadFailed();
                    }
                });
    }

    /**
     * The reply map, holding "code", goes to onSubmitResult; a transport error gives it null.
     */
    public void updateUserInfo(final Map<String, String> params) {
        callback.onRequestStart(params);
        saveApi.savCusInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> data) {
                        callback.onSubmitResult(data);
                    }

                    @Override
                    public void onCompleted() {
                        callback.onRequestFinish(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onRequestFinish(params);
                        callback.onSubmitResult(null);
                    }
                });
    }
}
