/*
 * Sends two comment requests through the Retrofit service for StaffCommentContract.Api: saving a
 * comment and loading the base information for the comment page. Each call first shows the shared
 * loading dialog, runs the request on the io scheduler and delivers the result on the main thread.
 * The dialog is dismissed on success, on error and on completion, and the outcome is passed to the
 * view's success or failure method.
 */
package com.quarelia.peafowl.ui.comment.presenter;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.comment.contract.StaffCommentContract;
import com.google.gson.JsonObject;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CommentPresenter {

    private Context context;
    private StaffCommentContract.View view;
    private StaffCommentContract.Api api;
    /**
     * One dialog serves both requests; if they overlap, whichever finishes first hides it for
     * both.
     */
    private LoadingDialog2 tips;

    public CommentPresenter(Context context, StaffCommentContract.View view) {
        this.api = RetrofitClient.createService(StaffCommentContract.Api.class);
        this.context = context;
        this.view = view;
        tips = new LoadingDialog2(context);
    }

    /**
     * The isShowing check makes repeated calls harmless, since onNext and then onCompleted both
     * reach this method for one request.
     */
    private void dismissLoading() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }


    /**
     * 提交评论
     */
    public void submitComment(Map<String, String> params) {
        tips.show(context.getResources().getString(R.string.tips_txt));
        // The map is converted by RequestParams.buildParams before the call; the request itself
        // starts only on subscribe below.
        api.saveComment(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("DDD", "e is " + e.toString());
                        dismissLoading();
                        // Errors only reach the view as failComment(); the Throwable itself is
                        // only logged.
                        view.failComment();
                    }

                    @Override
                    public void onNext(Object backResult) {
                        // The cast assumes saveComment emits a BackResult; the raw Subscriber type
                        // leaves that unchecked at compile time.
                        onCommentSaved((BackResult) backResult);
                    }

                    public void onCommentSaved(BackResult backResult) {
                        dismissLoading();
                        view.successComment(backResult);
                    }
                });
    }


    /**
     * 获取评论页面基本信息
     */
    public void loadCommentBaseInfo(Map<String, String> params) {
        tips.show(context.getResources().getString(R.string.tips_txt));
        // Same pattern as submitComment, but each emitted item is handed to the view as a
        // JsonObject.
        api.getCommentBaseInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        Log.e("DDD", e.toString());
                        // Dismissal comes before this call, so the view sees the dialog already
                        // closed when handling the failure.
                        view.getCommentBaseInfoFail();
                    }

                    @Override
                    public void onNext(Object jsonObject) {
                        // The cast assumes getCommentBaseInfo emits a JsonObject.
                        onBaseInfoLoaded((JsonObject) jsonObject);
                    }

                    public void onBaseInfoLoaded(JsonObject jsonObject) {
                        dismissLoading();
                        view.getCommentBaseInfoSuccess(jsonObject);
                    }
                });
    }

}
