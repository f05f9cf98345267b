/*
 * Account settings screen with two rows: one opens ModifyLoginPwdActivity and the other opens
 * PayPasswordSettingActivity. When AppConfig.userType matches the staff user type, the
 * pay-password row is hidden, leaving only the login-password change. onResume and onPause bracket
 * the page for MobclickAgent analytics under one page name. onDestroy swaps in an empty layout and
 * drops the row references before the superclass runs.
 */
package com.quarelia.peafowl.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.payment.PayPasswordSettingActivity;
import com.umeng.analytics.MobclickAgent;

public class AccountSettingActivity extends CommonNavActivity implements View.OnClickListener {

    private RelativeLayout mRlModifyLoginPwd;
    private RelativeLayout mRlModifyPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        // initView has to run before the user-type check, because it is what assigns
        // mRlModifyPayPwd.
        initView();
        String userType = AppConfig.userType;
        // 发型师端只显示修改登录密码
        if (AppConstant.USER_TYPE_STAFF.value.equals(userType)) {
            mRlModifyPayPwd.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setTitleContent(getResources().getString(R.string.account_setting));
        this.showGoBackButton();
        mRlModifyLoginPwd = (RelativeLayout) findViewById(R.id.rl_modify_login_pwd);
        mRlModifyLoginPwd.setOnClickListener(this);
        mRlModifyPayPwd = (RelativeLayout) findViewById(R.id.rl_modify_pay_pwd);
        mRlModifyPayPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its activity with no extras; any other view id does nothing.
        switch (v.getId()) {
            case R.id.rl_modify_login_pwd:
                Intent intent = new Intent(this, ModifyLoginPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_modify_pay_pwd:
                Intent intent2 = new Intent(this, PayPasswordSettingActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one in onPause so the analytics start and end pair up.
        MobclickAgent.onPageStart("账户设置界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("账户设置界面");
    }

    @Override
    protected void onDestroy() {
        // The content is replaced by an empty layout and both fields are cleared before
        // super.onDestroy, so the activity no longer holds the old rows.
        setContentView(R.layout.empty_layout);
        mRlModifyLoginPwd = null;
        mRlModifyPayPwd = null;
        super.onDestroy();
    }

}
