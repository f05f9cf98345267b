/*
 * Runs the social actions behind a CommonView: liking, saving comments, loading discover comments,
 * following, sending a verification, and sharing or deleting a circle post. Each public method
 * builds its request with RequestParams, performs it on an io thread and delivers on the main
 * thread. A private handler then closes the shared loading dialog and calls the matching success
 * method on the view. Errors close the dialog and call a failure method. sendVerify never shows or
 * closes the dialog.
 */
package com.quarelia.peafowl.presenter;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.CommonApi;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.view.CommonView;

import java.util.Map;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class SocialPresenter {

    private CommonApi api = RetrofitClient.createService(CommonApi.class);
    private CommonView view;
    private Context context;
    /**
     * One dialog is shared by every action. If requests overlap, the first one to finish closes it
     * while the others are still running.
     */
    private final LoadingDialog2 loadingDialog;

    public SocialPresenter(CommonView view, Context context) {
        this.view = view;
        this.context = context;
        loadingDialog = new LoadingDialog2(context);
    }

    /**
     * Checks isShowing, so a second dismissal, or one with no dialog open, does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The view's success method receives a Map here and a Pager from onCommentsLoaded, so the
     * view's handling must cope with both.
     */
    public void like(Map<String, String> params) {
        loadingDialog.show();
        api.like(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Here the view hears of the failure before the dialog closes; every other
                        // action closes the dialog first.
                        view.failed();
                        dismissLoading();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Map<String, String> jsonResult) {
                        onLikeSuccess(jsonResult);
                    }
                });
    }

    public void saveComment(Map<String, String> params) {
        loadingDialog.show();
        api.saveComment(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        Log.e("saveComment", e.toString());
                        view.failed();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Map<String, String> jsonResult) {
                        onSaveSuccess(jsonResult);
                    }
                });
    }

    /**
     * BackResultMapper turns the raw response into the Pager that the subscriber expects. map sits
     * before observeOn, so that conversion runs on the io thread, and an exception thrown inside
     * it arrives through onError.
     */
    public void loadDiscoverComments(Map<String, String> params) {
        loadingDialog.show();
        api.commentInfoDiscoverData(RequestParams.buildParams(params))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<CommentInfoListBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        view.failed();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Pager<CommentInfoListBean> pager) {
                        onCommentsLoaded(pager);
                    }
                });
    }


    /**
     * Failure is reported through failedFocus rather than the generic failed.
     */
    public void focus(Map<String, String> params) {
        loadingDialog.show();
        api.focus(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        Log.e("focus", e.toString());
                        view.failedFocus();
                    }

                    @Override
                    public void onNext(Map<String, String> jsonResult) {
                        onFocusSuccess(jsonResult);
                    }
                });
    }

    /**
     * No loading dialog is shown and neither handler dismisses one, so this call leaves any dialog
     * opened by another action alone.
     */
    public void sendVerify(Map<String, String> param) {
        api.sendVerify(RequestParams.buildParams(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("sendverify", e.toString());
                        view.failed();
                    }

                    @Override
                    public void onNext(Map<String, String> jsonResult) {
                        onVerifySent(jsonResult);
                    }
                });
    }

    /**
     * Any response map counts as success. None of the handlers reads a status key from it, so a
     * rejection sent in the body still reaches the success callback.
     */
    public void shareCircle(Map<String, String> shareParams) {
        loadingDialog.show();
        api.shareCircle(RequestParams.buildParams(shareParams))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Logs under the tag "sendverify", the same tag that sendVerify and
                        // deleteCircle use, so filtering logs by that tag mixes these actions
                        // together.
                        Log.e("sendverify", e.toString());
                        view.failedshareCircle();
                    }

                    @Override
                    public void onNext(Map<String, String> jsonResult) {
                        onShareSuccess(jsonResult);
                    }
                });
    }

    /**
     * Failure goes to faileddeleteCircle. Success passes the raw response map to
     * successdeleteCircle without checking any result field in it.
     */
    public void deleteCircle(Map<String, String> params) {
        loadingDialog.show();
        api.deleteCircle(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        Log.e("sendverify", e.toString());
                        view.faileddeleteCircle();
                    }

                    @Override
                    public void onNext(Map<String, String> jsonResult) {
                        onDeleteSuccess(jsonResult);
                    }
                });
    }

    /**
     * Closes the dialog before passing the page to the view. The handlers below follow the same
     * order, except onVerifySent, which has no dialog to close.
     */
    private void onCommentsLoaded(Pager<CommentInfoListBean> pager) {
        dismissLoading();
        view.success(pager);
    }

    private void onDeleteSuccess(Map<String, String> jsonResult) {
        dismissLoading();
        // Logs the whole response map at error level, even on success.
        Log.e("sendverify", jsonResult.toString());
        view.successdeleteCircle(jsonResult);
    }

    private void onShareSuccess(Map<String, String> jsonResult) {
        dismissLoading();
        Log.e("sendverify", jsonResult.toString());
        view.successshareCircle(jsonResult);
    }

    /**
     * Skips dismissLoading because sendVerify never showed the dialog.
     */
    private void onVerifySent(Map<String, String> jsonResult) {
        Log.e("sendverify", jsonResult.toString());
        view.successVerify(jsonResult);
    }

    private void onFocusSuccess(Map<String, String> jsonResult) {
        dismissLoading();
        Log.e("focus", jsonResult.toString());
        view.successFocus(jsonResult);
    }

    /**
     * Unlike the other map handlers, this one does not log the response.
     */
    private void onLikeSuccess(Map<String, String> jsonResult) {
        dismissLoading();
        view.success(jsonResult);
    }

    private void onSaveSuccess(Map<String, String> jsonResult) {
        dismissLoading();
        Log.e("saveComment", jsonResult.toString());
        view.successSave(jsonResult);
    }
}
