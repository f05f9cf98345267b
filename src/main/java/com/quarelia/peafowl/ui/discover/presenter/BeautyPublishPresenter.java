/*
 * Fetches the tag list for a new post and submits the post, passing each outcome to
 * BeautyPublishContract.View. Both calls take a caller-built map and pass it through
 * RequestParams.buildParams. Each request runs on the RxJava io scheduler and calls back on the
 * Android main thread. The two methods treat server codes differently: loadTags checks for the
 * success code, while publish hands every response to the view.
 */
package com.quarelia.peafowl.ui.discover.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.discover.contract.BeautyPublishContract;
import com.quarelia.peafowl.ui.discover.contract.BeautyTagBean;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BeautyPublishPresenter {
    private BeautyPublishContract.View view;
    private BeautyPublishContract.Api api;

    public BeautyPublishPresenter(BeautyPublishContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(BeautyPublishContract.Api.class);
    }

    /**
     * Network failures go to netWorkError(), while a response whose code is not the success code
     * goes to failed(), so the view can tell the two apart.
     */
    public void loadTags(Map<String, String> param) {
        api.getBeautyTags(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<ArrayList<BeautyTagBean>>>() {
                    @Override
                    public void onNext(BackResult<ArrayList<BeautyTagBean>> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    public void handleResponse(BackResult<ArrayList<BeautyTagBean>> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // Only the tag list from getData() reaches the view.
                            view.successTags(s.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    /**
     * Every response reaches successPublish unchanged, whatever its code, so the view has to
     * inspect the code itself; only a transport error calls failed().
     */
    public void publish(Map<String, String> map) {
        api.beautyPublish(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<String>>() {
                    @Override
                    public void onNext(BackResult<String> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    public void handleResponse(BackResult<String> s) {
                        view.successPublish(s);
                    }
                });
    }
}
