/*
 * Receives the results of the older comment screens. A submit or info reply arrives as a string
 * map. Other results are a page of comments, billing comments, commented items or a single comment
 * detail. There are also plain load-finished and load-failed signals.
 */
package com.quarelia.peafowl.ui.comment.view;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.comment.BillingCommentBean;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Callbacks of the older comment screens (write a comment, view one comment).
 */
public interface CommentView {

    void onCommentSubmitted(Map<String, String> result);

    void onLoadFailed();

    void onLoadFinished();

    void onCommentPageLoaded(Pager<CommentBean> pager);

    void onBillingCommentsLoaded(ArrayList<BillingCommentBean> commentBean);

    void onCommentedListLoaded(ArrayList<CommentedBean> commentedBean);

    void onCommentDetailLoaded(CommentedBean commentBean);

    void onCommentInfoLoaded(Map<String, String> result);
}
