/*
 * Loads content for a topic screen: a page of circle posts and a list of topic tabs, each reported
 * to BeautyTopicContract.View. Parameters come from the caller and go through
 * RequestParams.buildParams. Requests run on the RxJava io scheduler, and callbacks arrive on the
 * Android main thread. Both methods send transport errors and any non-success code to
 * view.failed(), so the view cannot tell which request failed or why.
 */
package com.quarelia.peafowl.ui.discover.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;
import com.quarelia.peafowl.ui.discover.contract.BeautyTopicContract;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BeautyTopicPresenter {
    private BeautyTopicContract.View view;
    private BeautyTopicContract.Api api;

    public BeautyTopicPresenter(BeautyTopicContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(BeautyTopicContract.Api.class);
    }

    /**
     * 请求话题列表
     */
    public void loadTopicList(Map params) {
        // params is a raw Map, so its key and value types are not checked at compile time.
        api.getTopicList(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Pager<BrautyHotCircleBean>>>() {
                    @Override
                    public void onNext(BackResult<Pager<BrautyHotCircleBean>> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    public void handleResponse(BackResult<Pager<BrautyHotCircleBean>> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // Unwraps two levels, the Pager from getData() and then its
                            // getResult() list, so only the list reaches the view and the Pager's
                            // other fields are not passed on.
                            view.successTopicList(s.getData().getResult());
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    /**
     * 请求话题标签
     */
    public void loadTopicTabList(Map<String, String> map) {
        api.getTopicTabList(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<ArrayList<HotTopicBean>>>() {
                    @Override
                    public void onNext(BackResult<ArrayList<HotTopicBean>> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    public void handleResponse(BackResult<ArrayList<HotTopicBean>> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // Unlike the post list, the whole BackResult is handed to the view
                            // here.
                            view.successTopicTabList(s);
                        } else {
                            view.failed();
                        }
                    }
                });
    }
}
