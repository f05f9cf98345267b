/*
 * Shows a full-screen guide overlay for the home page. Both constructors apply the full-screen
 * dialog style, install the given view and stretch the window to the screen size reported by
 * DeviceInfo. The single-view form closes on the first tap. The ViewGroup form takes two taps: the
 * first swaps in a second guide image and the second closes the dialog.
 */
package com.quarelia.peafowl.ui.homepage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;

/**
 * 首页引导
 */
public class HomeGuideDialog extends Dialog {

    public HomeGuideDialog(Context context, View view) {
        super(context,R.style.Dialog_FullScreen);
        setContentView(view);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = DeviceInfo.getScreenWidth();
        lp.height = DeviceInfo.getScreenHeight();
        this.getWindow().setAttributes(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public HomeGuideDialog(Context context,final ViewGroup contentView, int theme) {
        super(context,R.style.Dialog_FullScreen);
        setContentView(contentView);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = DeviceInfo.getScreenWidth();
        lp.height = DeviceInfo.getScreenHeight();
        this.getWindow().setAttributes(lp);

        // A one-element array lets the anonymous listener change the flag, because Java only lets
        // the listener capture locals that are effectively final.
        final boolean[] isFirst = {true};
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirst[0]){
                    // Children are removed so that only the new background image stays visible for
                    // the second step.
                    contentView.removeAllViews();
                    contentView.setBackgroundResource(R.drawable.circle_guide_02);
                    isFirst[0] = false;
                }else {
                    dismiss();
                }
            }
        });
    }
}
