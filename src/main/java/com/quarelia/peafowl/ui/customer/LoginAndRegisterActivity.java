/*
 * Hosts login and registration in one activity, swapping a LoginFragment or RegisterFragment into
 * the same container according to the login_type extra. The title shows the current mode and the
 * action label shows the other one. A click on the label therefore switches modes, and Back from
 * registration returns to login. A receiver registered in initData and released in onDestroy
 * closes the activity when a FINISH_ACTION broadcast arrives, which WxBindingActivity sends after
 * a successful login.
 */
package com.quarelia.peafowl.ui.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.cusview.PeafDialog;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.customer.fragment.LoginFragment;
import com.quarelia.peafowl.ui.customer.fragment.RegisterFragment;

public class LoginAndRegisterActivity extends CommonNavActivity implements
        View.OnClickListener {

    public final static String FINISH_ACTION = "FINISH_ACTION";

    /**
     * 60 * 1000 = 60000; WxBindingActivity passes it to startTick together with a 1000 step when a
     * verification code is requested.
     */
    public final static int SMS_INTERVAL = 60 * 1000;
    private String mLoginString;
    private String mRegisterString;
    private Fragment mCurrentFragment;

    private TextView mTitleTextView;
    private TextView mActionTextView;

    private BroadcastReceiver mResetPwdSuccessReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_login_or_register);
        initView();
        initData();
    }

    private void initResource() {
        Resources resources = getResources();
        mLoginString = resources.getString(R.string.customer_login);
        mRegisterString = resources.getString(R.string.customer_register_title);
    }

    private void initView() {
        initResource();
        findViewById(R.id.goback_layout).setOnClickListener(this);
        mTitleTextView = (TextView)findViewById(R.id.title_name);
        mActionTextView = (TextView)findViewById(R.id.action_name);
        mTitleTextView.setOnClickListener(this);
        mActionTextView.setOnClickListener(this);
    }

    private void initData() {
        mResetPwdSuccessReceiver = new ResetPwdSuccessReceiver();
        IntentFilter filter = new IntentFilter(FINISH_ACTION);
        registerReceiver(mResetPwdSuccessReceiver, filter);
        // Only "register" opens registration, and any other value, including a missing extra,
        // opens login. "onDisconnect" also opens login and then shows the logout dialog.
        String loginType = getIntent().getStringExtra("login_type");
        if ("register".equals(loginType)) {
            switchToRegister();
        } else {
            switchToLogin();
        }
        if ("onDisconnect".equals(loginType)) {
            showDialog();
        }
    }

    /**
     * Animation is chosen from the outgoing fragment. Leaving login slides in from the right, and
     * leaving registration slides in from the left. The first call sets none because
     * mCurrentFragment is still null.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment instanceof LoginFragment) {
            transaction.setCustomAnimations(R.anim.in_from_right,R.anim.out_to_left);
        } else if (mCurrentFragment instanceof RegisterFragment) {
            transaction.setCustomAnimations(R.anim.in_from_left,R.anim.out_to_right);
        }
        mCurrentFragment = fragment;
        transaction.replace(R.id.main_contain, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void switchToLogin() {
        mTitleTextView.setText(mLoginString);
        mActionTextView.setText(mRegisterString);
        LoginFragment loginFragment = new LoginFragment();
        replaceFragment(loginFragment);
    }

    public void switchToRegister() {
        mTitleTextView.setText(mRegisterString);
        mActionTextView.setText(mLoginString);
        RegisterFragment registerFragment = new RegisterFragment();
        replaceFragment(registerFragment);
    }

    private void showDialog() {
        // The account is logged out before the dialog shows, so closing the dialog leaves the user
        // signed out on the login fragment.
        AccountManager.logout(this);
        final PeafDialog dialog = new PeafDialog(this, "知道了");
        dialog.message("您的帐号已在别的设备上登录").call(new PeafDialog.CallBack() {
            @Override
            public void doNext(int which) {
                // Only button index 0 dismisses the dialog; other indexes are ignored.
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    private void actionDeal() {
        // The label holds the mode to switch to, so matching it against the two loaded strings
        // picks the target mode.
        String actionString = mActionTextView.getText().toString();
        if (mLoginString.equals(actionString)) {
            switchToLogin();
        } else if (mRegisterString.equals(actionString)) {
            switchToRegister();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_name:
                actionDeal();
                break;
            case R.id.goback_layout:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from registration returns to login instead of leaving; from login it falls through
        // to the superclass behaviour.
        if (mCurrentFragment instanceof RegisterFragment) {
            switchToLogin();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mResetPwdSuccessReceiver);
    }

    /**
     * Declared as an inner class so onReceive can call finish on the enclosing activity.
     */
    public class ResetPwdSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH_ACTION.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
