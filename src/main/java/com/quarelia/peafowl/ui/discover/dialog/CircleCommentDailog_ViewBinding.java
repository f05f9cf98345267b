/*
 * Fills CircleCommentDailog's five TextView fields from the given root view and clears them again
 * in unbind. It attaches no click listeners; the dialog sets those itself in initView.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class CircleCommentDailog_ViewBinding implements Unbinder {

    private CircleCommentDailog dialog;

    @UiThread
    public CircleCommentDailog_ViewBinding(CircleCommentDailog dialog) {
        // Uses the decor view as the lookup root, so the content view must already be set.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public CircleCommentDailog_ViewBinding(CircleCommentDailog dialog, View view) {
        this.dialog = dialog;

        dialog.commentContent = Utils.findRequiredViewAsType(view, R.id.comment_content, "field 'commentContent'", TextView.class);
        dialog.commentReply = Utils.findRequiredViewAsType(view, R.id.comment_reply, "field 'commentReply'", TextView.class);
        dialog.commentCopy = Utils.findRequiredViewAsType(view, R.id.comment_copy, "field 'commentCopy'", TextView.class);
        dialog.commentDelete = Utils.findRequiredViewAsType(view, R.id.comment_delete, "field 'commentDelete'", TextView.class);
        dialog.commentCancle = Utils.findRequiredViewAsType(view, R.id.comment_cancle, "field 'commentCancle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleCommentDailog target = this.dialog;
        // Calling unbind twice throws, since the first call nulls dialog; after it, the dialog's
        // row fields hold null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.dialog = null;
        target.commentContent = null;
        target.commentReply = null;
        target.commentCopy = null;
        target.commentDelete = null;
        target.commentCancle = null;
    }
}
