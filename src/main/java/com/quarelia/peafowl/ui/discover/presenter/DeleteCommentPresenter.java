/*
 * Sends a comment-delete request built from the caller's map and reports the outcome to
 * DeleteCommentContract.View, showing a LoadingDialog2 for the duration. The dialog is shown
 * before the call and dismissed when either a response or an error arrives. Success requires the
 * code to equal AppConstant.BACK_CODE_SUCCESS; everything else ends in failedDelete().
 */
package com.quarelia.peafowl.ui.discover.presenter;

import android.content.Context;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.discover.contract.DeleteCommentContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class DeleteCommentPresenter {
    private DeleteCommentContract.View view;
    private DeleteCommentContract.Api api;
    private final LoadingDialog2 loadingDialog;

    public DeleteCommentPresenter(Context context, DeleteCommentContract.View view) {
        this.view = view;
        api = RetrofitClient.createService(DeleteCommentContract.Api.class);
        // The dialog is bound to the context given here, not to whatever is on screen when
        // deleteComment runs.
        this.loadingDialog = new LoadingDialog2(context);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Must be called on the main thread, because it shows the dialog directly before subscribing.
     */
    public void deleteComment(Map map) {
        loadingDialog.show();
        api.deleteComment(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<Object>>() {
                    @Override
                    public void onNext(BackResult<Object> s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors and non-success codes both end in failedDelete(), with
                        // no detail passed on.
                        view.failedDelete();
                        dismissLoading();

                    }

                    public void handleResponse(BackResult<Object> s) {
                        dismissLoading();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(s.getCode())) {
                            // The untyped data object is passed through as it is, so the view
                            // decides how to read it.
                            view.successDelete(s.getData());
                        } else {
                            view.failedDelete();
                        }
                    }
                });
    }
}
