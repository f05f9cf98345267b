/*
 * Builds a three-tab pager of child fragments (hot, city and followed), labels the middle tab from
 * a cached city string of the form "code:name", and relabels that tab when a HomePageFragment
 * event arrives on EventBus. onActivityCreated registers the subscriber and calls initView.
 * initView looks up the views, then initFragmentAndTitle fills the title and fragment lists, then
 * the adapter is attached. The event handler reads the "choosedCityCode" cache key rather than
 * "cityCode", replaces the title at index 1 and attaches a new adapter over the same fragment
 * list.
 */
package com.quarelia.peafowl.ui.discover.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.ui.common.adapter.CommonFragmentPagerAdapter;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.viewpagerindicator.PagerSlidingTab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//美友圈模块

public class BeautyMainFragment extends Fragment{

    private PagerSlidingTab mPagerSlidingTab;
    private ViewPager mFragmentPager;
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is kept in mView for initView to search once the
        // activity exists.
        mView = inflater.inflate(R.layout.beauty_main_fragment_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onActivityCreated from failing; onDestroyView unregisters to pair with it.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        mPagerSlidingTab = (PagerSlidingTab)mView.findViewById(R.id.pager_slidingtab);
        mFragmentPager = (ViewPager)mView.findViewById(R.id.fragment_pager);

        initFragmentAndTitle();

        initPagerSlidingTab((PagerSlidingTab)mPagerSlidingTab, mFragmentPager);
    }

    /**
     * Reads mFragmentList and mTitleList, so initFragmentAndTitle must have run first; each call
     * creates a fresh adapter, which makes the tab strip pick up changed titles.
     */
    private void initPagerSlidingTab(PagerSlidingTab pagerSlidingTab, ViewPager mFragmentPager) {
        mFragmentPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList));
        //设置同时预加载几页
        mFragmentPager.setOffscreenPageLimit(3);
        pagerSlidingTab.setViewPager(mFragmentPager);
    }

    /**
     * Delivered on the main thread because it touches views; the event object is not read and only
     * signals that the city changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChoosedCityCode(HomePageFragment event) {
        String choosedCity = (String) CacheUtil.get("choosedCityCode", "");
        // Needs a ':' in the cached value, or indexing [1] throws; "025:南京市" yields "南京市", then
        // the last character is dropped, giving "南京".
        choosedCity = ((String) choosedCity.split(":")[1]);
        if(choosedCity.contains("市")) {
            choosedCity = choosedCity.substring(0, choosedCity.length()-1);
        }

        // Index 1 is the city tab; only its title changes, and the BeautyCityFragment instance
        // stays the same.
        mTitleList.set(1, choosedCity);
        initPagerSlidingTab((PagerSlidingTab)mPagerSlidingTab, mFragmentPager);
    }

    private void initFragmentAndTitle() {
        mTitleList = new ArrayList<>();
        mTitleList.add("热门");
        String choosedCity = (String) CacheUtil.get("cityCode", "");
        // An empty cache is first seeded with a default entry so the split below always has a ':'
        // to split on.
        if(TextUtils.isEmpty(choosedCity)) {
            CacheUtil.put("cityCode", "025:南京市");
            choosedCity = (String) CacheUtil.get("cityCode", "");
        }
        choosedCity = choosedCity.split(":")[1];
        if(choosedCity.contains("市")) {
            choosedCity = choosedCity.substring(0, choosedCity.length()-1);
        }
        mTitleList.add(choosedCity);
        mTitleList.add("关注");

        // Each child receives its tab title through arguments, and list order must match
        // mTitleList order for the adapter to pair them.
        Fragment mBeautyHotFragment = new BeautyHotFragment();
        Bundle hotBundle = new Bundle();
        hotBundle.putString("title", mTitleList.get(0));
        mBeautyHotFragment.setArguments(hotBundle);

        Fragment mBeautyCityFragment = new BeautyCityFragment();
        Bundle cityBundle = new Bundle();
        cityBundle.putString("title", mTitleList.get(1));
        mBeautyCityFragment.setArguments(cityBundle);

        Fragment mBeautyAttentionFragment = new BeautyAttentionFragment();
        Bundle attentionBundle = new Bundle();
        attentionBundle.putString("title", mTitleList.get(2));
        mBeautyAttentionFragment.setArguments(attentionBundle);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(mBeautyHotFragment);
        mFragmentList.add(mBeautyCityFragment);
        mFragmentList.add(mBeautyAttentionFragment);
    }
}
