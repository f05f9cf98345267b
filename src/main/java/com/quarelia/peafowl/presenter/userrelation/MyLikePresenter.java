/*
 * Fetches the items the user has liked, works in one call and beauty items in another, for
 * MyLikeContract.View. Each method sends params through RequestParams.buildParams, maps the
 * response to a Pager of the item type and reports on the main thread to successWork or
 * successBeauty. Any failure goes to netWorkError. The presenter keeps only the api and the view,
 * with no context, dialog or logging.
 */
package com.quarelia.peafowl.presenter.userrelation;

import android.text.TextUtils;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;
import com.quarelia.peafowl.ui.userpage.contract.MyLikeContract;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MyLikePresenter {

    private MyLikeContract.Api api = RetrofitClient.createService(MyLikeContract.Api.class);
    private MyLikeContract.View view;

    public MyLikePresenter(MyLikeContract.View view) {
        this.view = view;
    }

    public void loadLikedWorks(Map<String, String> params) {
        // This writes into the caller's own map, so the map must accept put, and any appUserId the
        // caller set is replaced by the ticket. When the ticket is null or empty
        // (TextUtils.isEmpty is true for both), the map is sent unchanged.
        if (!TextUtils.isEmpty(AppConfig.getTicket()))
            params.put("appUserId", AppConfig.getTicket());
        api.getLikeWorks(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<WorksBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<WorksBean>>() {
                    @Override
                    public void onNext(Pager<WorksBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    public void handleSuccess(Pager<WorksBean> info) {
                        view.successWork(info);
                    }
                });
    }

    /**
     * Unlike loadLikedWorks, no appUserId is added here: the caller's params are sent exactly as
     * given.
     */
    public void loadLikedBeauties(Map<String, String> params) {
        api.getLikeBeautys(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<BeautyItemBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<BeautyItemBean>>() {
                    @Override
                    public void onNext(Pager<BeautyItemBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    public void handleSuccess(Pager<BeautyItemBean> info) {
                        view.successBeauty(info);
                    }
                });
    }
}
