/*
 * Shows the user's liked items in a two-page ViewPager. One page is a works fragment and the other
 * a show fragment, and each gets the "type" argument "my_like". Tab header clicks go through
 * myCollectionsClickHandler to setCurrentItem. Page changes go through OnProductPageChangeListener
 * to changeBg, which highlights one of three tab headers.
 */
package com.quarelia.peafowl.ui.userpage;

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
import com.quarelia.peafowl.ui.discover.fragment.MyLikeCircle;
import com.quarelia.peafowl.ui.works.fragment.WorksFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyCollectionsActivity extends CommonNavActivity {
    private ViewPager colleViewPager;

    /**
     * Each tab has a label whose colour marks the selection and a background bar shown only for
     * the selected tab. The layout holds three tabs while the pager holds two pages.
     */
    private TextView worksTxt, worksBg, informationTxt, informationBg,showTxt,showBg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_mycolle_layout);
        setTitleContent(getResources().getString(R.string.usercenter_title_mylike));
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        worksTxt = (TextView) findViewById(R.id.mycolle_txt_works);
        worksBg = (TextView) findViewById(R.id.mycolle_nav_bg_works);

        informationTxt = (TextView) findViewById(R.id.mycolle_txt_information);
        informationBg = (TextView) findViewById(R.id.mycolle_nav_bg_information);

        showTxt  = (TextView) findViewById(R.id.mycolle_txt_show);
        showBg = (TextView) findViewById(R.id.mycolle_nav_bg_show);

        InitViewPager();
    }

    /**
     * The order of fragmentsList fixes the page indices: 0 is works and 1 is show.
     */
    private void InitViewPager() {
        colleViewPager = (ViewPager) findViewById(R.id.mycolle_view_ager);
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
        //作品
        Fragment myWorks = new WorksFragment();
        Bundle worksBundle = new Bundle();
        worksBundle.putString("type","my_like");
        myWorks.setArguments(worksBundle);

        //秀场
        Fragment myShow = new MyLikeCircle();
        Bundle showBundle = new Bundle();
        showBundle.putString("type","my_like");
        myShow.setArguments(showBundle);

        fragmentsList.add(myWorks);
        fragmentsList.add(myShow);
        colleViewPager.setAdapter(new CollectionsFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        colleViewPager.setOnPageChangeListener(new OnProductPageChangeListener());
        // A new pager whose current item is already 0 does not call onPageSelected for this, so
        // the initial highlight is set directly.
        colleViewPager.setCurrentItem(0);
        changeBg(0);
    }


    /**
     * Takes a tab index, not a page index: 0 is works, 1 is information and 2 is show. The chosen
     * tab gets colour c2 and its bar, and the other two get c4 and lose their bars. Any other
     * value changes nothing.
     */
    public void changeBg(int id) {
        switch (id) {
            case 0://作品
                worksTxt.setTextColor(getResources().getColor(R.color.c2));
                worksBg.setVisibility(View.VISIBLE);
                informationTxt.setTextColor(getResources().getColor(R.color.c4));
                informationBg.setVisibility(View.GONE);

                showTxt.setTextColor(getResources().getColor(R.color.c4));
                showBg.setVisibility(View.GONE);
                break;
            case 1://资讯
                worksTxt.setTextColor(getResources().getColor(R.color.c4));
                worksBg.setVisibility(View.GONE);
                informationTxt.setTextColor(getResources().getColor(R.color.c2));
                informationBg.setVisibility(View.VISIBLE);

                showTxt.setTextColor(getResources().getColor(R.color.c4));
                showBg.setVisibility(View.GONE);
                break;
            case 2://秀场
                worksTxt.setTextColor(getResources().getColor(R.color.c4));
                worksBg.setVisibility(View.GONE);
                informationTxt.setTextColor(getResources().getColor(R.color.c4));
                informationBg.setVisibility(View.GONE);

                showTxt.setTextColor(getResources().getColor(R.color.c2));
                showBg.setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * Maps taps on the works and show tab layouts to pages 0 and 1; other views are ignored.
     */
    public void myCollectionsClickHandler(View view) {
        switch (view.getId()) {
            case R.id.mycolle_layout_works:
                colleViewPager.setCurrentItem(0);
                break;
            case R.id.mycolle_layout_show:
                colleViewPager.setCurrentItem(1);
                break;
        }
    }


    class OnProductPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // the second page is the show page, so it highlights the show tab
            switch (i) {
                case 0:
                    changeBg(0);
                    break;
                case 1:
                    changeBg(2);
                    break;
                // With two fragments the pager reports only positions 0 and 1, so this case also
                // highlights the show tab.
                case 2:
                    changeBg(2);
                    break;

            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * FragmentPagerAdapter类填充每个这个ViewPager的页面。
     */
    class CollectionsFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Read by getCount and getItem. Only the two-argument constructor sets it.
         */
        private ArrayList<Fragment> fragmentsList;

        public CollectionsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CollectionsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            fragmentsList = list;
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }


        @Override
        public Fragment getItem(int position) {
            // The modulo keeps any index inside the list: position 3 with two fragments returns
            // index 1.
            return fragmentsList.get(position % fragmentsList.size());
        }


        /**
         * Returning POSITION_NONE for every object means a data-set change makes the pager rebuild
         * all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            //   这个方法用来告诉PagerAdapter有关页面的变更。返回值是表示这一项在它的新的位置。
            //   POSITION_NONE表示该项目已从适配器中删除。


            return POSITION_NONE;
        }

        /**
         * Leaving out the super call means FragmentPagerAdapter never detaches a fragment whose
         * page scrolls away, so its view stays attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already in the FragmentManager under this
            // position's tag and calls getItem only when none is found.
            return super.instantiateItem(container, position);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name for Umeng page
        // timing.
        MobclickAgent.onPageStart("我的收藏"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
