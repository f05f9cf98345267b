/*
 * Fetches home page slides and recommended staff through a Retrofit service created from
 * HomePageContract.Api. Each load builds its query with RequestParams.buildParams, runs the
 * request on the io scheduler and delivers the result on the Android main thread. There the view
 * gets either a success callback or failed(). Both loads report errors through the same failed()
 * method, so that call alone does not tell the view which request failed.
 */
package com.quarelia.peafowl.ui.homepage.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.homepage.RecommendResultBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;
import com.quarelia.peafowl.ui.homepage.contract.HomePageContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class HomePresenter {

    private HomePageContract.Api api;
    private HomePageContract.View view;

    public HomePresenter(HomePageContract.View view){
        this.api = RetrofitClient.createService(HomePageContract.Api.class);
        this.view = view;
    }

    public void loadSlides(){
        HashMap<String, String> mParams = new HashMap<>();
        // Slides are always requested with modelId "1".
        mParams.put("modelId","1");
        Map<String, String> requestParams = RequestParams.buildParams(mParams);
        api.getSlideData(requestParams)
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
                        handleSlides((BackResult<ArrayList<SlideBean>>) o);
                    }
                });
    }

    private void handleSlides(BackResult<ArrayList<SlideBean>> result){
        // Only a code equal to BACK_CODE_SUCCESS counts as success; any other code is handled the
        // same way as a request error.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())){
            view.successSlide(result);
        }else {
            view.failed();
        }
    }

    public void loadRecommendStaff(Map<String, String> mParams){
        Map<String, String> requestParams = RequestParams.buildParams(mParams);
        api.getRecommendStaff(requestParams)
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
                        handleRecommendStaff((BackResult<RecommendResultBean>) o);
                    }
                });
    }

    /**
     * Unlike slides, this path checks no code. Every delivered response goes to
     * successRecommendStaff, and the view must inspect the code itself.
     */
    private void handleRecommendStaff(BackResult<RecommendResultBean> result){
        view.successRecommendStaff(result);
    }
}
