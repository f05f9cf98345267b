/*
 * Adds a common top navigation bar to the base activity. A click handler routes the back and right
 * buttons by view id, helpers show the back controls and set the title, and initNav binds the menu
 * view and makes this activity its listener.
 */
package com.quarelia.peafowl.ui.common.activity;

import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.common.cusview.menu.OnCommonMenuClickListener;

public class CommonNavActivity extends BaseActivity implements OnCommonMenuClickListener {

    public CommonNavigationView navigationView;
    /**
     * Clicks on other ids are ignored. Back goes through onBackPressed, so it includes
     * BaseActivity's relaunch logic. The right button does nothing unless a subclass overrides
     * onRightClick.
     */
    public void navTopButtonClick(View view) {
        switch (view.getId()) {
            case R.id.common_btn_go_back:
                onBackClick();
                break;
            case R.id.common_nav_btn_right:
                onRightClick();
                break;
        }
    }

    public void showGoBackButton(){
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
    }

    public void showGoBackText(){
        findViewById(R.id.txt_cancel).setVisibility(View.VISIBLE);
    }



    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }


    public void setTitleContent(String title){
        TextView txtTitle = (TextView)findViewById(R.id.common_txt_title);
        txtTitle.setText(title);
    }

    /**
     * Call after the layout containing R.id.peaf_common_nav_menu is set, so the lookup finds the
     * view.
     */
    public void initNav(){
        navigationView = (CommonNavigationView)findViewById(R.id.peaf_common_nav_menu);
        navigationView.setPeafMenulistener(this);
    }

}
