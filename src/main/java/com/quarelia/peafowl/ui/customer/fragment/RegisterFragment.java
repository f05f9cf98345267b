/*
 * Customer sign-up screen. The phone number, password and verify code are checked locally and sent
 * through RegisterPresenter, whose callbacks route the server's code string into checkVerifyStatus
 * or checkCustomerStatus. One click listener class handles the protocol link, the verify-code
 * button, submit and the shareWxLogin row, mostly by comparing view references. On code 6000 it
 * records the phone, saves the account, binds push, sets AppConfig flags, logs into IM, opens
 * AddNickNameActivity and finishes the current activity. Validation, status mapping, keyboard
 * hiding and IM login follow the same steps as LoginFragment in this package.
 */
package com.quarelia.peafowl.ui.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.data.history.LoginHistoryDatabase;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.customer.presenter.RegisterPresenter;
import com.quarelia.peafowl.ui.customer.contract.RegisterContract;
import com.quarelia.peafowl.ui.userpage.AddNickNameActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements RegisterContract.View {
    private View mView;
    private EditText regPhoneTxt;
    private EditText regPwdTxt;
    private Button regSubmit;
    private TextView regProtocol;
    private GetVerifyCodeButton mGetVerifyCodeButton;
    private EditText regCodeTxt;
    private RegisterPresenter mRegisterPresenter;

    /**
     * Sent as the "status" field inside the registration JSON.
     */
    private final String NORMAL = "0";
    //限制最多显示用户个数
    private final int LIMITCOUNT = 5;
    /**
     * Compared with the return value of InputValidator.checkPassword in submitRegister.
     */
    private final int PWD_IS_NULL = -11;
    private final int PWD_CONTAINS_SPACE = -12;
    private final int PWD_LENGTH_ERROR = -13;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.customer_register_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are bound first; the presenter only has to exist before a click reaches
        // sendVerifyCode or submitRegister, and clicks are not handled before this method returns.
        initView();
        mRegisterPresenter = new RegisterPresenter(getActivity(), this);
    }

    private void initView() {
        // This row is recognised by id in onClick; the other three views are matched by reference.
        mView.findViewById(R.id.wx_login_lay).setOnClickListener(new RegisterClickListener());
        regSubmit = (Button) mView.findViewById(R.id.register_submit_btn);
        mGetVerifyCodeButton = (GetVerifyCodeButton) mView.findViewById(R.id.register_verifycode_btn);
        regPhoneTxt = (EditText) mView.findViewById(R.id.register_phone);
        regPwdTxt = (EditText) mView.findViewById(R.id.register_pwd);
        regCodeTxt = (EditText) mView.findViewById(R.id.register_verifycode_text);
        regProtocol = (TextView) mView.findViewById(R.id.reg_obligation_statement);

        mGetVerifyCodeButton.setOnClickListener(new RegisterClickListener());
        regProtocol.setOnClickListener(new RegisterClickListener());
        regSubmit.setOnClickListener(new RegisterClickListener());
    }

    @Override
    public void getVerifyCodeSuccess(String data) {
        checkVerifyStatus(data);
    }

    @Override
    public void getVerifyCodeFail(String message) {
        // The failure message goes through Integer.parseInt in checkVerifyStatus, so it must be a
        // numeric code string.
        checkVerifyStatus(message);
    }

    @Override
    public void registerSuccess(BackResult<UserInfoBean> data) {
        // data must be non-null, because its code and payload are read directly.
        checkCustomerStatus(data.getCode(), data.getData());
    }

    @Override
    public void registerFail(String msg) {
        // msg is ignored; every failure shows the network toast.
        ToastUtils.showLongToast(R.string.net_link_exception);
    }

    private class RegisterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The phone is read on every click but used only by the verify-code branch.
            String phone = regPhoneTxt.getText().toString();
            if (v == regProtocol) {
                Intent intent = new Intent();
                bundle.putString("title", getResources().getString(R.string.customer_obligationstatement));
                bundle.putString("url", getResources().getString(R.string.customer_register_protocol_url));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                startActivity(intent);
            }
            //验证码
            else if (v == mGetVerifyCodeButton) {
                // An empty phone is caught first, then the format; only a valid number starts the
                // 60 s countdown (1 s ticks) and sends the request with source "register".
                if (phone.length() == 0) {
                    ToastUtils.showToast(R.string.customer_phone_not_null);
                } else if (InputValidator.isMobileNumber(phone)) {
                    mGetVerifyCodeButton.startTick(60000, 1000);
                    sendVerifyCode(phone, "register");
                } else {
                    ToastUtils.showToast(R.string.customer_phone_error);
                }
            }
            //提交注册
            else if (v == regSubmit) {
                submitRegister();
            } else if (v.getId() == R.id.wx_login_lay) {
                AccountManager.shareWxLogin();
            }
        }
    }

    /**
     * Validation order: both phone and password non-empty, phone format, then each checkPassword
     * result. The verify code is not checked locally, so an empty code is sent as an empty string.
     */
    private void submitRegister() {

        //隐藏软键盘
        hideKeyboard(mView.getWindowToken());
        String phone = regPhoneTxt.getText().toString();
        String password = regPwdTxt.getText().toString();
        String code = regCodeTxt.getText().toString();
        String cityCode = "";
        if (phone.length() == 0 || password.length() == 0) {
            ToastUtils.showToast(R.string.customer_register_not_null);
        } else if (!InputValidator.isMobileNumber(phone)) {
            ToastUtils.showToast(R.string.customer_phone_error);
        } else if (InputValidator.checkPassword(password) == PWD_IS_NULL) { // 判断密码格式
            ToastUtils.showToast(R.string.customer_pwd_not_null);
        } else if (InputValidator.checkPassword(password) == PWD_CONTAINS_SPACE) {
            ToastUtils.showToast(R.string.customer_pwd_contains_space);
        } else if (InputValidator.checkPassword(password) == PWD_LENGTH_ERROR) { // 判断密码格式
            ToastUtils.showToast(R.string.customer_pwd_length_error);
        } else {
            Map<String, String> userMap = new HashMap<>();
            userMap.put("phone", phone);
            userMap.put("status", NORMAL);
            // Only the SHA-1 digest of the password goes into the payload.
            userMap.put("password", DigestUtil.digest(password, "SHA-1"));
            String mapLocation = (String) CacheUtil.get("mapLocation", "");
            // The part before the first ':' of the cached location becomes loginCityCode; an empty
            // value or one without a colon leaves it out.
            if (!TextUtils.isEmpty(mapLocation) && mapLocation.contains(":")) {
                cityCode = mapLocation.split(":")[0];
                userMap.put("loginCityCode", cityCode);
            }
            // The payload has two keys: "customer" holds the JSON of phone, status, password
            // digest and optional city code, and "verifycode" holds the code as typed.
            String customer = new Gson().toJson(userMap);
            Map<String, String> map = new HashMap<>();
            map.put("customer", customer);
            map.put("verifycode", code);
            mRegisterPresenter.register(map);
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String phone, String source) {
        // userType is always "0"; this fragment passes source "register".
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("source", source);
        map.put("userType", "0");
        mRegisterPresenter.getRegisterCode(map);
    }

    public void checkVerifyStatus(String done) {
        // Same code table as LoginFragment.checkVerifyStatus: 8100 shows nothing, any code not
        // listed gets the busy toast, and a non-numeric string throws NumberFormatException.
        switch (Integer.parseInt(done)) {
            case 8100:
                break;
            case 8002:
                ToastUtils.showLongToast(R.string.customer_phone_not_exist);
                break;
            case 8007:
                ToastUtils.showLongToast(R.string.customer_code_register_exist);
                break;
            case 8005:
                ToastUtils.showLongToast(R.string.customer_code_timeout);
                break;
            case 8010:
                ToastUtils.showLongToast(R.string.verify_code_error);
                break;
            case 8009:
                ToastUtils.showLongToast(R.string.customer_lock);
                break;
            case 8000:
                ToastUtils.showLongToast(R.string.net_link_exception);
                break;
            case 9000:
                ToastUtils.showLongToast(R.string.net_link_exception);
                break;
            default:
                ToastUtils.showLongToast(R.string.system_isbusy);
                break;
        }
    }

    /**
     * Runs only for server code 6000. Beyond the login steps it sets AppConfig.loginType to 1 and
     * resets both message-read tags to "0" after the IM login.
     */
    private void initUserInfo(UserInfoBean loginInfo) {
        new LoginHistoryDatabase(getActivity()).saveLoginHistory(loginInfo.getPhone(), LIMITCOUNT);
        AccountManager.saveUserInfo(loginInfo);
        AccountManager.bindPushAccount(loginInfo.getCustomerId());
        AppConfig.loginType = 1;
        //登录阿里IM
        initAliIm();
        AppConfig.messageReadTag = "0";
        AppConfig.officialMessageReadTag = "0";
        ToastUtils.showLongToast(R.string.customer_register_success);

        //跳转到填写昵称
        Intent intent = new Intent(getActivity(), AddNickNameActivity.class);
        // The nickname screen is started from the still-running activity, which is then finished,
        // so back navigation does not return to registration.
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    public void checkCustomerStatus(String done, UserInfoBean loginInfo) {
        // Only 6000 completes registration; 8000 and 9000 share the network toast, and any code
        // not listed gets the busy toast.
        switch (Integer.parseInt(done)) {
            case 6000:
                initUserInfo(loginInfo);
                break;
            case 8001:
                ToastUtils.showLongToast(R.string.customer_register_not_null);
                break;
            case 8002:
                ToastUtils.showLongToast(R.string.customer_phone_not_exist);
                break;
            case 8007:
                ToastUtils.showLongToast(R.string.customer_phone_exist);
                break;
            case 8003:
                ToastUtils.showLongToast(R.string.customer_pwd_error);
                break;
            case 8005:
                ToastUtils.showLongToast(R.string.customer_code_timeout);
                break;
            case 8010:
                ToastUtils.showLongToast(R.string.verify_code_error);
                break;
            case 8009:
                ToastUtils.showLongToast(R.string.customer_lock);
                break;
            case 8000:
                ToastUtils.showLongToast(R.string.net_link_exception);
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
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("注册界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册界面");
    }

    /**
     * 初始化阿里IM模块
     */
    public void initAliIm() {
        // Uses the same ticket and double-MD5 password as LoginFragment.initAliIm, so both screens
        // log into IM with identical credentials.
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
        String imPwd = DigestUtil.digest("IM_PASSWORD_SEED", "MD5");
        imPwd = DigestUtil.digest(imPwd, "MD5");
        LoginSampleHelper.getInstance().login_Sample(AppConfig.getTicket(), imPwd);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // Skipped when the view has no window token, i.e. when it is not attached to a window.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
