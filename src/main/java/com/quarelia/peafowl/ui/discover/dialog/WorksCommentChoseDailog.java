/*
 * Shows a full-width dialog at the bottom of the screen with a comment's text and four actions:
 * reply, copy, delete and cancel. Reply and delete only forward to optional callbacks set through
 * their setters and leave the dialog open. Copy puts a string on the system clipboard, shows a
 * toast and dismisses. Cancel only dismisses. The window is configured in initDialog before the
 * layout is set, and the views are then found and wired in initView.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;

public class WorksCommentChoseDailog extends Dialog {
    /**
     * Both callbacks stay null until their setters run; while null, the matching button does
     * nothing.
     */
    private AddWorksComments addWorksComments;
    private DeleteWorksComments deleteWorksComments;
    public TextView mCommentContent;
    public TextView mCommentReply;
    public TextView mCommentCopy;
    public TextView mCommentDelete;
    public TextView mCommentCancle;

    /**
     * comments is the text shown in the dialog; commentId is the string the copy action places on
     * the clipboard.
     */
    public WorksCommentChoseDailog(@NonNull Context context,String comments, String commentId) {
        super(context, R.style.Dialog_FullScreen);
        initDialog();
        setContentView(R.layout.works_comment_chose_dialog);
        initView(context,comments,commentId);
    }

    private void initView(final Context context,final String comments,  final String commentId) {
        mCommentContent = (TextView) findViewById(R.id.comment_content);
        mCommentReply = (TextView) findViewById(R.id.comment_reply);
        mCommentCopy = (TextView) findViewById(R.id.comment_copy);
        mCommentDelete = (TextView) findViewById(R.id.comment_delete);
        mCommentCancle = (TextView) findViewById(R.id.comment_cancle);
        mCommentReply.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(addWorksComments!=null){
                    addWorksComments.addWorksComments();
                }
            }
        });
        mCommentCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard receives the commentId argument under the label "Content", not the
                // displayed comments text.
                ClipData clipData = ClipData.newPlainText("Content", commentId);
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showTextToast("复制成功");
                dismiss();
            }
        });
        mCommentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like reply, delete does not dismiss; the callback decides what happens next.
                if(deleteWorksComments!=null){
                    deleteWorksComments.deleteWorksComments();
                }
            }
        });

        mCommentCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCommentContent.setText(comments);
    }

    /**
     * Anchors the window to the bottom edge and sizes it to the full screen width with height
     * fitted to its content.
     */
    private void initDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Clearing the decor view's default padding lets the MATCH_PARENT width reach both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    public interface AddWorksComments{
        void addWorksComments();
    }

    /**
     * 设置回复作品的监听器
     * @param helper
     */
    public void setAddWorksComments(AddWorksComments  helper){
        this.addWorksComments = helper;
    }

    public interface DeleteWorksComments{
        void deleteWorksComments();
    }
    /**
     * 设置删除评论的监听器
     * @param helper
     */
    public void setDeleteWorksComments(DeleteWorksComments  helper){
        this.deleteWorksComments = helper;
    }
}
