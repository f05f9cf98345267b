package com.quarelia.peafowl.ui.discover.presenter;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.discover.contract.StarStateContract;

import java.util.Map;

import rx.c_2;

public class StarStatePresenter {
    private StarStateContract.View view;
    private StarStateContract.Api api;

    public StarStatePresenter(StarStateContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(StarStateContract.Api.class);
    }

    public void loadStarState(Map map) {
        api.getStarState(RequestParams.buildParams(map))
                .d(rx.d.f.c())
                .a(rx.a.b.a.a())
                .g(rx.d.f.e())
                .b(new c_2<BackResult<Object>>() {
                    @Override
                    public void onNext(BackResult<Object> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    public void handleResponse(BackResult<Object> s) {
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.successStarState(s.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }
}
