/*
 * Shows a full-width, titleless dialog that announces a coupon by its price. The back button only
 * closes it, while the detail button opens MyCouponActivity from the context it was built with and
 * then closes it.
 */
package com.quarelia.peafowl.ui.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.data.model.coupon.CouponBean;

/**
 * 红包dialog
 */
public class RedPacketsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CouponBean mCouponBean;

    public RedPacketsDialog(Context context,CouponBean couponBean) {
        super(context);
        // A fully transparent window background, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Must come before setContentView, which is called on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.red_packets_dialog_lay);
        mContext = context;
        mCouponBean = couponBean;
        initView();
    }

    private void initView(){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Only the width is changed; the height keeps whatever the window already had.
        p.width = DeviceInfo.getScreenWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);

        TextView textView = (TextView)findViewById(R.id.red_packets_txt);
        findViewById(R.id.jump_detail).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The price text is joined as returned, so a null price shows the word null before the
        // suffix.
        textView.setText(mCouponBean.getCouponPrice() +"元优惠券");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.jump_detail:
                // Started from the context passed in, not the dialog, and the dialog is dismissed
                // after the launch.
                Intent intent = new Intent(mContext, MyCouponActivity.class);
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }
}
