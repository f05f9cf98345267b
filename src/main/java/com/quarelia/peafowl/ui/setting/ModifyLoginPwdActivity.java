/*
 * Changes the login password: the user types a new password twice plus an SMS code, while the
 * phone number comes from AppConfig rather than from input. The code button starts its countdown
 * and sends a request through SocialPresenter, whose reply reaches successVerify and is turned
 * into a message by checkCustomerStatus. Submitting validates locally, hashes the new password
 * with SHA-1 and sends it through SettingPresenter. successLoginPwd turns the reply into a
 * message, and on success opens the login screen and closes this one. The other callbacks exist
 * only to satisfy CommonView and SettingContract.View and are empty.
 */
package com.quarelia.peafowl.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.presenter.SocialPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.view.CommonView;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.setting.presenter.SettingPresenter;
import com.quarelia.peafowl.ui.setting.contract.SettingContract;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 *
 */
public class ModifyLoginPwdActivity extends CommonNavActivity implements TextWatcher, View.OnClickListener,
        CommonView,SettingContract.View {

    /**
     * These fields are bound in onCreate by ButterKnife.bind and stay null until then, so every
     * use, including initView, has to come after that call.
     */
    @BindView(R.id.modify_kwd_new)
    EditText modifyKwdNew;
    @BindView(R.id.modify_kwd_confirm)
    EditText modifyKwdConfirm;
    @BindView(R.id.modify_kwd_verifycode)
    EditText modifyKwdVerifycode;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.get_verify_code)
    GetVerifyCodeButton getLoginVerifyCode;

    /**
     * These must equal the codes returned by InputValidator.checkPassword; any other return value
     * lets submit continue.
     */
    private static final int PWD_IS_NULL = -11; // 新密码为空
    private static final int PWD_CONTAINS_SPACE = -12; // 新密码包含空格
    private static final int PWD_LENGTH_ERROR = -13; // 新密码长短不对
    /**
     * SocialPresenter serves only the verify-code request here; SettingPresenter sends the
     * password change.
     */
    private SocialPresenter commonPresenter;// 公共请求
    private SettingPresenter presenter;//设置请求
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_modifykwd_layout);
        // Binding has to follow setContentView, because it looks up views in the laid-out content.
        // It must also come before initView, which adds watchers to the bound fields.
        ButterKnife.bind(this);
        initView();
        commonPresenter = new SocialPresenter(this, this);
        presenter = new SettingPresenter(this, this);
    }

    private void initView() {
        showGoBackButton();
        setTitleContent(getResources().getString(
                R.string.modify_kwd_title));
        // All three fields share this activity as their watcher; see onTextChanged.
        modifyKwdNew.addTextChangedListener(this);
        modifyKwdConfirm.addTextChangedListener(this);
        modifyKwdVerifycode.addTextChangedListener(this);
    }

    private void submit() {
        // The ticket from AppConfig is sent under the customerId key.
        String customerId = AppConfig.getTicket();
        /* 新密码 */
        String newPwd = modifyKwdNew.getText().toString();
        // The checks run in order and stop at the first failure with a toast: the password rule
        // codes first, then equality with the confirm field, then a non-blank code.
        int newPwdFlag = InputValidator.checkPassword(newPwd);
        if (newPwdFlag == PWD_IS_NULL) {
            ToastUtils.showToast(R.string.customer_modifypwd_newpwd_not_null);
            return;
        }
        if (newPwdFlag == PWD_CONTAINS_SPACE) {
            ToastUtils.showToast(R.string.customer_modifypwd_newpwd_contains_space);
            return;
        }
        if (newPwdFlag == PWD_LENGTH_ERROR) {
            ToastUtils.showToast(R.string.customer_modifypwd_length_error);
            return;
        }

        // The comparison is exact, so a trailing space in only one field fails. The confirm field
        // is never passed through checkPassword itself.
        if (!newPwd.equals(modifyKwdConfirm.getText().toString())) {
            ToastUtils.showToast(R.string.customer_modifypwd_not_same);
            return;
        }

        String verifyCode = modifyKwdVerifycode.getText().toString();

        // A code that is empty or only whitespace is rejected, but a non-blank code is sent
        // untrimmed.
        if ("".equals(verifyCode) || verifyCode.trim().equals("")) {
            ToastUtils.showToast(R.string.my_vipcard_addCard_verifyinput_null);
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", customerId);
        // Only the SHA-1 digest of the new password goes into the request map, never the typed
        // text.
        map.put("newPwd", DigestUtil.digest(newPwd, "SHA-1"));
        map.put("phone", AppConfig.getPhone());
        map.put("verifyCode", verifyCode);
        map.put("userType",AppConfig.userType);
        presenter.modifyLoginPassword(map);
    }

    @Override
    @OnClick({R.id.btn_submit, R.id.get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code:
                // The countdown starts before the request is sent, and no reply handler stops it,
                // so it runs whether or not the send succeeds.
                getLoginVerifyCode.startTick(60000, 1000);
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", AppConfig.getPhone());
                // This request carries source forgetpwd and a fixed userType of 0, while submit
                // sends AppConfig.userType.
                map.put("source", "forgetpwd");
                map.put("userType","0");
                commonPresenter.sendVerify(map);
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The colour follows only the field just edited. Typing into the new-password field
        // switches to c1_solid_shape even if the other two are empty, and clearing any one field
        // switches back to c5_solid_shape. The button stays clickable either way, because submit
        // runs its own checks.
        if (!TextUtils.isEmpty(charSequence.toString())) {
            btnSubmit.setBackgroundResource(R.drawable.c1_solid_shape);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.c5_solid_shape);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void success(Map<String, String> data) {
    }

    @Override
    public void successFocus(Map<String, String> data) {
    }

    @Override
    public void failedFocus() {

    }

    @Override
    public void successPayPassword(Map<String, String> data) {

    }

    @Override
    public void successVerify(Map<String, String> data) {

        // A null reply shows nothing. A code that is missing or not a number makes
        // Integer.parseInt throw inside checkCustomerStatus, and that is reported as a failed code
        // request.
        if (data != null) {
            try {
                checkCustomerStatus(data.get("code"));
            } catch (Exception e) {
                ToastUtils.showToast(R.string.customer_get_code_failed);
            }
        }

    }

    @Override
    public void failed() {
        ToastUtils.showLongToast(R.string.get_data_exception);
    }

    @Override
    public void success(Pager<CommentInfoListBean> dat) {

    }

    @Override
    public void successshareCircle(Map<String, String> data) {

    }

    @Override
    public void failedshareCircle() {

    }

    @Override
    public void successdeleteCircle(Map<String, String> data) {

    }

    @Override
    public void faileddeleteCircle() {

    }

    @Override
    public void successSave(Map<String, String> data) {

    }

    @Override
    public void successLoginPwd(Map<String, String> data) {
        // Codes are matched against the AppConstant values in order. On success the screen shows a
        // toast, opens LoginAndRegisterActivity and finishes, so back does not return here. An
        // unmatched code shows the busy message, and a null reply is treated as a network problem.
        if (data != null) {
            String code = data.get("code");
            if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
                ToastUtils.showToast(R.string.customer_reset_pwd_msg);
                Intent intent = new Intent(ModifyLoginPwdActivity.this,
                        LoginAndRegisterActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            if (AppConstant.BACK_CODE_TIMEOUT.value.equals(code)) {
                ToastUtils.showToast(R.string.net_link_exception);
                return;
            }
            if (AppConstant.BACK_CUSTOMER_LOCKED.value.equals(code)) {
                ToastUtils.showToast(R.string.customer_lock);
                return;
            }
            if (AppConstant.BACK_CUSTOMER_PASSWORDERROR.value.equals(code)) {
                ToastUtils.showToast(R.string.customer_pwd_error_modifypwd);
                return;
            }
            if (AppConstant.BACK_CUSTOMER_VERIFY_CODE_ERROR.value.equals(code)) {
                ToastUtils.showLongToast(R.string.verify_code_error);
                return;
            }else {
                ToastUtils.showToast(R.string.system_isbusy);
            }
        } else {
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    /**
     * Maps numeric reply codes to long toasts: 8000 and 9000 share the network message, 8100 shows
     * nothing, and any unlisted code gets the busy message. Input that is not a number throws
     * NumberFormatException back to the caller.
     */
    public void checkCustomerStatus(String code) {
        switch (Integer.parseInt(code)) {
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
            case 8100:

                break;
            default:
                ToastUtils.showLongToast(R.string.system_isbusy);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one in onPause so the analytics start and end pair up.
        MobclickAgent.onPageStart("修改登录密码");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改登录密码");
    }

    @Override
    protected void onDestroy() {
        // The content is swapped for an empty layout before super.onDestroy; the bound fields are
        // not cleared here.
        setContentView(R.layout.empty_layout);
        super.onDestroy();
    }

}
