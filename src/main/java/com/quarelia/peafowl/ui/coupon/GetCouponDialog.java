/*
 * Shows the result of getting a coupon in a fixed-width dialog: a non-null coupon shows the
 * success icon, a congratulation and its price, and a null one shows the failure icon and message
 * with the name and intro hidden. The single button closes the dialog.
 */
package com.quarelia.peafowl.ui.coupon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.coupon.CouponBean;

public class GetCouponDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CouponBean mCouponBean;

    public GetCouponDialog(Context context, CouponBean result) {
        super(context);
        // Makes the window background transparent; the no-title feature is requested before
        // setContentView, as the framework requires.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.get_coupon_result_lay);
        mContext = context;
        mCouponBean = result;
        initView();
    }

    private void initView() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // getDimension returns pixels as a float, truncated here to set the dialog width.
        int w = (int) mContext.getResources().getDimension(R.dimen.x800);
        lp.width = w; // 宽度
        dialogWindow.setAttributes(lp);

        ImageView iconImg = (ImageView) findViewById(R.id.coupon_icon);
        TextView infoTxt = (TextView) findViewById(R.id.get_info);
        TextView couponNameTxt = (TextView) findViewById(R.id.coupon_name);
        TextView introTxt = (TextView) findViewById(R.id.coupon_intro);
        findViewById(R.id.btn_know).setOnClickListener(this);
        if (mCouponBean != null) {
            iconImg.setImageResource(R.drawable.get_coupon_success_icon);
            infoTxt.setText("恭喜您获得1张");
            couponNameTxt.setText(mCouponBean.getCouponPrice() + "元代金券！");
            introTxt.setText("护理秀发，优惠多多！");
        } else {
            iconImg.setImageResource(R.drawable.get_coupon_failed_icon);
            infoTxt.setText("一种神秘的力量阻碍了您的运气，未获得幸运券，感谢您的参与！");
            couponNameTxt.setVisibility(View.GONE);
            introTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                this.dismiss();
                break;
        }
    }
}
