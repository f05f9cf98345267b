/*
 * Sends the beauty show requests through a Retrofit service built from BeautyContract.Api, and
 * reports each reply to the BeautyContract.View given at construction. Every method wraps the
 * caller's params with RequestParams.buildParams, subscribes on the io scheduler and delivers on
 * the Android main thread, so view callbacks run on the UI thread. The list and detail loads
 * compare the reply code with BACK_CODE_SUCCESS, then call success with the data or call failed.
 * Transport errors call netWorkError, except in publish, where they call failed.
 */
package com.quarelia.peafowl.ui.discover.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;
import com.quarelia.peafowl.ui.discover.contract.BeautyContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter of the beauty show screens: list, detail, delete and publish. Delete and publish hand
 * the bare reply map to the view, which checks its code itself.
 */
public class BeautyPresenter {
    /**
     * Held for the presenter's whole life, and called on the main thread by each subscriber.
     */
    private BeautyContract.View view;
    private BeautyContract.Api api;

    public BeautyPresenter(BeautyContract.View view) {
        this.view = view;
        // The service is created once per presenter and reused by all four requests.
        api = RetrofitClient.createService(BeautyContract.Api.class);
    }

    public void getBeautyInfo(Map<String, String> params) {
        // io() runs the request off the UI thread and mainThread() moves the callbacks back so
        // they can touch views. Unsubscribing also happens on io().
        api.getBeautyInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<BeautyBean>>() {
                    @Override
                    public void onNext(BackResult<BeautyBean> s) {
                        handleResponse(s);
                    }

                    // Nothing is left to do after the single reply, because onNext has already
                    // reported it.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure before a usable reply, such as no network or a body that
                        // cannot be parsed, ends here instead of in onNext.
                        view.netWorkError();
                    }

                    public void handleResponse(BackResult<BeautyBean> s) {
                        // Calling equals on the constant means a reply with a null code counts as
                        // a failure instead of throwing.
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.success(s.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getBeautyInfo, but passes BeautyDetailBean data to success.
     */
    public void loadDetail(Map<String, String> params) {
        api.beautyDetailData(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<BeautyDetailBean>>() {
                    @Override
                    public void onNext(BackResult<BeautyDetailBean> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    public void handleResponse(BackResult<BeautyDetailBean> s) {
                        // The same code check as the list load: any code other than
                        // BACK_CODE_SUCCESS goes to failed.
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.success(s.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    public void delete(Map<String, String> params) {
        api.deleteShowBeauty(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> s) {
                        view.successDel(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A delete that never gets a reply reports netWorkError, the same as the
                        // loads.
                        view.netWorkError();
                    }
                });
    }

    public void publish(Map<String, String> params) {
        api.beautyPublish(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> s) {
                        view.successPublish(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other three requests, a transport error here reports failed
                        // rather than netWorkError. The view therefore gets the same call as for a
                        // refused load code.
                        view.failed();
                    }
                });
    }
}
