/*
 * Shows a non-cancelable loading image with a message, and does not show once its activity is
 * finishing.
 */
package com.quarelia.peafowl.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;

public class LoadingDialog extends Dialog {

    private String mLoadingStr;
    private Activity mContext;

    public LoadingDialog(@NonNull Activity activity,String loadingStr) {
        super(activity,R.style.Dialog);
        // The content must be set before initView, which looks up its image and text views.
        setContentView(R.layout.loading_dialog_lay);
        this.mContext = activity;
        this.mLoadingStr = loadingStr;
        initView();
    }

    private void initView() {
        //点击背景不能消失
        setCancelable(false);
        ImageView loading = (ImageView) findViewById(R.id.loading_view);
        TextView  loadingText = (TextView) findViewById(com.alibaba.mobileim.R.id.loading_text);
        ImageLoader2.loadFromSource(mContext,R.drawable.loading,loading);
        loadingText.setText(mLoadingStr);
    }

    @Override
    public void show() {
        // Skips showing a window on an activity that is going away.
        if(!mContext.isFinishing())
            super.show();
    }
}
