/*
 * Loads discover-page data through a Retrofit service: slides, hot topics, and paged circle posts
 * (hot, liked, or one user's). Each result is reported to one BeautyHotContract.View. Every method
 * builds a string map, passes it through RequestParams.buildParams, runs the call on the RxJava io
 * scheduler and calls the view on the Android main thread. A response counts as success only when
 * its code equals AppConstant.BACK_CODE_SUCCESS. Other codes and transport errors go to a failure
 * callback that differs from method to method. Subscriptions are not stored, so no request is
 * cancelled and calls may overlap.
 */
package com.quarelia.peafowl.ui.discover.presenter;

import android.text.TextUtils;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;
import com.quarelia.peafowl.data.model.homepage.SlideBean;
import com.quarelia.peafowl.ui.discover.contract.BeautyHotContract;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BeautyHotPresenter {
    /**
     * Gets every callback on the main thread and is held for the presenter's whole lifetime.
     */
    private BeautyHotContract.View view;
    /**
     * Created once in the constructor by RetrofitClient.createService and shared by all load
     * methods.
     */
    private BeautyHotContract.Api api;

    public BeautyHotPresenter(BeautyHotContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(BeautyHotContract.Api.class);
    }

    /**
     * 请求轮播图数据
     */
    public void loadSlides() {
        HashMap<String, String> map = new HashMap<>();
        // A fixed modelId value is sent with every slide request, since this method takes no
        // arguments.
        map.put("modelId", "2");
        // subscribeOn keeps the network call off the main thread; observeOn moves onNext and
        // onError onto the main thread so the view can update widgets.
        api.getSlideData(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<ArrayList<SlideBean>>>() {
                    @Override
                    public void onNext(BackResult<ArrayList<SlideBean>> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors and a non-success code both end in
                        // view.failed(), so the view cannot tell them apart.
                        view.failed();
                    }

                    public void handleResponse(BackResult<ArrayList<SlideBean>> s) {
                        // The constant is the receiver of equals, so a null code falls to failed()
                        // instead of throwing.
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // The whole BackResult, not just its data, is handed to the view.
                            view.successSlide(s);
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    /**
     * 请求热门话题数据
     */
    public void loadHotTopics() {
        HashMap<String, String> map = new HashMap<>();
        // The map given to RequestParams.buildParams is empty; this request sets no fields of its
        // own.
        api.getHotTopicData(RequestParams.buildParams(map))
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
                        // A transport error calls view.failed(), while a non-success code calls
                        // failedHotTopic(), so the two cases reach different callbacks.
                        view.failed();
                    }

                    public void handleResponse(BackResult<ArrayList<HotTopicBean>> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.successHotTopic(s);
                        } else {
                            view.failedHotTopic();
                        }
                    }
                });
    }

    /**
     * 请求美圈热门发布内容
     */
    public void loadHotCircle(int page, int pageSize, String type) {
        // Example: page 2, pageSize 10 and a stored ticket give type, appUserId, pageNo "2" and
        // pageSize "10". With no ticket, the appUserId key is left out entirely rather than sent
        // empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        String ticket = AppConfig.getTicket();
        // TextUtils.isEmpty treats both null and "" as absent.
        if(!TextUtils.isEmpty(ticket)) {
            map.put("appUserId", ticket);
        }
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));



        api.getHotCircleData(RequestParams.buildParams(map))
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
                        // Unlike loadSlides, both error paths here go to failedHotCircle().
                        view.failedHotCircle();
                    }

                    public void handleResponse(BackResult<Pager<BrautyHotCircleBean>> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // Only the Pager from getData() reaches the view.
                            view.successHotCircle(s.getData());
                        } else {
                            view.failedHotCircle();
                        }
                    }
                });
    }
    /**
     * Follows the same ticket and paging rules as loadHotCircle but sends isLike "1" instead of
     * type, to a separate endpoint. Results use the same successHotCircle and failedHotCircle
     * callbacks, so the view cannot tell which list answered.
     */
    public void loadMyLike(int page, int pageSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("isLike","1");
        String ticket = AppConfig.getTicket();
        if (!TextUtils.isEmpty(ticket)) {
            map.put("appUserId", ticket);
        }
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        api.getMyLike(RequestParams.buildParams(map))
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
                        view.failedHotCircle();
                    }

                    public void handleResponse(BackResult<Pager<BrautyHotCircleBean>> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.successHotCircle(s.getData());
                        } else {
                            view.failedHotCircle();
                        }
                    }
                });
    }
    /**
     * 请求美圈个人动态
     */
    public void loadPersonalHotCircle(int page, int pageSize,String userId , String isPersonal) {
        HashMap<String, String> map = new HashMap<>();
        // userId is sent as given, with no empty check, unlike the stored ticket in the other page
        // loaders; isPersonal is also passed through unchanged.
        map.put("appUserId", userId);
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("isPersonal", isPersonal);

        api.getHotCircleDataPersonal(RequestParams.buildParams(map))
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
                        // A transport error calls view.failed(), while a non-success code calls
                        // failedHotCirclePersonal().
                        view.failed();
                    }

                    public void handleResponse(BackResult<Pager<BrautyHotCircleBean>> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.successHotCirclePersonal(s.getData());
                        } else {
                            view.failedHotCirclePersonal();
                        }
                    }
                });
    }
}
