/*
 * Sends a purchase request built from the caller's map and hands the resulting BuyBean to
 * PurchaseContract.View on success. The request runs on the RxJava io scheduler, and its callbacks
 * arrive on the Android main thread. No progress UI is shown while it is in flight.
 */
package com.quarelia.peafowl.ui.discover.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.discover.bean.BuyBean;
import com.quarelia.peafowl.ui.discover.contract.PurchaseContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PurchasePresenter {
    private PurchaseContract.View view;
    private  PurchaseContract.Api api;

    public PurchasePresenter(PurchaseContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(PurchaseContract.Api.class);
    }

    /**
     * The map is not checked here; whatever keys the caller supplies go through
     * RequestParams.buildParams to toBuy.
     */
    public void buy(Map map) {
        api.toBuy(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<BuyBean>>() {
                    @Override
                    public void onNext(BackResult<BuyBean> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error and a non-success code both end in failedBuy(), with
                        // no detail passed on.
                        view.failedBuy();
                    }

                    public void handleResponse(BackResult<BuyBean> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // Only getData() reaches the view, not the code or the rest of the
                            // BackResult.
                            view.successBuy(s.getData());
                        } else {
                            view.failedBuy();
                        }
                    }
                });
    }
}
