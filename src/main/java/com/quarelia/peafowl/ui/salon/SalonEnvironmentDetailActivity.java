/*
 * Shows a swipeable gallery of salon environment images with a row of dot indicators under it.
 * onCreate reads a comma-separated URL string and a start index from the intent extras. initPager
 * then builds one ImageView page and one dot for each non-empty URL and wires both into the pager.
 * The page list and the dot array are filled in parallel, so onPageSelected can highlight the dot
 * at the same index the pager reports.
 */
package com.quarelia.peafowl.ui.salon;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.welcome.ImagePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容院环境详情界面
 */
public class SalonEnvironmentDetailActivity extends BaseActivity2 implements
		OnPageChangeListener {

	/**
	 * Start page index, parsed from the "position" extra, which defaults to "0" when absent.
	 */
	private int position;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	// 用于承载当前图片位置的小点container
	private LinearLayout pointContainer;
	private ArrayList<View> pageViews;
	private ImageView[] pointViews = null;
	private List<String> imageUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salon_evenviroment_detail);
		((TextView) findViewById(R.id.common_txt_title))
				.setText(R.string.salon_detail_environment_txt_title);
		// Both extras are read as strings, so the start index has to go through Integer.parseInt.
		Bundle bundle = getIntent().getExtras();
		String imgPaths = bundle.getString("environImages");
		position = Integer.parseInt(bundle.getString("position", "0"));
		findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
		initPager(imgPaths);
	}

	private void initPager(String urls) {
		viewPager = (ViewPager) findViewById(R.id.salon_layout_environment_detail_viewpager);
		pointContainer = (LinearLayout) findViewById(R.id.salon_layout_environment_detail_viewpoint);
		if (urls != null) {
			// Empty pieces are skipped, so "a.jpg,,b.jpg," yields two URLs. When urls is null,
			// imageUrls keeps its empty initial list and no pages or dots are created.
			String[] paths = urls.split(",");
			imageUrls = new ArrayList<String>();
			for (String imgs : paths) {
				if (imgs != null && imgs.length() > 0) {
					imageUrls.add(imgs);
				}
			}
		}
		pageViews = new ArrayList<View>();
		pointViews = new ImageView[imageUrls.size()];
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView pageView = new ImageView(this);
			ImageLoader2.loadMiddle(imageUrls.get(i),
					this, pageView, R.drawable.common_img_default_salon);
			pageView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			pageView.setScaleType(ScaleType.CENTER_CROP);
			pageViews.add(pageView);
			pointViews[i] = new ImageView(this);
			LayoutParams vl = new LayoutParams((int) getResources().getDimension(
					R.dimen.x30), (int) getResources().getDimension(
					R.dimen.x30));
			vl.leftMargin = (int) getResources().getDimension(R.dimen.x20);
			pointViews[i].setLayoutParams(vl);
			pointViews[i].setBackgroundResource(R.drawable.start_page_point_normal);
			// The first dot starts highlighted to match page 0, which the pager shows by default.
			if (i == 0) {
				pointViews[i]
						.setBackgroundResource(R.drawable.start_page_point_choosed);
			}
			pointContainer.addView(pointViews[i]);
		}

		pagerAdapter = new ImagePagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// For a non-zero start, onPageSelected is called directly with the same index because the
		// loop above only marked dot 0.
		if (position != 0) {
			viewPager.setCurrentItem(position);
			onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Marks the dot at position as chosen and resets every other dot to normal, leaving
		// exactly one highlighted.
		for (int i = 0; i < pointViews.length; i++) {
			// 设置被选中的图片位置的小点的背景
			pointViews[position]
					.setBackgroundResource(R.drawable.start_page_point_choosed);
			if (position != i) {
				pointViews[i]
						.setBackgroundResource(R.drawable.start_page_point_normal);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so the analytics agent can
		// time this screen.
		MobclickAgent.onPageStart("门店环境详细界面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("门店环境详细界面");
	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and drops the view and list references before the base class
		// teardown.
		setContentView(R.layout.empty_layout);
		viewPager = null;
		pagerAdapter = null;
		pointContainer = null;
		pageViews = null;
		pointViews = null;
		imageUrls = null;
		super.onDestroy();
	}

}
