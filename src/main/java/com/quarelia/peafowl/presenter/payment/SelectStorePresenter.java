/*
 * Fetches the store list for a selection screen. The caller's map goes through
 * RequestParams.buildParams to a service created from SelectStoreContract.Api, the call runs on
 * the IO scheduler, and the view is updated on the main thread. No loading dialog is shown. A
 * response whose code equals the success constant passes its list to getStoreSuccess; any other
 * code, and any transport error, ends in getStoreFail.
 */
package com.quarelia.peafowl.presenter.payment;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.payment.StoreBean;
import com.quarelia.peafowl.ui.vipcard.contract.SelectStoreContract;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: <获取门店列表></br>
 */
public class SelectStorePresenter {
    private SelectStoreContract.View view;
    private SelectStoreContract.Api api;

    public SelectStorePresenter(SelectStoreContract.View view) {
        // A new service is created for each presenter instance instead of using a shared client
        // field.
        api = RetrofitClient.createService(SelectStoreContract.Api.class);
        this.view = view;
    }

    public void loadSelectStoreList(Map<String, String> map) {
        api.getSelectStoreList(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<ArrayList<StoreBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.getStoreFail();
                    }

                    @Override
                    public void onNext(BackResult<ArrayList<StoreBean>> result) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                            // Only the data list is passed on; the code has already been checked
                            // here, so the view does not see it.
                            view.getStoreSuccess(result.getData());
                        } else {
                            view.getStoreFail();
                        }
                    }
                });
    }
}
