/*
 * Shows one dialog that adds, edits or confirms the deletion of a contact, chosen by comparing the
 * type string with AppConstant values. For add and edit it checks the name and phone, URI-encodes
 * the name and hands a parameter map to the listener. For delete it hands over only the id. The
 * listener does the network work, and the dialog dismisses itself after handing off.
 */
package com.quarelia.peafowl.ui.contacts;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;

import java.util.HashMap;

/**
 *@describe 编辑联系人弹出框
 */
public class EditContactsDialog extends Dialog implements View.OnClickListener {

    private String mType;
    private Context mContext;
    private ContactsBean mContactsBean;
    private ContactsListener mListener;
    private EditText mContactsName;
    private EditText mContactsPhone;
    private LinearLayout mEditLayout;

    /**
     * Maps are passed as mutable HashMaps so the receiver can add fields before sending them on.
     */
    interface ContactsListener {
        //添加联系人
        void addContactsDone(HashMap<String, String> params);
        //编辑联系人
        void editContactsDone(HashMap<String, String> params);
        //删除联系人
        void delContactsDone(HashMap<String, String> params);
    }

    /**
     * bean may be null for add; edit and delete read its fields. A type matching none of the three
     * leaves the layout as inflated.
     */
    public EditContactsDialog(Context context, ContactsListener listener, String type, ContactsBean bean) {
        super(context);
        // Transparent window background so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_contacts_dialog_lay);
        mContext = context;
        mListener = listener;
        mType = type;
        mContactsBean = bean;
        initView();
    }

    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        TextView delPrompt = (TextView) findViewById(R.id.delete_prompt);
        mContactsName = (EditText) findViewById(R.id.contacts_name);
        mContactsPhone = (EditText) findViewById(R.id.contacts_phone);
        findViewById(R.id.cancel_action).setOnClickListener(this);
        findViewById(R.id.confirm_action).setOnClickListener(this);
        mEditLayout = (LinearLayout) findViewById(R.id.edit_lay);
        if (AppConstant.CONTACTS_ADD.value.equals(mType)) {
            titleText.setText(mContext.getString(R.string.add_contacts_text));
            delPrompt.setVisibility(View.GONE);
        } else if (AppConstant.CONTACTS_EDIT.value.equals(mType)) {
            titleText.setText(mContext.getString(R.string.edit_contacts_text));
            // Names are stored URI-encoded, so they are decoded for display; confirmAction encodes
            // them again on save.
            String decodeName = Uri.decode(mContactsBean.getName());
            mContactsName.setText(decodeName);
            mContactsPhone.setText(mContactsBean.getPhone());
            delPrompt.setVisibility(View.GONE);
        } else if (AppConstant.CONTACTS_DEL.value.equals(mType)) {
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The delete prompt narrows the window to 65% of the screen width, for example 1080 px
            // gives 702 px.
            lp.width = (int) (DeviceInfo.getScreenWidth() * 0.65);
            dialogWindow.setAttributes(lp);
            titleText.setText(mContext.getString(R.string.prompt));
            titleText.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.GONE);
            delPrompt.setVisibility(View.VISIBLE);
        }
    }

    private void confirmAction() {
        if (AppConstant.CONTACTS_DEL.value.equals(mType)) {
            String ids = mContactsBean.getId();
            HashMap<String, String> params = new HashMap<>();
            params.put("id", ids);
            mListener.delContactsDone(params);
            dismiss();
        } else {
            String name = mContactsName.getText().toString();
            String phone = mContactsPhone.getText().toString();
            // Only an exactly empty name or a single space is rejected here.
            if ("".equals(name) || " ".equals(name)) {
                ToastUtils.showTextToast("名字不能为空");
                return;
            }

            if (!InputValidator.isMobileNumber(phone)) {
                ToastUtils.showLongToast(R.string.input_correct_phone_num);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            // The second argument lists characters left unencoded; the rest of the name is
            // percent-encoded as UTF-8.
            params.put("name", Uri.encode(name, "utf-8"));
            params.put("phone", phone);
            // A type that is neither add nor edit calls no listener but still dismisses.
            if (AppConstant.CONTACTS_ADD.value.equals(mType)) {
                mListener.addContactsDone(params);
            } else if (AppConstant.CONTACTS_EDIT.value.equals(mType)) {
                params.put("id", mContactsBean.getId());
                mListener.editContactsDone(params);
            }
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_action:
                dismiss();
                break;
            case R.id.confirm_action:
                confirmAction();
                break;
            default:
                break;
        }
    }

}
