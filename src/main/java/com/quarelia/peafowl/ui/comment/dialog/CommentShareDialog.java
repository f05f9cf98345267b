/*
 * Wraps a full-screen popup in a Dialog subclass: the constructor inflates the given layout into
 * the popup, showGuideShare drops it below the target view, and a tap anywhere on its content
 * closes it. dismiss closes only the popup and does not call the Dialog's own dismiss.
 */
package com.quarelia.peafowl.ui.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommentShareDialog extends Dialog{

    private final Solve7PopupWindow popWnd;
    private final View realView;

    public CommentShareDialog(Context context,int layoutId,View targetView){
        super(context);
        realView = targetView;
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popWnd = new Solve7PopupWindow(context);
        popWnd.setContentView(contentView);
        popWnd.setBackgroundDrawable(null);
        popWnd.setOutsideTouchable(true);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
    }


    public void showGuideShare(){
        popWnd.showAsDropDown(realView);
    }

    @Override
    public void dismiss() {
        popWnd.dismiss();
    }
}
