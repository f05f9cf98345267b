/*
 * Handles WeChat authorization callbacks, checks the returned state against the value saved under
 * "wx_state", and sends the authorization code to the server through WxLoginPresenter, with this
 * activity acting as the presenter's view. The presenter reports back through loginSuccess or
 * failed. From loginSuccess, a new user's tokens are stored and the binding screen opens, while a
 * returning user's profile is saved and IM login runs. The activity closes once the response has
 * been handled.
 */
package com.quarelia.peafowl.android.wxapi;

import android.content.Intent;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.quarelia.peafowl.ui.comment.bean.WxLoginBean;
import com.quarelia.peafowl.ui.customer.WxBindingActivity;
import com.quarelia.peafowl.ui.customer.contract.WxLoginContract;
import com.quarelia.peafowl.ui.customer.presenter.WxLoginPresenter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity implements WxLoginContract.View {

    /**
     * Only responses of type 1 are read here, as SendAuth.Resp, and any other type goes to the
     * superclass. Every error code closes the activity at once. Only ERR_OK with a matching state
     * keeps it open until the presenter answers.
     */
    @Override
    public void onResp(BaseResp resp) {
        //获取ResultCode  判断是否成功
        if (resp.getType() == 1)
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //获取授权code
                    String code;
                    SendAuth.Resp authResp = ((SendAuth.Resp) resp);
                    code = authResp.code;
                    String state = authResp.state;
                    //返给后台code获取用户信息
                    if (((String) SharedPrefUtils.getValue("wx_state", "")).equals(state)) {
                        wxLogin(code);
                    } else {
                        finish();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        else
            super.onResp(resp);
    }

    /**
     * 微信登录
     */
    private void wxLogin(String wx_code) {
        // The presenter is created for each login with this activity as both context and view, so
        // its result comes back through loginSuccess or failed on this instance.
        WxLoginPresenter wxLoginPresenter = new WxLoginPresenter(this, this);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("code", wx_code);
        parameters.put("type", "app");
        wxLoginPresenter.wxLogin(parameters);
    }

    @Override
    public void successVerify(BackResult result) {

    }

    @Override
    public void failedVerify() {

    }

    @Override
    public void loginSuccess(BackResult<WxLoginBean> result) {
        // A non-success server code only shows a failure toast. Every branch reaches the finish()
        // at the end.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())){
            WxLoginBean wxLoginBean = result.getData();
            String newUserTag = wxLoginBean.getNewUserTag();
            //新用户 跳转绑定界面
            if ("0".equals(newUserTag)){
                SharedPrefUtils.putValue("accessToken",wxLoginBean.getAccessToken());
                SharedPrefUtils.putValue("openId",wxLoginBean.getOpenId());
                SharedPrefUtils.putValue("refreshToken",wxLoginBean.getRefreshToken());
                Intent wxBindingIntent = new Intent(this, WxBindingActivity.class);
                startActivity(wxBindingIntent);
            }else if ("1".equals(newUserTag)){
                //老用户直接登录
                initUserInfo(wxLoginBean.getUserInfo());
            }
        }else{
            ToastUtils.showTextToast("微信登录失败！");
        }
        finish();
    }

    @Override
    public void bindingSuccess(BackResult<UserInfoBean> result) {

    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo(UserInfoBean userInfo) {
        // The profile is saved before the push binding, which uses its customer id. The empty
        // UserInfoBean event and the "FINISH_ACTION" broadcast come last, after IM login has
        // started.
        AccountManager.saveUserInfo(userInfo);
        AccountManager.bindPushAccount(userInfo.getCustomerId());
        initAliIm();
        ToastUtils.showToast(R.string.customer_login_success);
        EventBus.getDefault().post(new UserInfoBean());
        sendBroadcast(new Intent("FINISH_ACTION"));
    }

    /**
     * The IM kit is initialized with the app ticket, and the ticket then logs in as the user, with
     * a password made by hashing the constant key with MD5 twice.
     */
    public void initAliIm() {
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
        LoginSampleHelper helper = LoginSampleHelper.getInstance();
        String key = "YOUR_IM_PASSWORD_SEED";
        String password = DigestUtil.digest(DigestUtil.digest(key, "MD5"), "MD5");
        helper.login_Sample(AppConfig.getTicket(), password);
    }

    @Override
    public void failed() {
        finish();
    }
}
