/*
 * Receives the outcome of comment requests: one commented item, a page of comments, a general
 * failure, or a network error.
 */
package com.quarelia.peafowl.ui.comment.contract;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.comment.CommentBean;
import com.quarelia.peafowl.data.model.comment.CommentedBean;

public interface CommentView {

    void failed();

    void success(CommentedBean commentBean);

    void successComment(Pager<CommentBean> pager);

    void netWorkError();
}
