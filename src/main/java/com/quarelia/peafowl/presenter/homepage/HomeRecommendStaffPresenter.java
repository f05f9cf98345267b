/*
 * Fetches one page of recommended staff through HomeRecommendStaffContract.Api and passes the
 * outcome to the contract's View. The caller's params go through RequestParams.buildParams, the
 * request runs on the io scheduler and results arrive on the main thread. The API service is
 * created once, in the constructor, and reused by every request from this presenter.
 */
package com.quarelia.peafowl.presenter.homepage;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.homepage.RecommendResultBean;
import com.quarelia.peafowl.ui.homepage.contract.HomeRecommendStaffContract;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one page of recommended staff for the home gallery. Request errors go to view.failed();
 * every delivered result goes to successRecommendStaff, which reads the code itself.
 */
public class HomeRecommendStaffPresenter {

    private HomeRecommendStaffContract.Api api;
    private HomeRecommendStaffContract.View view;

    public HomeRecommendStaffPresenter(HomeRecommendStaffContract.View view) {
        this.api = RetrofitClient.createService(HomeRecommendStaffContract.Api.class);
        this.view = view;
    }

    public void requestRecommendStaff(Map<String, String> params) {
        api.getRecommendStaff(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<RecommendResultBean>>() {
                    // Completion does nothing, so the view hears only from successRecommendStaff
                    // or failed.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    @Override
                    public void onNext(BackResult<RecommendResultBean> result) {
                        view.successRecommendStaff(result);
                    }
                });
    }
}
