/*
 * Requests a star state using a caller-built map and forwards the response data to
 * StarStateContract.View. The call runs on the RxJava io scheduler and reports on the Android main
 * thread. Failures of either kind, transport errors or a non-success code, call view.failed().
 */
package com.quarelia.peafowl.ui.discover.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.discover.contract.StarStateContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class StarStatePresenter {
    private StarStateContract.View view;
    private StarStateContract.Api api;

    public StarStatePresenter(StarStateContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(StarStateContract.Api.class);
    }

    /**
     * The result is typed as Object, so the view has to cast or inspect it to use the state.
     */
    public void loadStarState(Map map) {
        api.getStarState(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Object>>() {
                    @Override
                    public void onNext(BackResult<Object> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    public void handleResponse(BackResult<Object> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // Only the data passes to the view; on success the code is dropped.
                            view.successStarState(s.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }
}
