/*
 * Adds shared top-bar and navigation-menu handling on top of BaseActivity. Clicks reach
 * navTopButtonClick, which routes the back button through onBackClick to onBackPressed and sends
 * the home button to HomePageActivity. The show and set helpers look views up by id, so the layout
 * containing them must already be set.
 */
package com.quarelia.peafowl.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.PeafowlApplication;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.common.cusview.menu.OnCommonMenuClickListener;
import com.quarelia.peafowl.ui.main.HomePageActivity;

public class CommonNavActivity extends BaseActivity implements OnCommonMenuClickListener {
  public CommonNavigationView navigationView;

  /**
   * Routes by view id; clicks from any other view are ignored.
   */
  public void navTopButtonClick(View view){
    int id = view.getId();
    switch (id) {
      case R.id.common_btn_go_back:
        this.onBackClick();
        break;
      case R.id.common_btn_go_home:
        //把值恢复为初始，不然会跳过加载首页
        HomePageActivity.setPosition(-1);
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        //关闭除 首页 的所有Activity
        PeafowlApplication appContext = (PeafowlApplication) getApplication();
        // The home page is started first, then the application's exit closes the other activities.
        appContext.exit();
        break;
    }
  }

  /**
   * Each helper only shows a view that the layout may start hidden; none of them hides anything.
   */
  public void visibilityTopHomeButton(){
    View home_button = findViewById(R.id.common_btn_go_home);
    home_button.setVisibility(View.VISIBLE);
  }

  public void showGoBackButton(){
    View btn_go_back = findViewById(R.id.common_btn_go_back);
    btn_go_back.setVisibility(View.VISIBLE);
  }
  public void showGoBackText(){
    View txt_go_back = findViewById(R.id.txt_cancel);
    txt_go_back.setVisibility(View.VISIBLE);
  }

  public void setTitleContent(String title){
    TextView common_txt_title = (TextView) findViewById(R.id.common_txt_title);
    common_txt_title.setText(title);
  }

  public void initNav(){
    // Registers this activity as the menu's listener, so the menu's back and right actions arrive
    // at onBackClick and onRightClick.
    this.navigationView = (CommonNavigationView)this.findViewById(R.id.peaf_common_nav_menu);
    this.navigationView.setPeafMenulistener(this);
  }

  @Override
  public void onBackClick() {
    // The back arrow behaves like the system back key, including any subclass override such as the
    // web view's history handling.
    CommonNavActivity.this.onBackPressed();
  }

  @Override
  public void onRightClick() {

  }

}
