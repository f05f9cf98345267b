/*
 * Runs a two-step password recovery inside one activity, swapping a ForgotPwdFragment and then a
 * ResetPwdFragment into the same container. The title bar's action label doubles as a step marker.
 * switchToForgot and switchToReset set both the title and the label, and a click on the label
 * reads it back to decide which fragment method to call. A phone number can be parked here with
 * setPhoneNum so it outlives the fragment swap.
 */
package com.quarelia.peafowl.ui.customer;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.customer.fragment.ForgotPwdFragment;
import com.quarelia.peafowl.ui.customer.fragment.ResetPwdFragment;

public class ForgotAndResetPwdActivity extends CommonNavActivity implements
        View.OnClickListener {
    /**
     * Holds a phone number between steps; nothing in this class writes it except setPhoneNum.
     */
    private String mPhoneNum;
    private String mForgotPwdString;
    private String mResetPwdString;
    private String mNextStepString;
    private String mSubmitString;
    private Fragment mCurrentFragment;
    private ForgotPwdFragment mForgotPwdFragment;
    private ResetPwdFragment mResetPwdFragment;

    private TextView mTitleTextView;
    private TextView mActionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_forgot_and_reset_pwd_lay);
        // Strings must be loaded and views bound before switchToForgot, which writes those strings
        // into the title and action views.
        initResource();
        initView();
        switchToForgot();
    }

    private void initResource() {
        Resources resources = getResources();
        mForgotPwdString = resources.getString(R.string.customer_forget_pwd_title);
        mResetPwdString = resources.getString(R.string.customer_reset_pwd_title);
        mNextStepString = resources.getString(R.string.customer_find_pwd_next);
        mSubmitString = resources.getString(R.string.submit);
    }

    private void initView() {
        findViewById(R.id.goback_layout).setOnClickListener(this);
        mTitleTextView = (TextView)findViewById(R.id.title_name);
        mActionTextView = (TextView)findViewById(R.id.action_name);
        mTitleTextView.setOnClickListener(this);
        mActionTextView.setOnClickListener(this);
    }

    public void switchToForgot() {
        mTitleTextView.setText(mForgotPwdString);
        mActionTextView.setText(mNextStepString);
        mForgotPwdFragment = new ForgotPwdFragment();
        replaceFragment(mForgotPwdFragment);
    }

    public void switchToReset() {
        mTitleTextView.setText(mResetPwdString);
        mActionTextView.setText(mSubmitString);
        mResetPwdFragment = new ResetPwdFragment();
        replaceFragment(mResetPwdFragment);
    }

    /**
     * The animation depends on the fragment being replaced. Leaving the forgot step slides in from
     * the right, and leaving the reset step slides in from the left. On the first call
     * mCurrentFragment is null, so no custom animation is set.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment instanceof ForgotPwdFragment) {
            transaction.setCustomAnimations(R.anim.in_from_right,R.anim.out_to_left);
        } else if (mCurrentFragment instanceof ResetPwdFragment) {
            transaction.setCustomAnimations(R.anim.in_from_left,R.anim.out_to_right);
        }
        mCurrentFragment = fragment;
        transaction.replace(R.id.main_contain, fragment);
        // Allowing state loss lets the swap commit even after the activity state has been saved,
        // at the cost of the change being dropped if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    private void actionDeal() {
        String actionString = mActionTextView.getText().toString();
        // The label equals the next-step text only after switchToForgot, which also created
        // mForgotPwdFragment, and equals the submit text only after switchToReset, so the fragment
        // called here is the one on screen.
        if (mNextStepString.equals(actionString)) {
            mForgotPwdFragment.confirmVerifyCode();
        } else if (mSubmitString.equals(actionString)) {
            mResetPwdFragment.submitResetRequest();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_name:
                actionDeal();
                break;
            case R.id.goback_layout:
                finish();
                break;
        }
    }
}
