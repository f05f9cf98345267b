/*
 * Receives the results of like, collect, comment, reply, delete and report requests as string
 * maps. Loaded comments arrive as a Pager of CommentInfoListBean.
 */
package com.quarelia.peafowl.ui;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;

import java.util.Map;

/**
 * 互动（点赞、收藏、评论、回复、举报）结果回调
 */
public interface InteractionView {

    void onLikeResult(Map<String, String> map);

    void onCollectResult(Map<String, String> map);

    void onCommentPublished(Map<String, String> map);

    void onReplyResult(Map<String, String> map);

    void onCommentDeleted(Map<String, String> map);

    void onCommentsLoaded(Pager<CommentInfoListBean> pager);

    void onReportResult(Map<String, String> map);
}
