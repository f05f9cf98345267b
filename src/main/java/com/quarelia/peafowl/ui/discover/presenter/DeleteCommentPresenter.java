package com.quarelia.peafowl.ui.discover.presenter;

import android.content.Context;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.discover.contract.DeleteCommentContract;

import java.util.Map;

import rx.c_2;

public class DeleteCommentPresenter {
    private DeleteCommentContract.View view;
    private DeleteCommentContract.Api api;
    private final LoadingDialog2 loadingDialog;

    public DeleteCommentPresenter(Context context, DeleteCommentContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(DeleteCommentContract.Api.class);
        this.loadingDialog = new LoadingDialog2(context);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void deleteComment(Map map) {
        loadingDialog.show();
        api.deleteComment(RequestParams.buildParams(map))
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
                        view.failedDelete();
                        dismissLoading();

                    }

                    public void handleResponse(BackResult<Object> s) {
                        dismissLoading();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            view.successDelete(s.getData());
                        } else {
                            view.failedDelete();
                        }
                    }
                });
    }
}
