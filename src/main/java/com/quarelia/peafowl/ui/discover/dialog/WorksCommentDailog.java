/*
 * Shows a bottom-anchored, full-width input dialog for writing a comment on a work, optionally as
 * a reply to a named user. ButterKnife binds the input field, the submit button and its click
 * handler after the layout is set. Submitting passes the trimmed text to the callback without
 * closing the dialog.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelia.peafowl.android.R;

public class WorksCommentDailog extends Dialog {
    @BindView(R.id.works_comment_input)
    EditText mWorksCommentInput;
    @BindView(R.id.works_btn_comment_submit)
    TextView mWorksBtnCommentSubmit;
    private AddWorksComments addWorksComments;

    public WorksCommentDailog(@NonNull Context context, String replyToName) {
        super(context, R.style.Dialog_FullScreen);
        initDialog();
        setContentView(R.layout.works_comment_dialog);
        // This must follow setContentView, because binding looks the views up in the window's
        // content.
        ButterKnife.bind(this);
        // A null or empty name keeps the layout's own hint; otherwise the name is percent-decoded,
        // so "Li%20Ming" becomes "Li Ming" after the "回复" prefix.
        if(replyToName!=null&&!"".equals(replyToName)){
            mWorksCommentInput.setHint("回复" + Uri.decode(replyToName));
        }
    }
    private void initDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    public interface AddWorksComments{
        void addWorksComments(String comment);
    }

    /**
     * 设置回复作品的监听器
     * @param helper
     */
    public void setAddWorksComments(AddWorksComments  helper){
        this.addWorksComments = helper;
    }

    @OnClick(R.id.works_btn_comment_submit)
    public void onClick() {
        // The text is trimmed but not checked, so an empty or all-space input reaches the callback
        // as "".
        String worksCommentInput=mWorksCommentInput.getText().toString().trim();
        if(null!=addWorksComments){
            addWorksComments.addWorksComments(worksCommentInput);
        }
    }
}
