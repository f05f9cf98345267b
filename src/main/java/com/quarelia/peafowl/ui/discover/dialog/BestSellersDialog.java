/*
 * Centred dialog that collects a contact phone number and a contact name, then passes them to a
 * listener. The constructor sizes the window, inflates the layout and binds the views. It also
 * pre-fills the phone from AppConfig when one is stored. Tapping confirm validates both fields and
 * calls confirmBuy only when both pass; cancel just dismisses the dialog.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;

public class BestSellersDialog extends Dialog {

    @BindView(R.id.contact_people)
    EditText contactPeople;
    @BindView(R.id.contact_number)
    EditText contactNumber;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.confirm)
    TextView confirm;
    /**
     * Per instance, so each dialog calls the listener set on it. It
     * must be set before confirm is tapped, or that tap throws.
     */
    private OnDialogItemClick onDialogItemClick;

    public BestSellersDialog(@NonNull Context context) {
        super(context, R.style.Dialog_FullScreen);
        initDialog();
        setContentView(R.layout.best_sellers_dialog);
        // Binding must follow setContentView, since the views it looks up exist only after the
        // layout is inflated, and the pre-fill below needs contactNumber bound.
        ButterKnife.bind(this);
        if(AppConfig.getPhone() != null)
            contactNumber.setText(AppConfig.getPhone());
    }

    private void initDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // A MATCH_PARENT width with a WRAP_CONTENT height spans the screen horizontally and lets
        // the layout decide the height.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    @OnClick({R.id.cancle, R.id.confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                this.dismiss();
                break;
            case R.id.confirm:
                String s = contactNumber.getText().toString();
                String s1 = contactPeople.getText().toString();
                // Checks run in order: empty phone, then phone format, then empty name, so only
                // the first failing check shows a toast; for example, a phone of abc with an empty
                // name shows only the format message.
                if(TextUtils.isEmpty(s)){
                    ToastUtils.showTextToast("联系电话不能为空");
                }else if(InputValidator.isMobileNumber(s) || InputValidator.isLandlinePhone(s)){
                    if(TextUtils.isEmpty(s1)){
                        ToastUtils.showTextToast("联系人不能为空");
                    }else{
                        onDialogItemClick.confirmBuy(contactNumber.getText().toString(),contactPeople.getText().toString());
                    }
                }else{
                    ToastUtils.showTextToast("联系电话格式不对");
                }

                break;
        }
    }

    public void setOnDialogItemClick(OnDialogItemClick onDialogItemClick){
        this.onDialogItemClick = onDialogItemClick;
    }

    public interface OnDialogItemClick{
        void confirmBuy(String userTel,String userName);
    }
}
