/*
 * Hosts a three-tab follow screen: a ViewPager pages between followed people, followed stylists
 * and followed stores, each a fragment built with the fromId from the launching intent. Tab
 * headers are plain TextViews; changeBg recolours the selected title and shows only its underline.
 * changeBg runs on page swipes through OnProductPageChangeListener, and after a header tap, which
 * only moves the pager. The pager adapter serves one fixed fragment list and never detaches pages.
 * Page start and end are reported to MobclickAgent for analytics.
 */
package com.quarelia.peafowl.ui.myfollow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.myfollow.fragment.FollowPeopleFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyFollowsActivity extends CommonNavActivity {

    /**
     * Title text and underline views for the three tabs; each Bg view is the underline shown under
     * the selected tab.
     */
    private TextView hairstyleTxt, hairstyleBg, customerTxt, custoemrBg, storeBg, storeTxt;
    private ViewPager followViewPager;

    private final String CUSTOMER = "customer";
    private final String HAIRSTYLE = "hairstyle";
    private final String STORE = "store";


    /**
     * Index order here is the tab order used by changeBg and the click handler: 0 people, 1
     * stylists, 2 stores.
     */
    private ArrayList<Fragment> fragmentsList;
    private HomeFragmentPagerAdapter homeFragmentPagerAdapter;
    private boolean isCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myfollow_list);

        initView();
        InitViewPager();
    }

    private void initView() {
        setTitleContent(getResources().getString(R.string.my_follow_title));
        hairstyleTxt = (TextView) findViewById(R.id.myfollow_txt_hairstyle1);
        hairstyleBg = (TextView) findViewById(R.id.myfollow_nav_bg_hairstyle1);
        customerTxt = (TextView) findViewById(R.id.myfollow_txt_customer1);
        custoemrBg = (TextView) findViewById(R.id.myfollow_nav_bg_customer1);
        storeBg = (TextView) findViewById(R.id.myfollow_nav_bg_store);
        storeTxt = (TextView) findViewById(R.id.myfollow_txt_store);
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);

    }

    private void InitViewPager() {

        // Requires the launching intent to carry extras; fromId is handed unchanged to all three
        // fragments.
        String fromId = getIntent().getExtras().getString("fromId");

        followViewPager = (ViewPager) findViewById(R.id.myfollow_view_pager);
        followViewPager.setCurrentItem(3);
        fragmentsList = new ArrayList<>();

        FollowPeopleFragment customerFragment = FollowPeopleFragment.newInstance(fromId);
        MyFollowsFragment hairstyleFragment = MyFollowsFragment.newInstance(HAIRSTYLE, fromId);
        MyFollowsFragment storeFragment = MyFollowsFragment.newInstance(STORE, fromId);

        fragmentsList.add(customerFragment);
        fragmentsList.add(hairstyleFragment);
        fragmentsList.add(storeFragment);

        homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        followViewPager.setAdapter(homeFragmentPagerAdapter);
        followViewPager.setOnPageChangeListener(new OnProductPageChangeListener());

        // Selecting the page the pager already shows does not fire onPageSelected, so the first
        // tab's look is set by calling changeBg directly.
        followViewPager.setCurrentItem(0);
        changeBg(0);
        custoemrBg.setVisibility(View.VISIBLE);
        hairstyleBg.setVisibility(View.GONE);
        storeBg.setVisibility(View.GONE);
    }

    /**
     * Colour c2 marks the selected title and c4 the others; any position other than 0 to 2 changes
     * nothing.
     */
    public void changeBg(int position) {

        switch (position) {
            case 0:
                hairstyleTxt.setTextColor(getResources().getColor(R.color.c4));
                hairstyleBg.setVisibility(View.GONE);
                storeTxt.setTextColor(getResources().getColor(R.color.c4));
                storeBg.setVisibility(View.GONE);
                custoemrBg.setVisibility(View.VISIBLE);
                customerTxt.setTextColor(getResources().getColor(R.color.c2));
                break;
            case 1:
                hairstyleTxt.setTextColor(getResources().getColor(R.color.c2));
                customerTxt.setTextColor(getResources().getColor(R.color.c4));
                storeTxt.setTextColor(getResources().getColor(R.color.c4));
                storeBg.setVisibility(View.GONE);
                custoemrBg.setVisibility(View.GONE);
                hairstyleBg.setVisibility(View.VISIBLE);
                break;
            case 2:
                hairstyleTxt.setTextColor(getResources().getColor(R.color.c4));
                customerTxt.setTextColor(getResources().getColor(R.color.c4));
                custoemrBg.setVisibility(View.GONE);
                hairstyleBg.setVisibility(View.GONE);
                storeTxt.setTextColor(getResources().getColor(R.color.c2));
                storeBg.setVisibility(View.VISIBLE);
                break;
        }

    }


    class OnProductPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Forwards only the three known positions; with three fragments in the adapter no
            // other index can be selected.
            switch (arg0) {
                case 0:
                    changeBg(0);
                    break;
                case 1:
                    changeBg(1);
                    break;
                case 2:
                    changeBg(2);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Maps a tapped header layout to its page index; the header look is then updated by
     * onPageSelected, not here.
     */
    public void myFollowsClickHandler(View view) {
        switch (view.getId()) {
            case R.id.myfollow_layout_customer:
                followViewPager.setCurrentItem(0);
                break;
            case R.id.myfollow_layout_stylist:
                followViewPager.setCurrentItem(1);
                break;
            case R.id.myfollow_layout_store:
                followViewPager.setCurrentItem(2);
                break;
        }

    }

    /**
     * Pages come straight from the list given to the two-argument constructor; the one-argument
     * form leaves that list unset.
     */
    class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragmentsList;

        public HomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public HomeFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fragmentsList = list;

        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentsList.get(arg0);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to treat every page as moved whenever
            // notifyDataSetChanged is called, so it re-instantiates them.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both analytics calls use the same page name so that start and end pair up.
        MobclickAgent.onPageStart("我的关注");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的关注");
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout and drops the view, list and adapter references before the
        // superclass tears the activity down.
        setContentView(R.layout.empty_layout);
        hairstyleTxt = null;
        hairstyleBg = null;
        customerTxt = null;
        custoemrBg = null;
        storeBg = null;
        storeTxt = null;
        followViewPager = null;
        fragmentsList = null;
        homeFragmentPagerAdapter = null;
        super.onDestroy();
    }
}
