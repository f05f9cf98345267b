/*
 * Fetches the detail of one circle post and shows a LoadingDialog2 while the request is in flight.
 * The dialog is created in the constructor from the caller's context. It is shown before the
 * Retrofit call and dismissed on both the response and the error path. A success code sends the
 * post bean to the view; any other code or a transport error calls view.failed().
 */
package com.quarelia.peafowl.ui.discover.presenter;

import android.content.Context;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.discover.contract.CircleDynamicContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CircleDynamicPresenter {
    private CircleDynamicContract.View view;
    private CircleDynamicContract.Api api;
    /**
     * Created once per presenter, so repeated loads reuse the same dialog.
     */
    private final LoadingDialog2 loadingDialog;

    public CircleDynamicPresenter(Context context, CircleDynamicContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(CircleDynamicContract.Api.class);
        this.loadingDialog = new LoadingDialog2(context);

    }

    /**
     * The isShowing check makes this a no-op when the dialog is already closed.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void loadCircleDetail(Map map) {
        // The dialog is shown on the calling thread before subscribing, so this method has to be
        // called on the main thread.
        loadingDialog.show();
        api.getCircleDynamicDetail(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<BrautyHotCircleBean>>() {
                    @Override
                    public void onNext(BackResult<BrautyHotCircleBean> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // view.failed() runs before the dialog is dismissed here, while on a
                        // response the dialog is dismissed first.
                        view.failed();
                        dismissLoading();
                    }

                    public void handleResponse(BackResult<BrautyHotCircleBean> s) {
                        // The dialog is dismissed before the code is checked, so it closes for
                        // success and error codes alike.
                        dismissLoading();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.successCiecleDetail(s.getData());
                        } else {
                            view.failed();
                        }
                    }
                });
    }
}
