/*
 * Shows a two-tab coupon screen in which the tab bar swaps between two CouponListFragment
 * instances, one built with the valid status and one with the invalid status, inside the
 * main_contain container. Each fragment is looked up by tag first, so an instance restored by the
 * fragment manager after recreation is reused instead of being added a second time.
 * replaceFragment hides whatever currentFragment holds, then shows or adds the requested fragment
 * and records it as current. Page start and end are reported to the analytics agent in onResume
 * and onPause.
 */
package com.quarelia.peafowl.ui.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.view.TabSegmentView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的优惠券界面
 */

public class MyCouponActivity extends CommonNavActivity implements TabSegmentView.OnTypeItemClickListener {
    /**
     * The fragment now visible; replaceFragment hides it before showing the next one, so it must
     * match what the last transaction showed.
     */
    private Fragment currentFragment;
    private Fragment validFragment;
    private Fragment inValidFragment;
    /**
     * Tags given at add time, which findFragmentByTag uses to recover the same fragments after the
     * activity is recreated.
     */
    private static final String TAG_VALID = "coupon_valid";
    private static final String TAG_INVALID = "coupon_invalid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_mycoupon_main);
        initView();
    }

    private void initView(){
        /**
         * titlebar
         */
        setTitleContent(getResources().getString(R.string.my_couponlist_title));
        this.findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
        TabSegmentView tabSegmentView;
        tabSegmentView = (TabSegmentView)this.findViewById(R.id.type_lay);
        tabSegmentView.setOnTypeItemClickListener(this);
        // Null on a first launch; after recreation the restored fragment already carries its
        // arguments, so a new Bundle is only built for a fresh instance.
        validFragment = getSupportFragmentManager().findFragmentByTag(TAG_VALID);
        if (validFragment == null) {
            validFragment = new CouponListFragment();
            Bundle validBundle = new Bundle();
            validBundle.putSerializable("status", AppConstant.COUPON_TYPE_VALID.value);
            validFragment.setArguments(validBundle);
        }
        inValidFragment = getSupportFragmentManager().findFragmentByTag(TAG_INVALID);
        if (inValidFragment == null) {
            inValidFragment = new CouponListFragment();
            Bundle inValidBundle = new Bundle();
            inValidBundle.putSerializable("status", AppConstant.COUPON_TYPE_INVALID.value);
            inValidFragment.setArguments(inValidBundle);
        }
        // The valid list is shown first; a restored invalid list is hidden.
        if (inValidFragment.isAdded()) {
            currentFragment = inValidFragment;
        }
        replaceFragment(validFragment);
    }

    /**
     * Only the two known fragments get a tag; any other fragment is added without one and cannot
     * be found again by tag after recreation.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(currentFragment!=null) {
            transaction.hide(currentFragment);
        }
        if(fragment.isAdded()) {
            transaction.show(fragment);
        }else{
            transaction.add(R.id.main_contain, fragment,
                    fragment == validFragment ? TAG_VALID : (fragment == inValidFragment ? TAG_INVALID : null));
        }
        // Updated before the commit runs, since the transaction is applied later; a second call
        // right away will still hide this fragment.
        currentFragment = fragment;
        // Allows committing after state is saved, at the cost that this change may be lost if the
        // activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的优惠券界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的优惠券界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Tab 0 shows the valid list and tab 1 the invalid list; any other position leaves the
        // screen unchanged.
        if(position==0){
            replaceFragment(validFragment);
        }else if(position==1){
            replaceFragment(inValidFragment);
        }
    }
}
