/*
 * Customer login screen that signs the user in either with phone and password or with phone and a
 * verify code. It inflates its layout, attaches a LoginClickListener to each tappable view, and
 * fills the phone box's suggestions from the recent-phone history. Input is checked locally,
 * packed into string maps and passed to LoginPresenter, which answers through the
 * LoginContract.View callbacks. Those callbacks hand the server's code string to
 * checkCustomerStatus or checkVerifyStatus, which turn it into a toast or, on 6000, into a
 * completed login. The loginType field is the shared state that decides which form submitLogin
 * reads, and switchLoginType changes it together with the layout visibility.
 */
package com.quarelia.peafowl.ui.customer.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.data.history.LoginHistoryDatabase;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.customer.ForgotAndResetPwdActivity;
import com.quarelia.peafowl.ui.customer.presenter.LoginPresenter;
import com.quarelia.peafowl.ui.customer.adapter.AutoCompleteAdapter;
import com.quarelia.peafowl.ui.customer.contract.LoginContract;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements LoginContract.View {
    private View mView;
    private Resources mRes;
    private AutoCompleteTextView loginPhoneTxt;
    private EditText loginPwdTxt;
    private TextView loginProtocol;
    private TextView forgetPassword;
    private Button loginBtn;
    private AutoCompleteAdapter adapter;
    //限制最多显示用户个数
    private final int LIMITCOUNT = 5;
    /**
     * Compared with the return value of InputValidator.checkPassword; PWD_LENGTH_ERROR is tested
     * only on the password path, not the verify-code path.
     */
    private final int PWD_IS_NULL = -11;
    private final int PWD_CONTAINS_SPACE = -12;
    private final int PWD_LENGTH_ERROR = -13;
    private LoginPresenter mLoginPresenter;
    private LinearLayout loginByPasswordLayout;
    private LinearLayout loginByCodeLayout;
    private LinearLayout mOtherLoginLay;
    private EditText loginVerifyCode;
    private GetVerifyCodeButton getLoginVerifyCode;
    private TextView switchLoginType;
    /**
     * Holds one of these two values; it starts as LOGIN_BY_PWD and only switchLoginType changes
     * it.
     */
    private final int LOGIN_BY_PWD = 1;
    private final int LOGIN_BY_CODE = 2;
    private int loginType = LOGIN_BY_PWD;

    /**
     * Sent as the "status" field inside the password-login payload.
     */
    private final String NORMAL = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept so later findViewById calls and the window token used by
        // hideKeyboard both come from it.
        mView = inflater.inflate(R.layout.customer_login_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRes is needed by switchLoginType and the presenter by every submit and verify-code
        // request, so both are set before initView attaches the listeners.
        mRes = getResources();
        mLoginPresenter = new LoginPresenter(getActivity(), this);
        initView();
    }

    private void initView() {
        // Each view gets its own LoginClickListener; the listener keeps no state and dispatches on
        // the clicked view's id.
        mView.findViewById(R.id.wx_login_lay).setOnClickListener(new LoginClickListener());
        //登录框
        loginPhoneTxt = (AutoCompleteTextView) mView.findViewById(R.id.login_phone);
        loginPhoneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cursor is made visible when the phone box is tapped.
                loginPhoneTxt.setCursorVisible(true);
            }
        });
        mOtherLoginLay = (LinearLayout) mView.findViewById(R.id.other_login_lay);

        switchLoginType = (TextView) mView.findViewById(R.id.switch_login_type);
        switchLoginType.setOnClickListener(new LoginClickListener());
        //忘记密码
        forgetPassword = (TextView) mView.findViewById(R.id.login_forget_pwd);
        forgetPassword.setOnClickListener(new LoginClickListener());
        //提交登录
        loginBtn = (Button) mView.findViewById(R.id.login_submit);
        loginBtn.setOnClickListener(new LoginClickListener());
        //协议
        loginProtocol = (TextView) mView.findViewById(R.id.login_obligation_statement);
        loginProtocol.setOnClickListener(new LoginClickListener());

        // At most LIMITCOUNT (5) recent phones are loaded, and the adapter gets the same limit;
        // with threshold 0 the suggestions are offered without the user typing first.
        LoginHistoryDatabase loginHistoryDatabase = new LoginHistoryDatabase(getActivity());
        ArrayList<String> recentPhones = loginHistoryDatabase.getRecentPhones(LIMITCOUNT);
        loginPhoneTxt.setThreshold(0);
        adapter = new AutoCompleteAdapter(getActivity(), recentPhones, LIMITCOUNT);
        //设置适配器
        loginPhoneTxt.setAdapter(adapter);
        // These two lookups must run before switchLoginType or either submit path reads the
        // layouts and input fields.
        initLoginView();
        initLoginByCodeView();
    }

    private void initLoginView() {
        loginByPasswordLayout = (LinearLayout) mView.findViewById(R.id.login_by_password_layout);
        loginPwdTxt = (EditText) mView.findViewById(R.id.login_pwd);
    }

    private void initLoginByCodeView() {
        loginByCodeLayout = (LinearLayout) mView.findViewById(R.id.login_by_code_layout);
        loginVerifyCode = (EditText) mView.findViewById(R.id.login_verify_code);
        getLoginVerifyCode = (GetVerifyCodeButton) mView.findViewById(R.id.get_login_verify_code);
        getLoginVerifyCode.setOnClickListener(new LoginClickListener());
    }

    /**
     * data is a code string from the server, parsed and mapped in checkVerifyStatus.
     */
    @Override
    public void getVerifyCodeSuccess(String data) {
        checkVerifyStatus(data);
    }

    @Override
    public void getVerifyCodeFail() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void loginSuccess(BackResult<UserInfoBean> data) {
        // A null result shows the generic error toast; otherwise the result's code decides between
        // completing the login and showing an error.
        if (data != null) {
            checkCustomerStatus(data.getCode(), data.getData());
        } else {
            ToastUtils.showToast(R.string.get_data_exception);
        }
    }

    @Override
    public void loginFail() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void quickLoginSuccess(BackResult<UserInfoBean> data) {
        // Same handling as loginSuccess, used for the verify-code login path.
        if (data != null) {
            checkCustomerStatus(data.getCode(), data.getData());
        } else {
            ToastUtils.showToast(R.string.get_data_exception);
        }
    }

    @Override
    public void quickLoginFail() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    /**
     * Shared click handler for the submit button, mode toggle, forgot-password link, protocol
     * link, verify-code button and the shareWxLogin row.
     */
    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.login_submit) {
                submitLogin();
            } else if (id == R.id.switch_login_type) {
                switchLoginType();
            } else if (id == R.id.login_forget_pwd) {
                getActivity().startActivity(new Intent(getActivity(), ForgotAndResetPwdActivity.class));
            } else if (id == R.id.login_obligation_statement) {
                showProtocolView();
            } else if (id == R.id.get_login_verify_code) {
                String phone = loginPhoneTxt.getText().toString();
                // The countdown starts only after the phone passes checkPhoneStatus: 60000 ms in
                // 1000 ms steps, i.e. 60 ticks, and the request is sent with source "quickLogin".
                if (checkPhoneStatus(phone)) {
                    getLoginVerifyCode.startTick(60000, 1000);
                    sendVerifyCode(phone, "quickLogin");
                }
            } else if (id == R.id.wx_login_lay) {
                AccountManager.shareWxLogin();
            }
        }
    }

    /**
     * Returns true only when InputValidator accepts the number; a rejected empty string gets the
     * "not null" toast and any other rejected text gets the format toast.
     */
    private boolean checkPhoneStatus(String phone) {
        if (!InputValidator.isMobileNumber(phone)) {
            if (phone.length() == 0) {
                ToastUtils.showToast(R.string.customer_phone_not_null);
            } else {
                ToastUtils.showToast(R.string.customer_phone_error);
            }
            return false;
        }
        return true;
    }

    /**
     * Checks run in order (both fields non-empty, phone format, then the code through
     * checkPassword), and the first failure shows its toast and sends nothing. A PWD_LENGTH_ERROR
     * result is not tested here, so it falls through to the request. The code is sent as typed
     * under "verifycode", with no hashing.
     */
    private void submitLoginByCodeRequest() {
        String phone = loginPhoneTxt.getText().toString();
        String password = loginVerifyCode.getText().toString();
        String cityCode = "";
        if (phone.length() == 0 || password.length() == 0) {
            ToastUtils.showToast(R.string.customer_info_empty);
        } else if (!InputValidator.isMobileNumber(phone)) {
            ToastUtils.showToast(R.string.customer_phone_format_error);
        } else if (InputValidator.checkPassword(password) == PWD_IS_NULL) {
            ToastUtils.showToast(R.string.customer_code_not_null);
        } else if (InputValidator.checkPassword(password) == PWD_CONTAINS_SPACE) {
            ToastUtils.showToast(R.string.customer_code_contains_space);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("verifycode", password);
            // The cached location is split on ':' and its first part sent as loginCityCode; for
            // example "0571:abc" sends "0571". An empty value or one without a colon leaves the
            // field out.
            String mapLocation = (String) CacheUtil.get("mapLocation", "");
            if (!TextUtils.isEmpty(mapLocation) && mapLocation.contains(":")) {
                cityCode = mapLocation.split(":")[0];
                map.put("loginCityCode", cityCode);
            }
            mLoginPresenter.quickLogin(map);
        }
    }

    /**
     * 登录提交
     */
    private void submitLogin() {
        //隐藏软键盘
        hideKeyboard(mView.getWindowToken());
        // Exactly one request path runs, because loginType only ever holds LOGIN_BY_PWD or
        // LOGIN_BY_CODE.
        if (loginType == LOGIN_BY_PWD) {
            submitLoginRequest();
        } else if (loginType == LOGIN_BY_CODE) {
            submitLoginByCodeRequest();
        }
    }

    /**
     * Toggles the form. Code mode shows the code layout and the other-login row and hides the
     * password layout, protocol link and forgot-password link. Password mode reverses this. Each
     * mode also sets the toggle label to a different string resource.
     */
    private void switchLoginType() {
        if (loginType == 1) {
            loginType = LOGIN_BY_CODE;
            loginByCodeLayout.setVisibility(View.VISIBLE);
            loginByPasswordLayout.setVisibility(View.GONE);
            loginProtocol.setVisibility(View.GONE);
            forgetPassword.setVisibility(View.GONE);
            switchLoginType.setText(mRes.getString(R.string.customer_login_common));
            mOtherLoginLay.setVisibility(View.VISIBLE);
        } else if (loginType == 2) {
            loginType = LOGIN_BY_PWD;
            loginByCodeLayout.setVisibility(View.GONE);
            loginByPasswordLayout.setVisibility(View.VISIBLE);
            loginProtocol.setVisibility(View.GONE);
            forgetPassword.setVisibility(View.GONE);
            loginProtocol.setVisibility(View.VISIBLE);
            forgetPassword.setVisibility(View.VISIBLE);
            switchLoginType.setText(mRes.getString(R.string.customer_login_bycode));
            mOtherLoginLay.setVisibility(View.GONE);
        }
    }

    /**
     * Opens CommonWebViewActivity with "title" and "url" extras taken from string resources.
     */
    private void showProtocolView() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.customer_obligationstatement));
        bundle.putString("url", getResources().getString(R.string.customer_register_protocol_url));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), CommonWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Validation order: both fields non-empty, phone format, then each checkPassword result (null,
     * space, length), with checkPassword called again for every comparison. On success phone,
     * status, the password digest and an optional loginCityCode become one Gson JSON string, sent
     * under the single key "customer".
     */
    private void submitLoginRequest() {
        String phone = loginPhoneTxt.getText().toString();
        String password = loginPwdTxt.getText().toString();
        String cityCode = "";
        if (phone.length() == 0 || password.length() == 0) {
            ToastUtils.showToast(R.string.customer_info_empty);
        } else if (!InputValidator.isMobileNumber(phone)) {
            ToastUtils.showToast(R.string.customer_phone_error);
        } else if (InputValidator.checkPassword(password) == PWD_IS_NULL) {
            ToastUtils.showToast(R.string.customer_pwd_not_null);
        } else if (InputValidator.checkPassword(password) == PWD_CONTAINS_SPACE) {
            ToastUtils.showToast(R.string.customer_pwd_contains_space);
        } else if (InputValidator.checkPassword(password) == PWD_LENGTH_ERROR) { //判断密码格式
            ToastUtils.showToast(R.string.customer_pwd_length_error);
        } else {
            Map<String, String> userMap = new HashMap<>();
            if (!InputValidator.isMobileNumber(phone)) {
                userMap.put("staffJobNumber", phone);
            } else {
                userMap.put("phone", phone);
            }
            userMap.put("status", NORMAL);
            // Only the SHA-1 digest produced by DigestUtil goes into the map, never the typed
            // password.
            userMap.put("password", DigestUtil.digest(password, "SHA-1"));
            String mapLocation = (String) CacheUtil.get("mapLocation", "");
            if (!TextUtils.isEmpty(mapLocation) && mapLocation.contains(":")) {
                cityCode = mapLocation.split(":")[0];
                userMap.put("loginCityCode", cityCode);
            }
            String customer = new Gson().toJson(userMap);
            Map<String, String> map = new HashMap<>();
            map.put("customer", customer);
            mLoginPresenter.login(map);
        }
    }

    /**
     * Runs only for server code 6000. It stores the phone in history (capped at LIMITCOUNT), saves
     * the account, binds push to the customer id, logs into IM, toasts, then posts a new empty
     * UserInfoBean on EventBus and finishes the hosting activity.
     */
    private void initUserInfo(UserInfoBean loginInfo) {
        new LoginHistoryDatabase(getActivity()).saveLoginHistory(loginInfo.getPhone(), LIMITCOUNT);
        AccountManager.saveUserInfo(loginInfo);
        AccountManager.bindPushAccount(loginInfo.getCustomerId());
        // 阿里IM 登录
        initAliIm();
        ToastUtils.showToast(R.string.customer_login_success);
        EventBus.getDefault().post(new UserInfoBean());
        getActivity().finish();
    }

    /**
     * done goes through Integer.parseInt, so a null or non-numeric code throws
     * NumberFormatException. Only 6000 completes the login, 8000 and 9000 share the network toast,
     * and any code not listed gets the busy toast.
     */
    public void checkCustomerStatus(String done, UserInfoBean loginInfo) {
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

    /**
     * 发送验证码
     */
    private void sendVerifyCode(String phone, String source) {
        // userType is always "0"; source names the purpose, and this fragment passes "quickLogin".
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("source", source);
        map.put("userType", "0");
        mLoginPresenter.getQuickLoginCode(map);
    }

    public void checkVerifyStatus(String done) {
        // 8100 shows no toast. The other codes map as in checkCustomerStatus, except that 8007
        // uses the code-specific string and there are no 8001 or 8003 cases.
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

    @Override
    public void onResume() {
        super.onResume();
        // onPause ends the same page name, so each visible period of the screen is reported as one
        // start/end pair.
        MobclickAgent.onPageStart("登录界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录界面");
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A view not attached to a window has a null token, and in that case nothing is hidden.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化阿里IM模块
     */
    public void initAliIm() {
        // Initialises the IM kit with AppConfig's ticket, then logs in with that ticket and a
        // password made by hashing a fixed literal with MD5 twice, so it is the same on every
        // call. initUserInfo calls this after AccountManager.saveUserInfo.
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
        String imPwd = DigestUtil.digest("IM_PASSWORD_SEED", "MD5");
        imPwd = DigestUtil.digest(imPwd, "MD5");
        LoginSampleHelper.getInstance().login_Sample(AppConfig.getTicket(), imPwd);
    }
}
