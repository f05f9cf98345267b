/*
 * Shows the user's collections as a two-page ViewPager of CollectionFragment instances, one built
 * with the tag "work" and one with "show", under a three-tab header of text views and indicators.
 * Page changes and tab clicks both end in updateTabs, which colours the chosen tab and shows only
 * its indicator. The tab views must be looked up in onCreate before setupViewPager runs, because
 * setupViewPager ends by calling updateTabs on them. Analytics page timing starts in onResume and
 * ends in onPause.
 */
package com.quarelia.peafowl.ui.mylike;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 用户中心-我的收藏
 */
public class MyCollectionsActivity extends BaseActivity2 {

	private TextView worksTabText;// 作品标签的文字显示
	private TextView worksTabIndicator;// 作品标签的指示器
	private TextView informationTabText; // 资讯标签的文字显示
	private TextView informationTabIndicator;// 资讯标签的指示器
	private TextView showTabText;// 展示标签的文字显示
	private TextView showTabIndicator;// 展示标签的指示器

	private ViewPager viewPager; // 页卡内容
	private ArrayList<Fragment> fragments;// Fragment列表
	private final String worksTag = "work";/*
											 * fragment tag 作品
											 */
	private final String informationTag = "information";/*
														 * fragment tag 资讯
														 */
	private final String showTag = "show";/*
										 * fragment tag 展示
										 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_mycolle_layout);
		this.setTitleText(getResources().getString(
				R.string.usercenter_title_mylike));

		findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);

		worksTabText = (TextView) findViewById(R.id.mycolle_txt_works);
		worksTabIndicator = (TextView) findViewById(R.id.mycolle_nav_bg_works);

		informationTabText = (TextView) findViewById(R.id.mycolle_txt_information);
		informationTabIndicator = (TextView) findViewById(R.id.mycolle_nav_bg_information);

		showTabText = (TextView) findViewById(R.id.mycolle_txt_show);
		showTabIndicator = (TextView) findViewById(R.id.mycolle_nav_bg_show);

		// 加载
		setupViewPager();
	}

	/**
	 * 初始化页卡内容
	 */
	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.mycolle_view_ager);
		viewPager.setOffscreenPageLimit(0);// 禁用预加载

		// Fragment列表
		fragments = new ArrayList<Fragment>();

		// Only two pages are built: page 0 holds the works fragment and page 1 the show fragment,
		// so the middle tab has no page of its own.
		CollectionFragment worksFragment = CollectionFragment.newInstance(worksTag); // 作品
		CollectionFragment showFragment = CollectionFragment.newInstance(showTag); // 展示

		fragments.add(worksFragment);
		fragments.add(showFragment);

		// The adapter receives the same list object, so its page count and pages come from this
		// list.
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(0);
		// Called directly so the header is correct on first display, without waiting for a
		// page-change callback.
		updateTabs(0);
	}

	/**
	 * 更新导航标签及指示器
	 * 
	 * @param currIndex
	 */
	public void updateTabs(int currIndex) {
		// Index 0 is works, 1 information and 2 show; each case gives the chosen tab colour c2 and
		// a visible indicator, and gives the other two gray_title with hidden indicators. Any
		// other index leaves the header unchanged.
		switch (currIndex) {
		case 0:
			worksTabText.setTextColor(getResources().getColor(R.color.c2));
			worksTabIndicator.setVisibility(View.VISIBLE);
			informationTabText.setTextColor(getResources().getColor(R.color.gray_title));
			informationTabIndicator.setVisibility(View.GONE);
			showTabText.setTextColor(getResources().getColor(R.color.gray_title));
			showTabIndicator.setVisibility(View.GONE);
			break;
		case 1:
			worksTabText.setTextColor(getResources().getColor(R.color.gray_title));
			worksTabIndicator.setVisibility(View.GONE);
			informationTabText.setTextColor(getResources().getColor(R.color.c2));
			informationTabIndicator.setVisibility(View.VISIBLE);
			showTabText.setTextColor(getResources().getColor(R.color.gray_title));
			showTabIndicator.setVisibility(View.GONE);
			break;
		case 2:
			worksTabText.setTextColor(getResources().getColor(R.color.gray_title));
			worksTabIndicator.setVisibility(View.GONE);
			informationTabText.setTextColor(getResources().getColor(R.color.gray_title));
			informationTabIndicator.setVisibility(View.GONE);
			showTabText.setTextColor(getResources().getColor(R.color.c2));
			showTabIndicator.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 页卡切换监听
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Maps page positions to tab indexes. Page 1 holds the show fragment, so it highlights
			// tab 2; for example, swiping to page 1 calls updateTabs(2).
			switch (arg0) {
			case 0:
				updateTabs(0);
				break;
			case 1:
				updateTabs(2);
				break;
			case 2:
				updateTabs(2);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 标签点击事件
	 * 
	 * @param v
	 */
	public void myCollectionsClickHandler(View v) {
		// Only moves the pager; the header follows through onPageSelected when the page actually
		// changes. Clicks from any other view id do nothing.
		switch (v.getId()) {
		case R.id.mycolle_layout_works: // 作品
			viewPager.setCurrentItem(0);
			break;
		case R.id.mycolle_layout_show: // 展示
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 内容填充适配器
	 *
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public TabPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// For positions 0 to size-1 the modulo changes nothing: with 2 fragments, position 1
			// gives fragments.get(1).
			return fragments.get(position % fragments.size());
		}

		/**
		 * The empty body skips FragmentPagerAdapter's own destroyItem, so fragments scrolled off
		 * screen are not detached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			// 返回POSITION_NONE，刷新时重建页面
			return POSITION_NONE;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause, so the analytics service can pair
		// the start with its end.
		MobclickAgent.onPageStart("我的收藏"); // 統計時長
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏");
	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and drops every view and list reference before the superclass
		// teardown runs.
		this.setContentView(R.layout.empty_layout);
		
		showTabText = null;
		showTabIndicator = null;
		
		worksTabText = null;
		worksTabIndicator = null;
		
		informationTabText = null;
		informationTabIndicator = null;

		viewPager = null;
		fragments = null;
		super.onDestroy();
	}
}
