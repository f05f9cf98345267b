/*
 * Shows a screen that hosts a BeautyFragment, given the argument type "my_show", inside the
 * main_contain container under a title and a back button. onCreate sets the layout before
 * initView, because initView needs the container and the title views to exist. Analytics page
 * start and end events are sent in onResume and onPause under the same label.
 */
package com.quarelia.peafowl.ui.userpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.CommonNavActivity;
import com.quarelia.peafowl.ui.discover.fragment.BeautyFragment;
import com.umeng.analytics.MobclickAgent;

public class MyShowActivity extends CommonNavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myshow_layout);
        initView();
    }


    private void initView() {
        setTitleContent(getResources().getString(R.string.usercenter_title_myshow));
        showGoBackButton();
        BeautyFragment beautyFragment = new BeautyFragment();
        Bundle bd = new Bundle();
        bd.putString("type", "my_show");
        beautyFragment.setArguments(bd);
        // The fragment is added only when the container is empty, so after the activity is
        // recreated with a fragment restored by the manager, no second copy is stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.main_contain) == null) {
            addFragment(beautyFragment);
        }

    }


    public void addFragment(Fragment fragment) {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.main_contain, fragment);
        // This commit still goes through after the state has been saved, but such a transaction
        // can then be lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This label must match the one passed to onPageEnd in onPause for the page time to be
        // paired.
        MobclickAgent.onPageStart("我的发布界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的发布界面"); //统计页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
