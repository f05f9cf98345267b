/*
 * Loads the home page hot-and-fashion list. loadHotAndFashion sends an empty parameter map through
 * RequestParams.buildParams, runs the request on the io scheduler and handles the response on the
 * main thread. A success code passes only the unwrapped data list to the view. A different code,
 * or an error in the request, calls FailedHotAndFashion.
 */
package com.quarelia.peafowl.ui.homepage.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.homepage.HomeHotAndFashionBean;
import com.quarelia.peafowl.ui.homepage.contract.HomeHotAndFashionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class HotAndFashionPresenter {

    private HomeHotAndFashionContract.Api api;
    private HomeHotAndFashionContract.View view;

    public HotAndFashionPresenter(HomeHotAndFashionContract.View view){
        this.api = RetrofitClient.createService(HomeHotAndFashionContract.Api.class);
        this.view = view;
    }

    public void loadHotAndFashion(){
        HashMap<String, String> mParams = new HashMap<>();
        // The map starts empty, so the request carries only what buildParams adds.
        Map<String, String> requestParams = RequestParams.buildParams(mParams);
        api.getHotAndFashion(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.FailedHotAndFashion();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber delivers an Object, which is cast to a BackResult
                        // holding a list of HomeHotAndFashionBean.
                        handleResult((BackResult<ArrayList<HomeHotAndFashionBean>>) o);
                    }
                });
    }

    private void handleResult(BackResult<ArrayList<HomeHotAndFashionBean>> result){
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())){
            // The view receives result.getData() rather than the whole BackResult, so the response
            // code is not passed on.
            this.view.successHotAndFashion(result.getData());
        }else
            this.view.FailedHotAndFashion();
    }
}
