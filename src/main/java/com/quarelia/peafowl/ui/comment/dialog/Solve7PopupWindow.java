package com.quarelia.peafowl.ui.comment.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose drop-down stays below its anchor on Android 7.0 and later, where a
 * MATCH_PARENT height would otherwise cover the whole screen including the anchor.
 */
public class Solve7PopupWindow extends PopupWindow {

    public Solve7PopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The popup gets the height left between the anchor's bottom and the screen bottom.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
