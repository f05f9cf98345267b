/*
 * Dialog anchored to the bottom of the screen that shows a comment's text with rows for reply,
 * copy, delete and cancel. Each row forwards its tap to one OnDialogItemClick method. The
 * constructor sets up the window, inflates and binds the layout, shows or hides the delete row
 * according to isShow, and then attaches the row listeners. None of the row handlers dismiss the
 * dialog themselves.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;

public class CircleCommentDailog extends Dialog {

    private final Context mContext;
    @BindView(R.id.comment_content)
    TextView commentContent;
    @BindView(R.id.comment_reply)
    TextView commentReply;
    @BindView(R.id.comment_copy)
    TextView commentCopy;
    @BindView(R.id.comment_delete)
    TextView commentDelete;
    @BindView(R.id.comment_cancle)
    TextView commentCancle;
    /**
     * Per instance, so each dialog calls the listener set on it. Set it before any row is
     * tapped, or the tap throws.
     */
    private OnDialogItemClick onDialogItemClick;

    public CircleCommentDailog(@NonNull Context context, boolean isShow) {
        super(context, R.style.Dialog_FullScreen);
        initDialog();
        setContentView(R.layout.circle_comment_dialog);
        // Binding must come before the visibility switch and initView, because both dereference
        // the bound TextViews.
        ButterKnife.bind(this);
        // When isShow is false the row is set to GONE rather than INVISIBLE, so the delete row
        // takes no space in the layout.
        if(isShow)
            commentDelete.setVisibility(View.VISIBLE);
        else
            commentDelete.setVisibility(View.GONE);

        mContext = context;
        initView();
    }

    private void initDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//显示在屏幕底部

        //设置动画
        window.setWindowAnimations(R.style.dialogStyle);
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach the screen
        // edges instead of stopping at the window background's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initView() {
        // Each handler reads onDialogItemClick at tap time, not at setup, so a listener set after
        // construction is still the one used.
        commentReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogItemClick.commentReply();
            }
        });
        commentCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogItemClick.commentCopy();
            }
        });
        commentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogItemClick.commentDelete();
            }
        });
        commentCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogItemClick.commentCancle();
            }
        });
    }

    /**
     * Safe to call any time after construction, since commentContent is bound in the constructor.
     */
    public void setCommentContent(String data){
        commentContent.setText(data);
    }

    public void setOnDialogItemClick(OnDialogItemClick dialogItemClick) {
        onDialogItemClick = dialogItemClick;
    }

    public interface OnDialogItemClick {
        void commentReply();
        void commentCopy();
        void commentDelete();
        void commentCancle();
    }
}
