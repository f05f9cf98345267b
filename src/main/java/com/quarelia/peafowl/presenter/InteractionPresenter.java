/*
 * Sends like, comment and comment-list requests through CommonApi and hands each result to
 * InteractionView. Each method wraps its params with RequestParams.buildParams, runs the call on
 * the io scheduler and observes on the Android main thread, so the view callbacks can touch the UI
 * directly. Like and comment results pass through as raw maps, while the comment list goes through
 * BackResultMapper to come out as a Pager.
 */
package com.quarelia.peafowl.presenter;

import android.content.Context;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.CommonApi;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.ui.InteractionView;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资讯详情的互动：点赞、发表评论、加载评论列表，结果交给InteractionView；请求出错时不回调
 */
public class InteractionPresenter {

    /**
     * api is created once per presenter at field initialization and shared by all three methods.
     */
    private CommonApi api = RetrofitClient.createService(CommonApi.class);
    private InteractionView view;
    private Context context;

    public InteractionPresenter(Context context, InteractionView view) {
        this.context = context;
        this.view = view;
    }

    public void like(Map<String, String> params) {
        // subscribeOn(io) keeps the network call off the main thread and observeOn(mainThread)
        // delivers onNext there; the result map reaches onLikeResult unchecked, so the view
        // decides whether the like worked.
        api.like(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        view.onLikeResult(result);
                    }
                });
    }

    public void publishComment(Map<String, String> params) {
        // Same path as like but through saveComment; onCommentPublished gets the raw result map
        // and must judge success itself.
        api.saveComment(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        view.onCommentPublished(result);
                    }
                });
    }

    public void loadComments(Map<String, String> params) {
        // BackResultMapper turns the response into a Pager before the main thread sees it; by
        // RxJava's rules any exception thrown in map goes to onError, which here leaves the view
        // without a callback.
        api.commentInfoDiscoverData(RequestParams.buildParams(params))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<CommentInfoListBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Pager<CommentInfoListBean> pager) {
                        view.onCommentsLoaded(pager);
                    }
                });
    }
}
