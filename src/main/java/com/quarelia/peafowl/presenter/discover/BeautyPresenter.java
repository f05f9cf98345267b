package com.quarelia.peafowl.presenter.discover;

import android.content.Context;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.ui.common.view.DataCallback;
import com.quarelia.peafowl.ui.discover.contract.BeautyContract;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a page of beauty shows ("showbeautiful/list") for the older show list screens. A reply
 * with another code than success reaches the callback as null.
 */
public class BeautyPresenter {
    private DataCallback callback;
    private BeautyContract.Api api = RetrofitClient.createService(BeautyContract.Api.class);

    public BeautyPresenter(Context context, DataCallback callback) {
        this.callback = callback;
    }

    public void loadShowList(Map<String, String> params) {
        api.getBeautyInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<BeautyBean>>() {
                    @Override
                    public void onNext(BackResult<BeautyBean> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            callback.onDataLoaded(s.getData());
                        } else {
                            callback.onDataLoaded(null);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onLoadFailed();
                    }
                });
    }
}
