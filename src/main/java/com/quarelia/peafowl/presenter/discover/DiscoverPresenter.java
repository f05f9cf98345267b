/*
 * Requests one article's detail from the article/findone POST endpoint and reports it to a
 * DiscoverView. loadInfoDetail passes the caller's map through RequestParams.buildParams, runs the
 * call on the io scheduler and delivers the reply on the Android main thread, so the view
 * callbacks may touch the UI. A reply whose code equals AppConstant.BACK_CODE_SUCCESS goes to
 * onInfoDetailLoaded; any other code ends in onFailed.
 */
package com.quarelia.peafowl.presenter.discover;

import android.content.Context;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.InfoDetailBean;
import com.quarelia.peafowl.ui.discover.view.DiscoverView;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads a trend article's detail (its likes, recommended stylists and comments) for a
 * DiscoverView.
 */
public class DiscoverPresenter {

    /**
     * Retrofit turns each entry of the params map into a query parameter of the POST request.
     */
    public interface Api {
        @POST("article/findone")
        Observable<BackResult<InfoDetailBean>> getInfoDetail(@QueryMap Map<String, String> params);
    }

    private Api api = RetrofitClient.createService(Api.class);
    private Context context;
    private DiscoverView view;

    public DiscoverPresenter(Context context, DiscoverView view) {
        this.context = context;
        this.view = view;
    }

    public void loadInfoDetail(Map<String, String> params) {
        api.getInfoDetail(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<InfoDetailBean>>() {
                    @Override
                    public void onNext(BackResult<InfoDetailBean> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.onInfoDetailLoaded(s.getData());
                        } else {
                            view.onFailed();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors land here, so the view gets the same onFailed
                        // as for a non-success code and can't tell the two apart.
                        view.onFailed();
                    }
                });
    }
}
