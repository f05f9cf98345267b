/*
 * Loads the trend list for TrendListContract.View. loadTrendList builds the request from the
 * caller's params, maps the response to a TrendListBean and delivers it to view.successTrendList
 * on the main thread, or calls view.netWorkError if anything fails. No loading dialog or logging
 * is involved, so all feedback is left to the view.
 */
package com.quarelia.peafowl.presenter.trend;

import android.content.Context;

import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.TrendListBean;
import com.quarelia.peafowl.ui.discover.contract.TrendListContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class TrendListPresenter {

    private TrendListContract.Api api = RetrofitClient.createService(TrendListContract.Api.class);
    private TrendListContract.View view;
    private Context context;

    public TrendListPresenter(Context context, TrendListContract.View view){
        this.view = view;
        this.context = context;
    }

    /**
     * The raw Map is passed to RequestParams.buildParams unchanged. Exceptions from the
     * BackResultMapper step end in onError too, so netWorkError is called for mapping failures as
     * well as network failures.
     */
    public void loadTrendList(Map params) {
        api.getTrendList(RequestParams.buildParams(params))
                .map(new BackResultMapper<TrendListBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TrendListBean>() {
                    @Override
                    public void onNext(TrendListBean o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    public void handleSuccess(TrendListBean info) {
                        view.successTrendList(info);
                    }
                });
    }
}
