/*
 * Shows the user's bookings in two swipeable tabs, each backed by its own fragment, with tab
 * titles from a string array. onCreate binds the views and then builds the fragment and title
 * lists. Those lists go to a pager adapter, and the tab strip follows that pager. Page start and
 * end are reported to analytics on resume and pause.
 */
package com.quarelia.peafowl.ui.reserve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.adapter.CommonFragmentPagerAdapter;
import com.quarelia.peafowl.ui.reserve.fragment.ReserveCompleteFragment;
import com.quarelia.peafowl.ui.reserve.fragment.ReserveNotStartFragment;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.PagerSlidingTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyReserveActivity extends CommonNavActivity {
    private List<String> mTitleList;
    private ArrayList<Fragment> mFragmentList;

    @BindView(R.id.view_page_tab)
    PagerSlidingTab viewPageTab;
    @BindView(R.id.fragment_pager)
    ViewPager fragmentPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myreserve);
        // Binding must follow setContentView and come before initView, which uses the bound tab
        // strip and pager.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitleContent(getResources().getString(R.string.my_reserve_title));
        showGoBackButton();
        // The lists must exist before the adapter is built from them; titles pair with fragments
        // by order, so the first title labels the first fragment.
        initFragmentAndTitle();
        initPagerSlidingtab(viewPageTab, fragmentPager);
    }

    /**
     * 初始化ViewPagerSlidingtab，viewpager
     */
    private void initPagerSlidingtab(PagerSlidingTab pagerSlidingTab, ViewPager viewPager) {
        viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        pagerSlidingTab.setViewPager(viewPager);
    }

    /**
     * 初始化fragment和标题
     */
    private void initFragmentAndTitle() {
        ReserveNotStartFragment mReserveNotStartedFragment = new ReserveNotStartFragment();
        ReserveCompleteFragment mReserveServicedFragment = new ReserveCompleteFragment();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mReserveNotStartedFragment);
        mFragmentList.add(mReserveServicedFragment);
        // Arrays.asList gives a fixed-size list backed by the resource array.
        mTitleList = Arrays.asList(getResources().getStringArray(R.array.reserve_tab));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的预约界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的预约界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
