/*
 * Runs a swipeable guide in which each drawable id in images becomes a centre-cropped page plus a
 * dot in the indicator row, and BasePagerAdapter serves those pages to the ViewPager. On each page
 * change the matching dot is marked chosen, and the start button appears only on the last page.
 * The start button adds one to the stored "count", opens the home page with a slide transition,
 * passes on a "reserve" notification source and finishes. The back key is consumed, analytics page
 * tracking runs in onResume and onPause, and onDestroy drops the view references.
 */
package com.quarelia.peafowl.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.ConfigPrefs;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Drawable resource ids, one per guide page; its length also fixes which position counts as
     * the last page.
     */
    private int[] images = {};
    private ViewPager viewPager;
    private Button startButton;
    private PagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private ArrayList<View> views;
    /**
     * Parallel to views: indicators[i] is the dot for page i.
     */
    private ImageView[] indicators = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        startButton = (Button) findViewById(R.id.start_Button);
        startButton.setOnClickListener(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        views = new ArrayList<View>();
        // Sized from images so the indices of pages and dots line up.
        indicators = new ImageView[images.length];
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(images[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(imageView);
            indicators[i] = new ImageView(this);
            // getDimension returns pixels as a float, truncated by the int cast; each dot is an
            // x25 square with an x20 left and an x25 right margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x25), (int) getResources().getDimension(R.dimen.x25));
            lp.leftMargin = (int) getResources().getDimension(R.dimen.x20);
            lp.rightMargin = (int) getResources().getDimension(R.dimen.x25);
            indicators[i].setLayoutParams(lp);
            indicators[i].setBackgroundResource(R.drawable.start_page_point_normal);
            // The pager opens on page 0, so the first dot starts in the chosen state.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.start_page_point_choosed);
            }
            indicatorLayout.addView(indicators[i]);
        }

        pagerAdapter = new BasePagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_Button) {
            SharedPreferences p = new ConfigPrefs(WelcomeActivity.this).getPrefs();
            SharedPreferences.Editor editor = p.edit();
            // With no stored value the default here is 1, so the first write stores 2.
            editor.putInt("count", p.getInt("count", 1) + 1);
            editor.commit();
            Intent intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
            if (getIntent() != null && "reserve".equals(getIntent().getStringExtra("fromNotification"))) {
                intent.putExtra("fromNotification", getIntent().getStringExtra("fromNotification"));
            }
            startActivity(intent);
            // Called right after startActivity so the slide animations replace the default
            // transition.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        }
    }


    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // With three images, only position 2 shows the button; other pages hide it but keep its
        // space.
        if (position == images.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
        // Every pass re-marks the selected dot and resets dot i when it differs, so after the loop
        // only indicators[position] shows the chosen drawable.
        for (int i = 0; i < indicators.length; i++) {
            indicators[position].setBackgroundResource(R.drawable.start_page_point_choosed);
            if (position != i) {
                indicators[i].setBackgroundResource(R.drawable.start_page_point_normal);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and to onPageEnd in onPause, so the
        // analytics calls pair up.
        MobclickAgent.onPageStart("欢迎界面");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("欢迎界面");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so back does not close the guide.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        images = null;
        viewPager = null;
        pagerAdapter = null;
        startButton = null;
        indicatorLayout = null;
        views = null;
        indicators = null;
        super.onDestroy();
    }
}
