/*
 * Sets a new payment password or changes the current one. First-time mode applies only when the
 * "type" extra is "frist_set" and SharedPrefUtils holds no "payPassword". In that mode a tip is
 * shown and the verify-code row is hidden; otherwise the row is shown and its button asks
 * SocialPresenter to text a code. Submit validates the fields and calls
 * SettingPresenter.modifyPayPassword. On a success code, successPayPassword stores the returned
 * "data" under "payPassword" and closes the screen. The class implements two view contracts, so
 * many callbacks are left empty.
 */
package com.quarelia.peafowl.ui.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.setting.presenter.SettingPresenter;
import com.quarelia.peafowl.ui.setting.contract.SettingContract;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PayPasswordSettingActivity extends CommonNavActivity implements CommonView, SettingContract.View {
    /**
     * This presenter sends the password change, and its answer comes back through
     * successPayPassword.
     */
    private SettingPresenter presenter;
    /**
     * This presenter is used here only to send SMS verify codes, and its answer comes back through
     * successVerify.
     */
    private SocialPresenter commonPresenter;
    private EditText passwordInputView;
    private EditText passwordConfirmView;
    private EditText vcodeInputView;
    private Button submitBtn;
    private TextView mTxtTipInfo;
    /**
     * This holds the raw "type" extra, which is compared with the literal "frist_set" here and in
     * submitData.
     */
    private String mType;
    private GetVerifyCodeButton mGetVerifyCodeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_password_setting_layout);
        setTitleContent("支付密码设置");
        showGoBackButton();
        initView();

        presenter = new SettingPresenter(this, this);
        commonPresenter = new SocialPresenter(this, this);

    }

    private void initView() {
        mTxtTipInfo = (TextView) findViewById(R.id.pay_password_tips);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.verify_code_lay);
        mType = getIntent().getStringExtra("type");
        // Both conditions are needed: if a password is already stored, the verify-code row is
        // shown even when the type is "frist_set".
        if ("frist_set".equals(mType) && !SharedPrefUtils.contains("payPassword")){
            mTxtTipInfo.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }else {
            mTxtTipInfo.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        }
        passwordInputView = (EditText) findViewById(R.id.pay_password_input);
        passwordConfirmView = (EditText)findViewById(R.id.pay_password_input_again);
        vcodeInputView = (EditText) findViewById(R.id.vcode_input);
        mGetVerifyCodeButton = (GetVerifyCodeButton) findViewById(R.id.get_verify_code);
        mGetVerifyCodeButton.setOnClickListener(clickListener);
        submitBtn = (Button)findViewById(R.id.pay_password_submit_btn);
        submitBtn.setOnClickListener(clickListener);

    }

    /**
     * One listener serves both the verify-code button and the submit button, choosing the action
     * by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.pay_password_submit_btn:
                    submitData();
                    break;
                case R.id.get_verify_code:
                    Map<String, String> verifyMap = new HashMap<>();
                    // The code is requested for the signed-in account's phone, with source "sms"
                    // and userType "0".
                    verifyMap.put("phone", AppConfig.getPhone());
                    verifyMap.put("source", "sms");
                    verifyMap.put("userType", "0");
                    commonPresenter.sendVerify(verifyMap);
                    // The countdown of 60000 ms in 1000 ms steps starts as soon as the request is
                    // issued, without waiting for successVerify.
                    mGetVerifyCodeButton.startTick(60000,1000);
                    break;
                default:break;
            }
        }
    };



    private void submitData() {
        String passwordValue = passwordInputView.getText().toString();
        String passwordConfirmValue = passwordConfirmView.getText().toString();
        String vCodeValue = vcodeInputView.getText().toString();
        //对密码和确认密码进行校验
        if("".equals(passwordValue)){
            // Only the first failing check shows a message. An empty password is caught here and
            // an all-space one below; "a b", for example, passes both and is rejected by the space
            // check.
            ToastUtils.showTextToast("支付密码不能为空");
        }else if (passwordValue.trim().equals("")){
            ToastUtils.showTextToast("支付密码不能为空");
        }else if (passwordValue.contains(" ")){
            ToastUtils.showTextToast("支付密码不能含有空格");
        }else if("".equals(passwordConfirmValue)){
            ToastUtils.showTextToast("确认密码不能为空");
        }else if (passwordConfirmValue.trim().equals("")){
            ToastUtils.showTextToast("确认密码不能为空");
        }else if (!passwordValue.equals(passwordConfirmValue)){
            // Passwords are compared exactly, without trimming. Spaces are already rejected in the
            // password, so a confirmation with a space never matches.
            ToastUtils.showTextToast("支付密码和确认密码不一致");
        }else if ((!("frist_set".equals(mType)) || SharedPrefUtils.contains("payPassword")) && (("".equals(vCodeValue)) || (vCodeValue.trim().equals("")))){
            // A verify code is required outside first-time mode, under the same condition initView
            // uses to hide the row. For example, type "frist_set" with a stored password still
            // requires a code.
            ToastUtils.showTextToast("验证码不能为空");
        }

        else{
            Map<String, String> getVerifyCodeMap = new HashMap<>();
            getVerifyCodeMap.put("phone", AppConfig.getPhone());
            // appUserId is filled from AppConfig.getTicket().
            getVerifyCodeMap.put("appUserId", AppConfig.getTicket());
            getVerifyCodeMap.put("userType", AppConfig.userType);
            getVerifyCodeMap.put("newPwd", passwordInputView.getText().toString());
            //非首次设置
            if (SharedPrefUtils.contains("payPassword")) {
                getVerifyCodeMap.put("verifyCode",vcodeInputView.getText().toString());
                // The old password is the value saved from the server's "data" in
                // successPayPassword, or an empty string if it is absent.
                getVerifyCodeMap.put("oldPwd", (String) SharedPrefUtils.getValue("payPassword",""));
            }//首次设置
            else{
                // First-time setup sends the "isFirst" flag instead of a verify code and old
                // password.
                getVerifyCodeMap.put("isFirst", "first");
            }
            presenter.modifyPayPassword(getVerifyCodeMap);

        }

    }

    @Override
    public void success(Map<String, String> map) {
    }

    @Override
    public void failed() {
        // Any failure reported through failed() shows the generic busy message.
        ToastUtils.showToast(R.string.system_isbusy);
    }

    @Override
    public void success(Pager<CommentInfoListBean> dataPager) {

    }

    @Override
    public void successshareCircle(Map<String, String> map) {

    }

    @Override
    public void failedshareCircle() {

    }

    @Override
    public void successdeleteCircle(Map<String, String> map) {

    }

    @Override
    public void faileddeleteCircle() {

    }

    @Override
    public void successSave(Map<String, String> map) {

    }

    @Override
    public void successFocus(Map<String, String> map) {

    }

    @Override
    public void failedFocus() {

    }

    @Override
    public void successVerify(Map<String, String> map) {
        // A success code needs no message. Other codes are mapped by checkCustomerStatus, and a
        // null map shows the get-code failure message.
        if (map != null) {
            if (!AppConstant.BACK_SMS_SUCCESS.value.equals(map.get("code"))) {
                checkCustomerStatus(map.get("code"));
            }
        } else {
            ToastUtils.showToast(R.string.customer_get_code_failed);
        }

    }

    /**
     * Server status codes are mapped to messages, and 8000 and 9000 both map to the network
     * message. Integer.parseInt throws NumberFormatException for a null or non-numeric code, and
     * nothing here catches it.
     */
    public void checkCustomerStatus(String info) {
        switch (Integer.parseInt(info)) {
            case 8000:
                ToastUtils.showLongToast(R.string.net_link_exception);
                break;
            case 8001:
                ToastUtils.showLongToast(R.string.customer_register_not_null);
                break;
            case 8002:
                ToastUtils.showLongToast(R.string.customer_phone_not_exist);
                break;
            case 8003:
                ToastUtils.showLongToast(R.string.customer_pwd_error);
                break;
            case 8005:
                ToastUtils.showLongToast(R.string.customer_code_timeout);
                break;
            case 8007:
                ToastUtils.showLongToast(R.string.customer_phone_exist);
                break;
            case 8009:
                ToastUtils.showLongToast(R.string.customer_lock);
                break;
            case 8010:
                ToastUtils.showLongToast(R.string.verify_code_error);
                break;
            case 9000:
                ToastUtils.showLongToast(R.string.net_link_exception);
                break;
            default:
                ToastUtils.showLongToast(R.string.system_isbusy);
                break;
        }
    }

    @Override
    public void successPayPassword(Map<String, String> map) {
        // A null map shows nothing and keeps the screen open.
        if (map != null) {
            try {
                String code = map.get("code");
                // Both the success constant and "8099" are treated as success. Storing "data" ends
                // first-time mode for later visits and provides oldPwd for the next change.
                if (AppConstant.BACK_CODE_SUCCESS.value
                        .equals(code) || "8099".equals(code)) {
                    SharedPrefUtils.putValue("payPassword",map.get("data"));
                    ToastUtils.showToast(R.string.setting_success);
                    finish();
                } else {
                    ToastUtils.showToast(R.string.setting_failed);
                }
            } catch (Exception e) {
                // Any exception thrown while handling the result, including from storage, shows
                // the busy message instead of closing the screen.
                ToastUtils.showToast(R.string.system_isbusy);
            }
        }
    }

    @Override
    public void successLoginPwd(Map<String, String> map) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("支付密码设置");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付密码设置");

    }

    @Override
    protected void onDestroy() {
        // As in the other screens, an empty layout is set before the view fields are cleared.
        setContentView(R.layout.empty_layout);
        passwordInputView = null;
        passwordConfirmView = null;
        vcodeInputView = null;
        submitBtn = null;
        mTxtTipInfo = null;
        super.onDestroy();
    }
}
