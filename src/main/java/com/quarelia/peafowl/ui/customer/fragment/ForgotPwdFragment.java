/*
 * Drives the first step of password recovery: the user enters a phone number, requests a code,
 * then submits phone and code for checking. A click listener validates input and hands parameter
 * maps to ForgotPwdPresenter, which answers through the ForgotPwdContract.View callbacks here.
 * Numeric result codes become toasts. The code 8100 on confirmation stores the phone on the host
 * activity and switches it to the reset step.
 */
package com.quarelia.peafowl.ui.customer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.InputValidator;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.view.GetVerifyCodeButton;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.customer.ForgotAndResetPwdActivity;
import com.quarelia.peafowl.ui.customer.contract.ForgotPwdContract;
import com.quarelia.peafowl.ui.customer.presenter.ForgotPwdPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ForgotPwdFragment extends BaseFragment implements ForgotPwdContract.View{
    private View mView;
    private ForgotAndResetPwdActivity mForgotAndResetPwdActivity;
    private EditText forgetPhoneTxt;
    private EditText forgetVerifyCodeTxt;
    private Button forgetsubmitBtn;
    /**
     * Static, so all instances of this fragment share it; rewritten from the phone field on each
     * click and read on confirmation success to hand the number to the host activity.
     */
    private static String forgetPhone=null;
    private GetVerifyCodeButton forgetSendCodeBtn;
    private ForgotPwdPresenter mForgotPwdPresenter;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.customer_forgot_pwd_lay,null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be ForgotAndResetPwdActivity; any other host throws
        // ClassCastException here.
        mForgotAndResetPwdActivity = (ForgotAndResetPwdActivity) getActivity();
        mForgotPwdPresenter = new ForgotPwdPresenter(getActivity(),this);
        // Must follow onCreateView, because InitForgetView looks views up in mView.
        InitForgetView();
    }

    private void InitForgetView(){
        forgetPhoneTxt = (EditText)mView.findViewById(R.id.forget_phone);
        forgetVerifyCodeTxt = (EditText)mView.findViewById(R.id.forget_verify_code);
        forgetsubmitBtn = (Button)mView.findViewById(R.id.forget_submit_btn);
        forgetSendCodeBtn = (GetVerifyCodeButton)mView.findViewById(R.id.forget_sendcode_btn);
        // Each button gets its own instance of the same listener class, which branches on the
        // clicked view.
        forgetSendCodeBtn.setOnClickListener(new ButtonClickListener());
        forgetsubmitBtn.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Success and failure of the code request share one path: checkVerifyStatus stays silent on
     * "8100" and toasts any other code.
     */
    @Override
    public void getVerifyCodeSuccess(String result) {
       checkVerifyStatus(result);
    }

    @Override
    public void getVerifyCodeFail(String result) {
        checkVerifyStatus(result);
    }

    @Override
    public void confirmVerifyCodeSuccess(BackResult<UserInfoBean> result) {
        String code = result.getCode();
        // Example: "8100" passes the phone on and moves to the reset page, leaving submit
        // unclickable; "8005" re-enables submit and shows the timeout toast. The code must be
        // numeric for Integer.parseInt.
        if(Integer.parseInt(code) == 8100) {
            mForgotAndResetPwdActivity.setPhoneNum(forgetPhone);
            mForgotAndResetPwdActivity.switchToReset();
        }else{
            forgetsubmitBtn.setClickable(true);
            checkCustomerStatus(code);
        }
    }

    /**
     * Maps a confirmation code to a toast. 8000 and 9000 share the network message, and any
     * unlisted code falls to system-busy. Unlike checkVerifyStatus, it has its own 8007 text and
     * adds 8001 and 8003.
     */
    public void checkCustomerStatus(String str){
        switch ((Integer.parseInt(str))){
            case 8000:
                ToastUtils.showLongToast(R.string.net_link_exception);
                break;
            case 9000:
                ToastUtils.showLongToast(R.string.net_link_exception);
                break;
            case 8007:
                ToastUtils.showLongToast(R.string.customer_phone_exist);
                break;
            case 8005:
                ToastUtils.showLongToast(R.string.customer_code_timeout);
                break;
            case 8002:
                ToastUtils.showLongToast(R.string.customer_phone_not_exist);
                break;
            case 8010:
                ToastUtils.showLongToast(R.string.verify_code_error);
                break;
            case 8001:
                ToastUtils.showLongToast(R.string.customer_register_not_null);
                break;
            case 8003:
                ToastUtils.showLongToast(R.string.customer_pwd_error);
                break;
            case 8009:
                ToastUtils.showLongToast(R.string.customer_lock);
                break;
            default:
                ToastUtils.showLongToast(R.string.system_isbusy);
                break;
        }
    }



    @Override
    public void confirmVerifyCodeFail(String result) {
        // Re-enabled because confirmVerifyCode locked it before sending, so the user can submit
        // again after a failed request.
        forgetsubmitBtn.setClickable(true);
        ToastUtils.showLongToast(R.string.system_isbusy);
    }

    /**
     * Stops at the first failed check, in order: empty phone, invalid mobile number, empty code.
     * Only when all pass is submit locked and phone plus verifycode sent.
     */
    public void confirmVerifyCode(){
        forgetPhone=forgetPhoneTxt.getText().toString();
        String code = forgetVerifyCodeTxt.getText().toString();
        if (forgetPhone.length() == 0){
            ToastUtils.showLongToast(R.string.customer_phone_not_null);
        }else if(!InputValidator.isMobileNumber(forgetPhone)){
            ToastUtils.showToast(R.string.customer_phone_error);
        }else if (code.length() == 0){
            ToastUtils.showLongToast(R.string.customer_code_not_null);
        }else{
            forgetsubmitBtn.setClickable(false);
            Map<String,String> params = new HashMap<String,String>();
            params.put("phone",forgetPhone);
            params.put("verifycode",code);
            mForgotPwdPresenter.confirmVerifyCode(params);
        }
    }

    /**
     * The only caller passes "forgetpwd" as source; userType is fixed at "0".
     */
    private void sendVerifyCode(String phone,String source){
        Map<String,String> params = new HashMap<String,String>();
        params.put("phone",phone);
        params.put("source",source);
        params.put("userType","0");
        mForgotPwdPresenter.getVerifyCode(params);
    }

    /**
     * The code-to-toast mapping is skipped for "8100", so a successful send shows nothing.
     */
    public void checkVerifyStatus(String str){
        if(!"8100".equals(str)) {
            switch ((Integer.parseInt(str))) {
                case 8000:
                    ToastUtils.showLongToast(R.string.net_link_exception);
                    break;
                case 9000:
                    ToastUtils.showLongToast(R.string.net_link_exception);
                    break;
                case 8007:
                    ToastUtils.showLongToast(R.string.customer_code_register_exist);
                    break;
                case 8005:
                    ToastUtils.showLongToast(R.string.customer_code_timeout);
                    break;
                case 8002:
                    ToastUtils.showLongToast(R.string.customer_phone_not_exist);
                    break;
                case 8010:
                    ToastUtils.showLongToast(R.string.verify_code_error);
                    break;
                case 8009:
                    ToastUtils.showLongToast(R.string.customer_lock);
                    break;
                default:
                    ToastUtils.showLongToast(R.string.system_isbusy);
                    break;
            }
        }
    }

    private class ButtonClickListener implements android.view.View.OnClickListener{

        @Override
        public void onClick(android.view.View v) {
            // Read before checking which button fired, so forgetPhone holds the latest input on
            // every click.
            forgetPhone = forgetPhoneTxt.getText().toString();
            if (v == forgetSendCodeBtn){
                if(forgetPhone.length() == 0){
                    ToastUtils.showToast(R.string.customer_phone_not_null);
                }else if (!InputValidator.isMobileNumber(forgetPhone)){
                    ToastUtils.showToast(R.string.customer_phone_error);
                }else{
                    // startTick(60000, 1000) is called after validation and before the request
                    // goes out, whatever the request's outcome.
                    forgetSendCodeBtn.startTick(60000,1000);
                    sendVerifyCode(forgetPhone,"forgetpwd");
                }
            } else if (v == forgetsubmitBtn) {
                confirmVerifyCode();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Started here and ended in onPause with the identical page name string, so each start has
        // a matching end.
        MobclickAgent.onPageStart("忘记密码-发送验证码");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码-发送验证码");
    }


}
