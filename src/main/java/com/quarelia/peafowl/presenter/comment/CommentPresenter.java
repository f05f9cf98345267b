/*
 * Both requests wrap their params with RequestParams.buildParams, run on the io scheduler and
 * report to CommentView on the Android main thread. Saving goes through the shared CommonApi and
 * hands back the raw result map, while the detail goes through the nested Api, whose POST endpoint
 * returns a BackResult that BackResultMapper unwraps to a CommentedBean. Each call ends in
 * onLoadFinished or onLoadFailed, as RxJava ends a stream with either onCompleted or onError.
 */
package com.quarelia.peafowl.presenter.comment;

import android.content.Context;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.CommonApi;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.comment.CommentedBean;
import com.quarelia.peafowl.ui.comment.view.CommentView;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the older comment screens: saves a comment and loads one comment's detail.
 */
public class CommentPresenter {

    private Context context;
    private CommentView view;
    /**
     * Two Retrofit services: commonApi for endpoints also used by InteractionPresenter, and api
     * for this class's own comment/detail endpoint.
     */
    private CommonApi commonApi = RetrofitClient.createService(CommonApi.class);
    private Api api = RetrofitClient.createService(Api.class);

    public CommentPresenter(Context context, CommentView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 提交评论，结果原样交给界面判断
     */
    public void submitComment(Map<String, String> params) {
        commonApi.saveComment(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext, so the view sees
                        // onCommentSubmitted before onLoadFinished.
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError replaces onCompleted, so on failure only onLoadFailed is called
                        // and onCommentSubmitted is not.
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        view.onCommentSubmitted(result);
                    }
                });
    }

    /**
     * 获取评论详情
     */
    public void loadCommentDetail(Map<String, String> params) {
        // BackResultMapper is given the CommentedBean type here, so onNext receives a typed bean;
        // an exception thrown while mapping reaches onError and so onLoadFailed.
        api.commentDetail(RequestParams.buildParams(params))
                .map(new BackResultMapper<CommentedBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CommentedBean>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(CommentedBean commentedBean) {
                        view.onCommentDetailLoaded(commentedBean);
                    }
                });
    }

    public interface Api {
        /*评论详情*/
        @POST("comment/detail")
        Observable<BackResult<CommentedBean>> commentDetail(@QueryMap Map<String, String> params);
    }
}
