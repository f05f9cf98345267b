/*
 * Collects a six-character pay password. An EditText takes the input, and a row of TextViews
 * mirrors it, showing "*" for each typed character. When exactly six characters are present, the
 * text is stored in typedPassword and a task is posted for 300 ms later that dismisses the dialog
 * and hands the password to the PasswordListener. show() posts a delayed keyboard request the same
 * way. The close button only dismisses; the skip and tips links open PayPasswordSettingActivity
 * without dismissing.
 */
package com.quarelia.peafowl.ui.payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.payment.PayPasswordSettingActivity;

/**
 * 支付流程中支付密码的输入框
 */
public class PasswordInputDialog extends Dialog {

    /**
     * The password typed last, held in memory only, for a pay screen to use again without asking.
     */
    public static String typedPassword;

    private PasswordListener mListener;
    private EditText mEditText;
    private String mNeedPay;
    private Context mContext;

    /**
     * pay must not be null, because initView calls replace on it.
     */
    public PasswordInputDialog(Context context, String pay) {
        super(context);
        this.mContext = context;
        mNeedPay = pay;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_paypassword_quick_setting_dialog_layout);
        initView();
    }

    private void initView() {
        Resources resources = mContext.getResources();
        Button closeBtn = (Button) findViewById(R.id.pay_passowrd_dialog_close_button);
        TextView buttomTipsTextView = (TextView) findViewById(R.id.pay_password_dialog_tips_text);
        Button mSkipButton = (Button) findViewById(R.id.pay_passowrd_dialog_skip_btn);
        TextView payPriceTextView = (TextView) findViewById(R.id.pay_passowrd_dialog_pay_price);
        String symbolTrim = resources.getString(R.string.money_symbol);
        // Every occurrence of the money_symbol string is removed, so an amount written as symbol
        // followed by 12.50 shows as 12.50.
        String trim = mNeedPay.replace(symbolTrim, "");
        payPriceTextView.setText(trim);

        closeBtn.setOnClickListener(dialogItemClickListener);
        buttomTipsTextView.setOnClickListener(dialogItemClickListener);
        mSkipButton.setOnClickListener(dialogItemClickListener);

        //支付密码的输入框
        final LinearLayout viewById = (LinearLayout) findViewById(R.id.pass_word_show_input_frame);
        // The slot count is read once at setup. Each child of the frame is cast to TextView below,
        // so the frame must hold only TextViews.
        final int childCount = viewById.getChildCount();
        mEditText = (EditText) findViewById(R.id.pay_passowrd_dialog_input_view);
        //输入满六位密码后自动提交
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.toString().length() > 0) {
                    final String s = editable.toString();
                    // For each slot, the one at the last typed index gets "*" and every slot past
                    // the end is blanked; earlier slots keep their "*". For example, typing a
                    // third character stars slot 2 and blanks slots 3 and up. Deleting back to two
                    // characters blanks slot 2.
                    for (int i = 0; i < childCount; i++) {
                        TextView childAt = (TextView) viewById.getChildAt(i);
                        if (s.length() - 1 == i) {
                            childAt.setText("*");
                        }
                        if (i > s.length() - 1) {
                            childAt.setText("");
                        }
                    }
                    // Only a length of exactly six submits. setPasswordListener must have been
                    // called by then, because mListener is used without a null check.
                    if (s.length() == 6) {
                        typedPassword = s;
                        // The Handler binds to the looper of the thread it is created on. Text
                        // watchers run on the UI thread, so the posted dismiss and callback also
                        // run there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                mListener.setPassword(s);

                            }
                        }, 300);
                    }
                } else {
                    // Empty text, for example after deleting the last character, blanks every
                    // slot.
                    for (int i = 0; i < childCount; i++) {
                        TextView childAt = (TextView) viewById.getChildAt(i);
                        childAt.setText("");
                    }
                }
            }
        });

    }

    public void showKeyboard() {
        if (mEditText != null) {
            // The field is made focusable and given focus before showSoftInput, because the input
            // method only opens for a focused view.
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request is posted 300 ms after super.show() rather than made at once, so it
        // runs after the dialog has been shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }
        }, 300);
    }

    View.OnClickListener dialogItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_passowrd_dialog_close_button:
                    dismiss();
                    break;
                case R.id.pay_passowrd_dialog_skip_btn:
                // The skip button and the tips text share this branch. Both open the settings
                // screen and leave this dialog open.
                case R.id.pay_password_dialog_tips_text:
                    Intent intent = new Intent(mContext, PayPasswordSettingActivity.class);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This must be set before six characters can be typed; see the auto-submit in
     * afterTextChanged.
     */
    public void setPasswordListener(PasswordListener listener) {
        this.mListener = listener;
    }

    public interface PasswordListener {
        void setPassword(String password);
    }

}
