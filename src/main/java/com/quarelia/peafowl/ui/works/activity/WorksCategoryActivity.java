/*
 * Lists works in one category under two tabs, each a WorksFragment whose arguments differ only in
 * sort_type (1 for the selected tab, 2 for the city tab). The title and category ids come from the
 * launch intent, and the selected tab is shown first. Switching tabs hides the current fragment
 * and shows or adds the target in main_contain, so both keep their state. The fragment tags let a
 * recreated activity pick up the fragments the manager restored instead of adding new ones.
 */
package com.quarelia.peafowl.ui.works.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.works.fragment.WorksFragment;

/**
 * 作品分类
 */

public class WorksCategoryActivity extends CommonNavActivity {

    /**
     * Read from the intent and copied into both fragments' arguments.
     */
    private String categoryId;
    private String baseCategoryId;

    /**
     * Compared against the string form of a tab view's tag, so the tags must read "1" or "2".
     */
    public static final int TYPE_SELECTED = 1;
    public static final int TYPE_CITY = 2;

    private TextView txtNew;
    private TextView txtHot;
    /**
     * Starts at 0, so the first click on either tab passes the repeat check.
     */
    private int tab;

    private WorksFragment mSelectedFg;
    private WorksFragment mCityFg;

    /**
     * The fragment currently visible; the next switch hides it.
     */
    private Fragment currentFragment;

    private static final String TAG_SELECTED_FG = "works_selected";
    private static final String TAG_CITY_FG = "works_city";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.works_category_lay);
        // Must run before initView, which copies categoryId and baseCategoryId into the fragment
        // arguments.
        handleIntentData();
        initView();
    }

    //处理传递过来的数据
    private void handleIntentData() {
        Intent intent = getIntent();
        String kw = intent.getStringExtra("kw");
        // A missing or whitespace-only keyword, such as "  ", falls back to the default title.
        if (kw == null || kw.trim().length() == 0)
            setTitleContent(getString(R.string.search_result_default_title));
        else
            setTitleContent(kw);
        categoryId = intent.getStringExtra("categoryId");
        baseCategoryId = intent.getStringExtra("baseCategoryId");
    }


    private void initView() {
        showGoBackButton();
        txtNew = (TextView) findViewById(R.id.beauty_btn_sort_new);
        txtHot = (TextView) findViewById(R.id.beauty_btn_sort_hot);

        mSelectedFg = new WorksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "works_category");
        bundle.putString("category_id", categoryId);
        bundle.putInt("sort_type", 1);
        bundle.putString("baseCategoryId", baseCategoryId);
        mSelectedFg.setArguments(bundle);

        mCityFg = new WorksFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "works_category");
        bundle1.putString("category_id", categoryId);
        bundle1.putInt("sort_type", 2);
        bundle1.putString("baseCategoryId", baseCategoryId);
        mCityFg.setArguments(bundle1);

        // After recreation the fragment manager has already restored the earlier fragments; reuse them.
        Fragment restoredSelected = getSupportFragmentManager().findFragmentByTag(TAG_SELECTED_FG);
        if (restoredSelected != null) mSelectedFg = (WorksFragment) restoredSelected;
        Fragment restoredCity = getSupportFragmentManager().findFragmentByTag(TAG_CITY_FG);
        if (restoredCity != null) mCityFg = (WorksFragment) restoredCity;
        // A restored city fragment is marked current so the following switch hides it behind the
        // selected tab.
        if (mCityFg.isAdded()) currentFragment = mCityFg;

        replaceFragment(mSelectedFg);
    }

    public void replaceFragment(Fragment to) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (to.isAdded()) {
            ft.show(to);
        } else {
            // Only the two known fragments get a tag; any other fragment is added untagged and
            // cannot be found after recreation.
            ft.add(R.id.main_contain, to, to == mCityFg ? TAG_CITY_FG : to == mSelectedFg ? TAG_SELECTED_FG : null);
        }
        currentFragment = to;
        // Lets the switch run even after state has been saved, though such a change is not kept if
        // the activity is then restored.
        ft.commitAllowingStateLoss();
    }


    public void sortButtonClick(View view) {
        Object tag = view.getTag();
        // The tag must parse as an int; a tap on the tab already active returns without changes.
        if (tag != null && Integer.parseInt(tag.toString()) == tab) {
            return;
        }
        // Both tabs are reset to the c4 colour with hidden underlines before one is highlighted.
        if (tag != null) {
            txtNew.setTextColor(getResources().getColor(R.color.c4));
            findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.GONE);
            txtHot.setTextColor(getResources().getColor(R.color.c4));
            findViewById(R.id.beauty_btn_sort_hot_bl).setVisibility(View.GONE);
        }
        // equals only matches a String tag; the city tab highlights txtNew and its underline,
        // while the selected tab highlights txtHot.
        if ((TYPE_CITY + "").equals(tag)) {
            tab = TYPE_CITY;
            txtNew.setTextColor(getResources().getColor(R.color.c2));
            findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.VISIBLE);
            replaceFragment(mCityFg);
        } else if ((TYPE_SELECTED + "").equals(tag)) {
            tab = TYPE_SELECTED;
            txtHot.setTextColor(getResources().getColor(R.color.c2));
            findViewById(R.id.beauty_btn_sort_hot_bl).setVisibility(View.VISIBLE);
            replaceFragment(mSelectedFg);
        }
    }
}
