/*
 * Collects a new password twice, checks it locally and sends a reset request for the phone number
 * held by the host activity; on success it caches the returned account data and closes the flow.
 * The layout is inflated in onCreateView, and the activity, presenter and EditText fields are set
 * in onActivityCreated, so submitResetRequest must only run after onActivityCreated. The presenter
 * answers through resetPwdSuccess or resetFailFail. resetPwdSuccess sends the server code through
 * checkCustomerStatus, which either stores the account in AppConfig and finishes the activity or
 * shows one toast for the error code.
 */
package com.quarelia.peafowl.ui.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.data.history.LoginHistoryDatabase;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.customer.ForgotAndResetPwdActivity;
import com.quarelia.peafowl.ui.customer.contract.ResetPwdContract;
import com.quarelia.peafowl.ui.customer.presenter.ResetPwdPresenter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码
 */
public class ResetPwdFragment extends BaseFragment implements ResetPwdContract.View {
    /**
     * Host activity cast from getActivity(); it supplies the phone number placed in the request
     * body.
     */
    private ForgotAndResetPwdActivity mForgotAndResetPwdActivity;
    private View mView;
    private EditText resetPwdTxt;
    private EditText resetPwdCheckTxt;

    private ResetPwdPresenter mResetPwdPresenter;
    /**
     * Sent as the "status" field of every reset request.
     */
    private final String NORMAL = "0";
    //密码不可为空
    private final int PWD_IS_NULL = -11;
    //密码不可包含空格
    private final int PWD_CONTAINS_SPACE = -12;
    //密码长度不符
    private final int PWD_LENGTH_ERROR = -13;
    /**
     * Passed to saveLoginHistory together with the phone number when the reset succeeds.
     */
    private final int LIMITCOUNT = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied;
        // mView is kept for findViewById and for the window token used to hide the keyboard.
        mView = inflater.inflate(R.layout.customer_reset_pwd_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        mForgotAndResetPwdActivity = (ForgotAndResetPwdActivity) getActivity();
        // The presenter gets the activity as context and this fragment as its view, so its results
        // come back through resetPwdSuccess and resetFailFail.
        mResetPwdPresenter=new ResetPwdPresenter(getActivity(),this);
        initResetView();

    }



    private void initResetView() {
        // Both lookups go through mView, so onCreateView must already have run.
        resetPwdTxt = (EditText) mView.findViewById(R.id.reset_pwd_txt);
        resetPwdCheckTxt = (EditText) mView.findViewById(R.id.reset_pwd_txt_check);

    }

    //提交重置请求
    public void submitResetRequest() {
        // The keyboard is hidden first, whichever branch follows, including the validation
        // failures.
        hideKeyboard(mView.getWindowToken());
        String resetPwd = resetPwdTxt.getText().toString();
        String resetPwdCheck = resetPwdCheckTxt.getText().toString();
        // Checks run in order and only the first failure is shown: empty, then space, then length,
        // then mismatch with the confirmation field. Any other value returned by checkPassword
        // counts as valid, so a well-formed password that differs from the confirmation only gets
        // the mismatch toast.
        if (InputValidator.checkPassword(resetPwd) == PWD_IS_NULL) {
            ToastUtils.showToast(R.string.customer_pwd_not_null);
        } else if (InputValidator.checkPassword(resetPwd) == PWD_CONTAINS_SPACE) {
            ToastUtils.showToast(R.string.customer_pwd_contains_space);
        } else if (InputValidator.checkPassword(resetPwd) == PWD_LENGTH_ERROR) {
            ToastUtils.showToast(R.string.customer_pwd_length_error);
        } else if (!resetPwd.equals(resetPwdCheck)) {
            ToastUtils.showToast(R.string.customer_pwd_check_error);
        } else {
            // The body is a flat map turned into JSON by Gson, then wrapped as the single
            // "customer" entry of the outer map handed to the presenter.
            HashMap<String,String> bodyMap=new HashMap<>();
            bodyMap.put("phone",mForgotAndResetPwdActivity.getPhoneNum());
            bodyMap.put("status",NORMAL);//状态
            // The typed password goes into the body only as the digest DigestUtil returns for the
            // "SHA-1" algorithm name.
            String pwd=DigestUtil.digest(resetPwd,"SHA-1");
            bodyMap.put("password",pwd);
            bodyMap.put("userType", AppConfig.userType);

            String bodyJson=new Gson().toJson(bodyMap);
            Map<String,String> params=new HashMap<>();
            params.put("customer",bodyJson);
            mResetPwdPresenter.resetPassword(params);

        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo(UserInfoBean data) {
        // The phone is recorded in the login history with LIMITCOUNT before any account field is
        // written to AppConfig.
        LoginHistoryDatabase loginHistoryDatabase = new LoginHistoryDatabase(mForgotAndResetPwdActivity);
        loginHistoryDatabase.saveLoginHistory(data.getPhone(), LIMITCOUNT);
        //缓存用户信息
        AppConfig.setTicket(data.getCustomerId());
        AppConfig.setPhone(data.getPhone());
        AppConfig.setPassword(data.getPassword());
        AppConfig.setCustomerImage(data.getImgUrl());
        AppConfig.setAccountName(data.getName());
        AppConfig.setNickName(data.getNickName());
        AppConfig.setUserType(data.getUserType());
        // The toast, the FINISH_ACTION broadcast and finish() come last, after every field has
        // been cached, so receivers of that action run against the stored account.
        ToastUtils.showToast(R.string.customer_reset_pwd_msg);
        getActivity().sendBroadcast(new Intent("FINISH_ACTION"));
        //销毁
        getActivity().finish();

    }

    /**
     * Parses the server code as a decimal int. Only 6000 posts the "resetPwd" EventBus event and
     * caches the account; every other value, including unlisted ones, only shows a toast. 8000 and
     * 9000 share the same network message. A code that is not a number makes Integer.parseInt
     * throw NumberFormatException.
     */
    public void checkCustomerStatus(String code, UserInfoBean data) {
        switch (Integer.parseInt(code)) {
            case 6000:   //保存用户登录信息
                // The event is posted before the account is cached and before the activity
                // finishes.
                EventBus.getDefault().post("resetPwd");
                initUserInfo(data);
                break;
            case 8001:  //参数体不能为空
                ToastUtils.showToast(R.string.customer_register_not_null);
                break;
            case 8002:  //手机号不存在
                ToastUtils.showToast(R.string.customer_phone_not_exist);
                break;
            case 8003:  //密码错误
                ToastUtils.showToast(R.string.customer_pwd_error);
                break;
            case 8005:  //验证码不存在或超时
                ToastUtils.showToast(R.string.customer_code_timeout);
                break;
            case 8007:  //手机号码已存在
                ToastUtils.showToast(R.string.customer_phone_exist);
                break;
            case 8009:  //账号已冻结
                ToastUtils.showToast(R.string.customer_lock);
                break;
            case 8010:      //验证码错误
                ToastUtils.showToast(R.string.verify_code_error);
                break;
            case 9000:       //网络异常
                ToastUtils.showToast(R.string.net_link_exception);
                break;
            case 8000:       //网络连接异常
                ToastUtils.showToast(R.string.net_link_exception);
                break;
            default:        //系统异常
                ToastUtils.showToast(R.string.system_isbusy);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so each start has a matching end.
        MobclickAgent.onPageStart("忘记密码-重置密码");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码-重置密码");
    }

    @Override
    public void resetPwdSuccess(BackResult<UserInfoBean> userInfo) {
        // This callback only means a response arrived; the code inside it decides between the
        // success path and an error toast.
        checkCustomerStatus(userInfo.getCode(), userInfo.getData());
    }

    @Override
    public void resetFailFail(String msg) {
        // msg is ignored, and the generic busy message is shown as a long toast.
        ToastUtils.showLongToast(R.string.system_isbusy);
    }

    private void hideKeyboard(IBinder token) {
        // A null token means the view is not attached to a window, and then the keyboard is left
        // alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
