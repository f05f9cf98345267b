/*
 * Shows a two-option dialog for picking an image source, either the camera or a folder, and passes
 * the choice to a listener. The dialog is displayed only for a logged-in account; otherwise show()
 * opens the login screen instead. The camera option first checks the CAMERA permission. Without
 * it, the option requests the permission and proceeds from the grant callback. A listener must be
 * set with setOnItemChoiceListener before use, or taps on the options have no effect.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.PermissionChecker;
import com.quarelia.peafowl.common.PermissionUtils;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;

/**
 * 功能：相机、文件夹选择界面
 */
public class ImageChoiceDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept to start the login activity and, on the camera path, cast to Activity for the
     * permission request, so the context passed in must be an Activity.
     */
    private Context mContext;
    private ItemChoiceListener mListener = null;

    public ImageChoiceDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.image_choice_dialog_lay);
        this.mContext = context;
        initView();
    }

    private void initView() {
        findViewById(R.id.choice_camera).setOnClickListener(this);
        findViewById(R.id.choice_folder).setOnClickListener(this);
    }

    @Override
    public void show() {
        // When no account is logged in, the dialog itself never appears; only the login activity
        // is launched.
        if (AccountManager.isLoggedIn()) {
            super.show();
        } else {
            Intent intent=new Intent();
            intent.setClass(mContext, LoginAndRegisterActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both options are ignored and the dialog stays open.
        if (null != mListener) {
            switch (v.getId()) {
                case R.id.choice_camera:
                    if (PermissionChecker.hasPermission(android.Manifest.permission.CAMERA)) {
                        mListener.onCameraSelected();
                        dismiss();
                    } else {
                        // Request code 1 is the code matched in mPermissionGrant; the toast below
                        // appears at once, before the user answers the prompt.
                        PermissionUtils.requestPermission((Activity) mContext,1,
                                android.Manifest.permission.CAMERA,mPermissionGrant);
                        ToastUtils.showToast(R.string.no_permission_to_take_phone);
                    }
                    break;
                case R.id.choice_folder:
                    mListener.onFolderSelected();
                    dismiss();
                    break;
            }
        }
    }

    /**
     * When request code 1 is reported granted, it finishes the camera choice exactly as a tap
     * would with permission already held.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 1:
                    mListener.onCameraSelected();
                    dismiss();
                    break;
            }
        }
    };

    public void setOnItemChoiceListener(ItemChoiceListener listener) {
        this.mListener = listener;
    }

    public interface ItemChoiceListener {

        void onFolderSelected();

        void onCameraSelected();

    }

}
