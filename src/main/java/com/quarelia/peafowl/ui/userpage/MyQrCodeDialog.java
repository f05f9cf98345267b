/*
 * A full-screen, title-less dialog with a transparent background that shows a QR image loaded from
 * a URL and closes when the close area is tapped. The constructor does all the setup, so the
 * dialog is ready for show() as soon as it is built.
 */
package com.quarelia.peafowl.ui.userpage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.common.ImageLoader2;

/**
 * @ClassName: MyQrCodeDialog
 * @Description: 二维码dialog
 */
public class MyQrCodeDialog extends Dialog implements View.OnClickListener {

    private String mImageUrl;
    private Context mContext;

    public MyQrCodeDialog(Context context, String imgUrl) {
        super(context);
        this.mContext = context;
        mImageUrl = imgUrl;
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.my_qrcode_dialog_lay);
        initView();
    }

    private void initView() {

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sizes the window to the full device screen reported by DeviceInfo.
        layoutParams.width = DeviceInfo.getScreenWidth();
        layoutParams.height = DeviceInfo.getScreenHeight();
        getWindow().setAttributes(layoutParams);


        ImageView qrIcon = (ImageView) findViewById(R.id.qr_icon);
        // The default customer logo is passed as the fallback image for the QR view.
        ImageLoader2.loadDirect(mImageUrl, mContext, qrIcon, R.drawable.common_img_customer_logo_default);
        findViewById(R.id.close_lay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.close_lay) {
            dismiss();
        }
    }
}
