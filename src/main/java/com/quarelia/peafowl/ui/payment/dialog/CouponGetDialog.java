/*
 * Shows a fixed-size coupon dialog with the count text it was given. Tapping the coupon background
 * opens MyCouponActivity and then dismisses the dialog. The close icon only dismisses it, and
 * touches outside the dialog do not cancel it.
 */
package com.quarelia.peafowl.ui.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.coupon.MyCouponActivity;

public class CouponGetDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * The constructor always overwrites this default with its count argument, even when that
     * argument is null.
     */
    private String mCountStr = "1";

    public CouponGetDialog(@NonNull Context context, String count) {
        super(context, R.style.Dialog);
        setContentView(R.layout.coupon_get_dialog_lay);
        this.mContext = context;
        this.mCountStr = count;
        initView();
    }

    private void initView() {
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The width and height come from two dimension resources. The int cast drops any
        // fractional pixel, and setAttributes must run for the new size to take effect.
        params.width = (int) mContext.getResources().getDimension(R.dimen.x895);
        params.height = (int) mContext.getResources().getDimension(R.dimen.x949);
        win.setAttributes(params);
        // Only the close icon or the coupon tap ends the dialog; an outside touch does nothing.
        setCanceledOnTouchOutside(false);

        View closeIv = findViewById(R.id.close_icon);
        closeIv.setOnClickListener(this);
        TextView countTv = (TextView) findViewById(R.id.count_tv);
        countTv.setText(mCountStr);

        View clickView = findViewById(R.id.coupon_bg);
        clickView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                dismiss();
                break;
            case R.id.coupon_bg: {
                // The activity is started before dismiss, using the context the dialog was built
                // with.
                Intent intent = new Intent(mContext, MyCouponActivity.class);
                mContext.startActivity(intent);
                dismiss();
                break;
            }
            default:
                break;
        }
    }
}
