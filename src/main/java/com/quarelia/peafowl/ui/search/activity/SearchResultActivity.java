/*
 * Shows results for the keyword in the "kw" extra, which also becomes the title. A StaffFragment
 * or SalonFragment, chosen by the "search_type" extra, is added to the content area with the
 * keyword under "search_key". The page name used for analytics tracking follows the same choice.
 */
package com.quarelia.peafowl.ui.search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.salon.SalonFragment;
import com.quarelia.peafowl.ui.stylist.fragment.StaffFragment;
import com.umeng.analytics.MobclickAgent;

public class SearchResultActivity extends CommonNavActivity {

    private String mSearchPageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_stylist_search);

        initView();
    }


    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment that is already attached is only shown. Otherwise it is added to the
        // container, never replacing what is there.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.search_content_lay, fragment);
        }

        transaction.commitAllowingStateLoss();

    }

    private void initView() {
        String keyword = getIntent().getStringExtra("kw");
        String type = getIntent().getStringExtra("search_type");
        setTitleContent(keyword);
        showGoBackButton();

        Bundle bundle = new Bundle();
        bundle.putString("search_key", keyword);
        // After recreation the fragment manager puts the earlier fragment back into the container,
        // so adding a new one here would stack a second copy.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.search_content_lay) != null;
        // A type matching neither constant adds no fragment and leaves mSearchPageName null for
        // the analytics calls.
        if (AppConstant.SEARCH_TYPE_STYLIST.value.equals(type)) {
            mSearchPageName = "搜索发型师结果界面";
            StaffFragment staffFragment = new StaffFragment();
            staffFragment.setArguments(bundle);
            if (!restored) {
                replaceFragment(staffFragment);
            }
        } else if (AppConstant.SEARCH_TYPE_SALON.value.equals(type)) {
            mSearchPageName = "搜索沙龙结果界面";
            SalonFragment salonFragment = new SalonFragment();
            salonFragment.setArguments(bundle);
            if (!restored) {
                replaceFragment(salonFragment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mSearchPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mSearchPageName);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
