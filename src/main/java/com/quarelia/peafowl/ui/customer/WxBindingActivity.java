/*
 * Verifies a phone number with an SMS code and binds it to the account tokens held in
 * SharedPrefUtils, completing a login. The code button validates the number, starts its countdown
 * and asks WxLoginPresenter to send a code, whose result comes back to successVerify. Submit sends
 * the phone, code, stored tokens and an optional city code to bindPhone, whose result comes back
 * to bindingSuccess. On success the user data is saved, push and IM sessions are set up, and
 * listeners are notified through EventBus and a FINISH_ACTION broadcast before this activity
 * finishes.
 */
package com.quarelia.peafowl.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.customer.contract.WxLoginContract;
import com.quarelia.peafowl.ui.customer.presenter.WxLoginPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WxBindingActivity extends CommonNavActivity implements View.OnClickListener, WxLoginContract.View {

    private AutoCompleteTextView mPhoneTxt;
    private EditText mVerifyCodeEd;
    private GetVerifyCodeButton getVerifyCode;
    private WxLoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_binding_lay);
        initView();
    }

    private void initView() {
        mPresenter = new WxLoginPresenter(this,this);
        showGoBackButton();
        setTitleContent("验证手机号");
        mPhoneTxt = (AutoCompleteTextView) findViewById(R.id.phone_text);
        mVerifyCodeEd = (EditText) findViewById(R.id.verify_code);
        getVerifyCode = (GetVerifyCodeButton) findViewById(R.id.get_verify_code);
        getVerifyCode.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_verify_code:
                String phone = mPhoneTxt.getText().toString();
                if (checkPhoneStatus(phone)) {
                    // The countdown starts before the request is sent and does not wait for its
                    // result.
                    getVerifyCode.startTick(LoginAndRegisterActivity.SMS_INTERVAL,1000);
                    sendVerifyCode(phone);
                }
                break;
            case R.id.submit:
                phoneBinding();
                break;
        }
    }

    private void phoneBinding() {
        String phone = mPhoneTxt.getText().toString();
        String code = mVerifyCodeEd.getText().toString();
        // Neither the phone nor the code is checked here; validation happens only when a code is
        // requested.
        HashMap<String,String> map = new HashMap<>();
        map.put("phone",phone);
        // Stored tokens that are missing are sent as empty strings rather than left out.
        map.put("accessToken",(String) SharedPrefUtils.getValue("accessToken",""));
        map.put("openId",(String) SharedPrefUtils.getValue("openId",""));
        map.put("refreshToken",(String) SharedPrefUtils.getValue("refreshToken",""));
        map.put("type","app");
        String loginCityCode = (String) CacheUtil.getValue("mapLocation", "");
        // Only the part before the first colon is sent. For example, "310100:City" sends "310100",
        // while an empty value or one without a colon adds no loginCityCode key.
        if (!TextUtils.isEmpty(loginCityCode) && loginCityCode.contains(":")) {
            loginCityCode = loginCityCode.split(":")[0];
            map.put("loginCityCode", loginCityCode);
        }
        map.put("verifycode",code);
        mPresenter.bindPhone(map);
    }

    private boolean checkPhoneStatus(String phone) {
        boolean flag = true;
        if (!InputValidator.isMobileNumber(phone)) {
            flag = false;
            // An empty entry gets the not-null message and any other invalid entry gets the format
            // message; both return false.
            if (phone.length() == 0) {
                ToastUtils.showToast(R.string.customer_phone_not_null);
            } else {
                ToastUtils.showToast(R.string.customer_phone_error);
            }
        }
        return flag;
    }

    private void sendVerifyCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("source", "quickLogin");
        map.put("userType", "0");
        mPresenter.sendVerifyCode(map);
    }

    @Override
    public void successVerify(BackResult result) {
        checkVerifyStatus(result.getCode());
    }

    public void checkVerifyStatus (String code) {
        // The code must be numeric text, since Integer.parseInt throws NumberFormatException
        // otherwise. 8100 shows nothing, 8000 and 9000 share the network-error toast, and any
        // unlisted code gets the system-busy toast.
        switch (Integer.parseInt(code)) {
            case 8002:
                ToastUtils.showLongToast(R.string.customer_phone_not_exist);
                break;
            case 8005:
                ToastUtils.showLongToast(R.string.customer_code_timeout);
                break;
            case 8007:
                ToastUtils.showLongToast(R.string.customer_code_register_exist);
                break;
            case 8009:
                ToastUtils.showLongToast(R.string.customer_lock);
                break;
            case 8100:
                break;
            case 8000:
            case 9000:
                ToastUtils.showLongToast(R.string.net_link_exception);
                break;
            case 8010:
                ToastUtils.showLongToast(R.string.verify_code_error);
                break;
            default:
                ToastUtils.showLongToast(R.string.system_isbusy);
                break;
        }
    }

    @Override
    public void failedVerify() {

    }

    @Override
    public void loginSuccess(BackResult result) {

    }

    @Override
    public void bindingSuccess(BackResult<UserInfoBean> result) {
        String code = result.getCode();
        // Codes are compared as strings here, unlike in checkVerifyStatus; anything other than
        // 8010, 8002 or success gets the system-busy toast.
        if ("8010".equals(code)) {
            ToastUtils.showLongToast(R.string.verify_code_error);
        } else if ("8002".equals(code)) {
            ToastUtils.showTextToast("新用户创建失败");
        } else if (AppConstant.BACK_CODE_SUCCESS.value.equals(code)) {
            initUserInfo(result.getData());
        } else {
            ToastUtils.showLongToast(R.string.system_isbusy);
        }
    }

    private void initUserInfo(UserInfoBean bean) {
        AccountManager.saveUserInfo(bean);
        AccountManager.bindPushAccount(bean.getCustomerId());
        initAliIm();
        ToastUtils.showToast(R.string.customer_login_success);
        // A new, empty UserInfoBean is posted, so subscribers get a change signal rather than this
        // login's data.
        EventBus.getDefault().post(new UserInfoBean());
        // LoginAndRegisterActivity's receiver finishes that screen on this action, so the whole
        // login flow closes together with this one.
        sendBroadcast(new Intent(LoginAndRegisterActivity.FINISH_ACTION));
        finish();
    }

    /**
     * The ticket is passed to both initIMKit and login_Sample, and the password is the fixed
     * string run through DigestUtil.encode twice with "MD5" as the algorithm argument.
     */
    public void initAliIm() {
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
        // 登录
        String str = DigestUtil.encode(DigestUtil.encode("YOUR_IM_PASSWORD","MD5"),"MD5");
        LoginSampleHelper.getInstance().login_Sample(AppConfig.getTicket(),str);
    }

    @Override
    public void failed() {

    }
}
