/*
 * Hosts a StaffFragment for picking a stylist and closes itself when a broadcast with
 * STAFF_CHOOSE_SUCCESS_ACTION arrives. initView, run from onCreate after the layout is set, shows
 * the back and search buttons, registers the receiver and places the fragment in main_contain;
 * onDestroy unregisters the receiver, so its lifetime matches the activity's. The search button
 * opens the search screen, and analytics page and session events are sent in onResume and onPause.
 */
package com.quarelia.peafowl.ui.stylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.search.activity.SearchActivity;
import com.quarelia.peafowl.ui.stylist.fragment.StaffFragment;
import com.umeng.analytics.MobclickAgent;

public class ChooseStaffActivity extends CommonNavActivity implements View.OnClickListener {

    private BroadcastReceiver staffChooseSuccessReceiver;
    /**
     * The same string feeds the IntentFilter and the check in onReceive; a sender must use this
     * exact literal to close the screen.
     */
    private final String STAFF_CHOOSE_SUCCESS_ACTION = "STAFF_CHOOSE_SUCCESS_ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_choose);
        initView();
    }

    private void initView() {
        showGoBackButton();
        setTitleContent("选择匠人");

        ImageView ivRightBtn = (ImageView) findViewById(R.id.common_image_right);
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setBackgroundResource(R.drawable.search_btn_do_search);
        ivRightBtn.setOnClickListener(this);

        // Registered as a context receiver, so a broadcast with this action arriving at any point
        // while the activity exists will finish it, even when it is not in the foreground.
        staffChooseSuccessReceiver = new StaffChooseSuccessReceiver();
        IntentFilter actionFilter = new IntentFilter(STAFF_CHOOSE_SUCCESS_ACTION);
        this.registerReceiver(staffChooseSuccessReceiver, actionFilter);

        addFragment(new StaffFragment());

    }

    /**
     * replace swaps out whatever fragment currently sits in main_contain; commitAllowingStateLoss
     * lets the commit proceed even after state has been saved, at the cost of that change not
     * being restored.
     */
    public void addFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_contain, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_image_right:
                Intent i = new Intent();
                i.setClass(this, SearchActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("预约时选择匠人界面"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约时选择匠人界面"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    public class StaffChooseSuccessReceiver extends BroadcastReceiver {
        public StaffChooseSuccessReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again although the filter already limits delivery to this one
            // action.
            if (STAFF_CHOOSE_SUCCESS_ACTION.equals(action)) {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView; skipping it would leak the receiver once the
        // activity is destroyed.
        unregisterReceiver(staffChooseSuccessReceiver);
        super.onDestroy();
    }
}
