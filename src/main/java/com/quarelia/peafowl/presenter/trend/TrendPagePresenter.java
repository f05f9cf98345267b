/*
 * Loads the trend page news for TrendPageContract.View. loadTrendPage sends the caller's params
 * through RequestParams.buildParams, maps the response to a List of TrendPageBean and hands it to
 * view.successTrendPage on the main thread, or calls view.netWorkError on failure. No dialog, log
 * or state other than the api and the view is involved.
 */
package com.quarelia.peafowl.presenter.trend;

import android.content.Context;

import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.TrendPageBean;
import com.quarelia.peafowl.ui.discover.contract.TrendPageContract;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class TrendPagePresenter {

    private TrendPageContract.Api api = RetrofitClient.createService(TrendPageContract.Api.class);
    private TrendPageContract.View view;
    private Context context;

    public TrendPagePresenter(Context context, TrendPageContract.View view){
        this.view = view;
        this.context = context;
    }

    /**
     * The mapped list goes to the view as it is, with no null or empty check. Any exception raised
     * by the request or by the BackResultMapper step, not only a network error, reaches onError
     * and so netWorkError.
     */
    public void loadTrendPage(Map params) {
        api.getTrendPageNews(RequestParams.buildParams(params))
                .map(new BackResultMapper<List<TrendPageBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<TrendPageBean>>() {
                    @Override
                    public void onNext(List<TrendPageBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    public void handleSuccess(List<TrendPageBean> info) {
                        view.successTrendPage(info);
                    }
                });
    }
}
