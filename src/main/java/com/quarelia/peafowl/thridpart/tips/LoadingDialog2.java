/*
 * Shows a modal loading dialog built from tips_loading_dialog, with a message line that hides
 * itself when the text is empty. The show methods set the message first. They then show the dialog
 * only while the owning Activity is not finishing. isLoading, isLoadingShowing and dismissLoading
 * simply forward to the Dialog's own showing state and dismiss.
 */
package com.quarelia.peafowl.thridpart.tips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

/**
 * 加载提示框：转圈加提示文字，点击背景不消失
 */
public class LoadingDialog2 extends Dialog {

    private Context mContext;
    private TextView mMessageView;

    public LoadingDialog2(Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
        setContentView(R.layout.tips_loading_dialog);
        // setCancelable(false) also stops the back key from closing the dialog, not only touches
        // outside it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mMessageView = (TextView) findViewById(R.id.tips_loading_msg);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        // A null or empty message hides the text line, so the spinner is shown on its own.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        // 所在Activity已关闭时不再显示
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    public void showLoading(String message) {
        show(message);
    }

    public boolean isLoading() {
        return isShowing();
    }

    public boolean isLoadingShowing() {
        return isShowing();
    }

    public void dismissLoading() {
        dismiss();
    }
}
