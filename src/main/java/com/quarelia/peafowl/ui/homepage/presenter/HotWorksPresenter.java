/*
 * Loads the hot modelling types for the home page's hot works section. loadHotWorks sends an empty
 * parameter map through RequestParams.buildParams, subscribes on the io scheduler and observes on
 * the main thread. handleHotWorks then passes the whole BackResult to successHot when its code
 * matches BACK_CODE_SUCCESS. It calls failed() for any other code and for a request error.
 */
package com.quarelia.peafowl.ui.homepage.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.homepage.HotModellingTypeBean;
import com.quarelia.peafowl.ui.homepage.contract.HotWorksContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class HotWorksPresenter {

    private HotWorksContract.Api api;
    private HotWorksContract.View view;

    public HotWorksPresenter(HotWorksContract.View view){
        this.api = RetrofitClient.createService(HotWorksContract.Api.class);
        this.view = view;
    }

    public void loadHotWorks(){
        HashMap<String, String> mParams = new HashMap<>();
        Map<String, String> requestParams = RequestParams.buildParams(mParams);
        api.getModellingTypeData(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber delivers an Object, so this cast expects the service
                        // to return a BackResult holding a list of HotModellingTypeBean.
                        handleHotWorks((BackResult<ArrayList<HotModellingTypeBean>>) o);
                    }
                });
    }

    private void handleHotWorks(BackResult<ArrayList<HotModellingTypeBean>> result){
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())){
            view.successHot(result);
        }else {
            view.failed();
        }
    }
}
