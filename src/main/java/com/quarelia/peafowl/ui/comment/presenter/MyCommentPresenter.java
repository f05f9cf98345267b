/*
 * Loads one page of the user's comments through StaffCommentContract.Api. The response goes
 * through BackResultMapper before threading is applied, and a loading dialog is shown for the
 * whole request. The resulting Pager is tagged with a copy of the request parameters and passed to
 * the view. Errors dismiss the dialog and are reported only as a network error.
 */
package com.quarelia.peafowl.ui.comment.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.comment.contract.CommentView;
import com.quarelia.peafowl.ui.comment.contract.StaffCommentContract;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MyCommentPresenter {

    private Context context;
    private CommentView view;
    private StaffCommentContract.Api api;
    private LoadingDialog2 tips;

    public MyCommentPresenter(Context context, CommentView view) {
        this.api = RetrofitClient.createService(StaffCommentContract.Api.class);
        this.context = context;
        this.view = view;
        tips = new LoadingDialog2(context);
    }

    private void dismissLoading() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }

    /**
     * 获取我的评论
     */
    public void loadMyComments(final Map<String, String> params) {
        // The dialog is shown before the request is made and closed in onNext, onError or
        // onCompleted, whichever runs first.
        tips.show(context.getResources().getString(R.string.tips_txt));
        // BackResultMapper runs on the io thread with the request, so the subscriber receives its
        // mapped result, which onNext casts to Pager.
        api.myCommentInfo(RequestParams.buildParams(params))
                .map(new BackResultMapper())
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
                        // Every failure, including one thrown by the mapper, is reported as the
                        // same netWorkError().
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Object commentBean) {
                        showComments((Pager) commentBean);
                    }

                    public void showComments(Pager<CommentBean> commentBean) {
                        dismissLoading();
                        // The page carries the params, so the view knows which tab asked.
                        if (commentBean != null) {
                            // new HashMap copies the entries, so later changes to the caller's map
                            // do not alter the page handed to the view.
                            commentBean.setParams(new HashMap<String, Object>(params));
                        }
                        // A null page is still passed to successComment, so the view must handle
                        // null.
                        view.successComment(commentBean);
                    }
                });
    }
}
