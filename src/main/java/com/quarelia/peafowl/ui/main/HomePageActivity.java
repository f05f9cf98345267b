/*
 * Hosts the main screen: a bottom bar with four tabs plus a reserve button, and one content area.
 * Tab fragments are added to that area once and afterwards only hidden or shown. Every switch goes
 * through setSelect, which opens a FragmentTransaction and hides all created fragments.
 * initFragment then adds or shows the chosen one and commits. The static position field holds the
 * selected button number (1 home, 2 discover, 4 message, 5 mine), which differs from the tab index
 * passed to setSelect (0, 1, 3, 4). It is shared through getPosition and setPosition and reset in
 * onDestroy.
 */
package com.quarelia.peafowl.ui.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.data.history.LoginStatusChecker;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.discover.fragment.DiscoverFragment;
import com.quarelia.peafowl.ui.homepage.fragments.HomePageFragment;
import com.quarelia.peafowl.ui.homepage.view.HomeMainView;
import com.quarelia.peafowl.ui.message.MessageFragment;
import com.quarelia.peafowl.ui.reserve.MyReserveActivity;
import com.quarelia.peafowl.ui.userpage.fragment.MineFragment;
import com.umeng.analytics.MobclickAgent;

public class HomePageActivity extends BaseActivity{

  /**
   * Set in onCreate and cleared in onDestroy. It is null before creation and after destruction.
   */
  public static HomePageActivity mHomeInstance;

  /**
   * Replaced on each setSelect. Only the latest one is either committed or dropped.
   */
  private FragmentTransaction transaction;

  public TextView homeTv,discoverTv,messageTv,mineTv;
  private int selectedColor, normalColor;
  private DiscoverFragment beautyDiscoverFragment;
  /**
   * Static, unlike the other fragments, so it outlives this instance until onDestroy sets it back
   * to null.
   */
  private static HomePageFragment mHomePageFragment;
  private Fragment mMessageFragment;
  private MineFragment mMineFragment;

  /**
   * Holds the selected button number, not the tab index. 0 matches no button, so after a reset the
   * first setSelect with any of the four tab indexes builds its tab.
   */
  private static int position = 0;

  public TextView messageNavReadtagTv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_page_home);
    // The colors must be loaded before initData, because its first setSelect paints the bottom bar
    // with them.
    this.initResource();
    initBottomItem();
    mHomeInstance = this;
    new LoginStatusChecker().checkLogin(this);
    this.initData(getIntent());
  }

  /**
   * 根据启动参数选择首个显示的tab，并处理快捷支付、预约通知
   */
  private void initData(Intent intent) {
    String fromFragment = intent.getStringExtra("fromFragment");
    if (fromFragment != null) {
      // fromFragment is a tab index given as text; for example, "4" opens the mine tab. A
      // non-numeric value makes parseInt throw NumberFormatException. initalFragment names a
      // fragment to rebuild.
      setSelect(Integer.parseInt(fromFragment), intent.getStringExtra("initalFragment"));
    } else {
      setSelect(0);
    }
    // Comparing on the constant keeps a missing extra (null) from matching.
    if ("quick_pay".equals(intent.getStringExtra("next_action"))) {
      getBillInfo(true);
    }
    if ("reserve".equals(intent.getStringExtra("fromNotification"))) {
      // The reserve screen opens on top, after a tab has already been selected.
      startActivity(new Intent(this, MyReserveActivity.class));
    }
  }

  private void initResource() {
    selectedColor = getResources().getColor(R.color.c1);
    normalColor   = getResources().getColor(R.color.c25);
  }

  private void initBottomItem(){
    homeTv    = (TextView) this.findViewById(R.id.common_nav_main_btn);
    discoverTv  = (TextView) this.findViewById(R.id.common_nav_discover_btn);
    messageTv   = (TextView) this.findViewById(R.id.common_nav_message_btn);
    mineTv    = (TextView) this.findViewById(R.id.common_nav_mine_btn);
    messageNavReadtagTv = (TextView) this.findViewById(R.id.common_nav_message_count);
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tab indexes are home 0, discover 1, message 3 and mine 4. Index 2 is not used; the
        // reserve button opens another screen through HomeMainView.jumpToReserve instead of
        // switching tabs.
        if (v == homeTv) {
          setSelect(0);
        } else if (v == discoverTv) {
          setSelect(1);
        } else if (v == messageTv) {
          setSelect(3);
        } else if (v == mineTv) {
          setSelect(4);
        }
      }
    };
    homeTv.setOnClickListener(listener);
    discoverTv.setOnClickListener(listener);
    messageTv.setOnClickListener(listener);
    mineTv.setOnClickListener(listener);
    findViewById(R.id.common_nav_reserve_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HomeMainView.jumpToReserve(HomePageActivity.this);
      }
    });
  }

  public void setSelect(int position) {
    // A null select means no fragment is removed and rebuilt.
    setSelect(position, null);
  }

  public void setSelect(int position,String select) {
    // The hide steps are only queued here. initFragment decides whether the transaction is
    // committed at all.
    transaction = getSupportFragmentManager().beginTransaction();
    hideFragment(transaction);
    initFragment(position, select, transaction);
  }

  /**
   * A non-null select removes one existing fragment so that it is built anew. "mMineFragment"
   * removes the mine fragment, "exchangeCity" the home fragment, "refresh" the discover fragment
   * and "exchange" the message fragment. Any non-null value also makes the discover tab redisplay.
   */
  private void initFragment(int position, String select, FragmentTransaction transaction) {
    if (select != null) {
      if ("mMineFragment".equals(select)) {
        // 当用户切换账号，需销毁前一用户的mMineFragment.
        if (mMineFragment != null) {
          transaction.remove(mMineFragment);
          mMineFragment = null;
        }
      } else if ("exchangeCity".equals(select)) {
        // 销毁mHomePageFragment.
        if (mHomePageFragment != null) {
          transaction.remove(mHomePageFragment);
          mHomePageFragment = null;
        }
      } else if ("refresh".equals(select)) {
        // 销毁beautyDiscoverFragment.
        if (beautyDiscoverFragment != null) {
          transaction.remove(beautyDiscoverFragment);
          select = "beauty";
          beautyDiscoverFragment = null;
        }
      } else if ("exchange".equals(select)) {
        // 销毁messageFragment.
        if (mMessageFragment != null) {
          transaction.remove(mMessageFragment);
          mMessageFragment = null;
        }
      }
    }

    switch (position) {
      case 0:
        /**
         * 首页
         */
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_HOMEPAGE_OPEN.name);
        // Skipped when home is already selected and exists. The queued hide steps are then dropped
        // with the uncommitted transaction, so tapping the tab again changes nothing.
        if (this.position != 1 || mHomePageFragment == null){
          this.position = 1;
          reselectNavBottomButton(1);
          // Unlike the other tabs, this branch uses commit(). The support library rejects commit()
          // with an IllegalStateException once the activity state has been saved.
          if (mHomePageFragment == null){
            mHomePageFragment = new HomePageFragment();
            transaction.add(R.id.id_content, mHomePageFragment);
          } else {
            transaction.show(mHomePageFragment);
          }
          // 提交事务
          transaction.commit();
        }
        break;

      case 1:
        /**
         * 发现
         */
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_DISCOVER_OPEN.name);
        // Any non-null select redisplays discover even when it is already selected. For example,
        // after "refresh" removes the old fragment, it is rebuilt here.
        if(this.position !=2  || select != null) {
          this.position = 2;
          reselectNavBottomButton(2);
          if (beautyDiscoverFragment == null) {
            beautyDiscoverFragment = new DiscoverFragment();
            transaction.add(R.id.id_content, beautyDiscoverFragment);
          } else {
            transaction.show(beautyDiscoverFragment);
          }

          // 提交事务
          transaction.commitAllowingStateLoss();
        }
        break;
      case 3:
        /**
         * 消息
         */
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MESSAGE_OPEN.name);
        // Skipped when message is already selected and exists, which leaves the hide steps
        // uncommitted.
        if (this.position != 4 || mMessageFragment == null) {
          this.position = 4;
          reselectNavBottomButton(4);
          if (mMessageFragment == null) {
            mMessageFragment = new MessageFragment();
            transaction.add(R.id.id_content, mMessageFragment);
          } else {
            transaction.show(mMessageFragment);
            reselectNavBottomButton(4);
          }
          // 提交事务
          transaction.commitAllowingStateLoss();
        }
        break;
      case 4:

        /**
         * 我的
         */
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_OPEN.name);
        // A mineRefreshFlag of 1 asks for a fresh mine fragment: the old one is removed and the
        // flag is cleared. If no fragment exists yet, the flag stays 1.
        if (AppConfig.mineRefreshFlag == 1) {
          if (mMineFragment != null) {
            transaction.remove(mMineFragment);
            mMineFragment = null;
            AppConfig.mineRefreshFlag = 0;
          }
        }
        // Also entered right after the refresh removal above, because mMineFragment is then null.
        if (this.position != 5 || mMineFragment == null) {
          this.position = 5;
          reselectNavBottomButton(5);
          if (mMineFragment == null) {
            mMineFragment = new MineFragment();
            transaction.add(R.id.id_content, mMineFragment);
          } else {
            transaction.show(mMineFragment);
          }
          // 提交事务
          transaction.commitAllowingStateLoss();
        }
        break;
    }
  }

  /**
   * Sets position, resets every button to its normal icon and color, then highlights only the one
   * for this number. 3 is the reserve button, which changes its background instead of its text and
   * icon. Any other number leaves all buttons normal.
   */
  public void reselectNavBottomButton(int position){
    this.position = position;
    this.resetNavBottomButtonStatus();
    switch (position){
      case 1:
        homeTv.setTextColor(selectedColor);
        this.setTextViewDrawTop(homeTv, R.drawable.home_page_img_icon_choosed);
        break;
      case 2:
        discoverTv.setTextColor(selectedColor);
        this.setTextViewDrawTop(discoverTv, R.drawable.discover_img_icon_choosed);
        break;
      case 3:
        findViewById(R.id.common_nav_reserve_btn).setBackgroundResource(R.drawable.reserve_img_icon_choosed);
        break;
      case 4:
        messageTv.setTextColor(selectedColor);
        this.setTextViewDrawTop(messageTv, R.drawable.message_img_icon_choosed);
        break;
      case 5:
        mineTv.setTextColor(selectedColor);
        this.setTextViewDrawTop(mineTv, R.drawable.mine_img_icon_choosed);
        break;
    }
  }

  private void setTextViewDrawTop(TextView textView, int imgResourceID) {
    // The icons are square, y74 on each side. setCompoundDrawables uses the drawable's bounds as
    // they are, so setBounds must come first.
    int wh_y = (int) this.getResources().getDimension(R.dimen.y74);
    Drawable drawable = getResources().getDrawable(imgResourceID);
    drawable.setBounds(0, 0, wh_y ,wh_y);
    textView.setCompoundDrawables(null, drawable, null, null);
  }
  private void resetNavBottomButtonStatus() {
    homeTv.setTextColor(normalColor);
    this.setTextViewDrawTop(homeTv, R.drawable.home_page_img_icon_normal);

    discoverTv.setTextColor(normalColor);
    this.setTextViewDrawTop(discoverTv, R.drawable.discover_img_icon_normal);

    findViewById(R.id.common_nav_reserve_btn).setBackgroundResource(R.drawable.reserve_img_icon_normal);

    messageTv.setTextColor(normalColor);
    this.setTextViewDrawTop(messageTv, R.drawable.message_img_icon_normal);
    mineTv.setTextColor(normalColor);
    this.setTextViewDrawTop(mineTv, R.drawable.mine_img_icon_nornal);
  }

  /**
   * Hiding every created fragment leaves only the one that initFragment shows or adds visible
   * after commit.
   */
  private void hideFragment(FragmentTransaction transaction) {
    // 隐藏已经创建的Fragment
    if (null != mHomePageFragment) {
      transaction.hide(mHomePageFragment);
    }
    if (null != beautyDiscoverFragment) {
      transaction.hide(beautyDiscoverFragment);
    }
    if (null != mMessageFragment) {
      transaction.hide(mMessageFragment);
    }
    if (null != mMineFragment) {
      transaction.hide(mMineFragment);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {

  }

  @Override
  protected void onDestroy() {
    // The statics are cleared so that a later instance starts with no home fragment and no
    // selected button. The other fragments are instance fields and go away with this object.
    mHomeInstance = null;
    mHomePageFragment = null;
    position = 0;
    super.onDestroy();
  }

  /**
   * Static, so other classes can read or change the selected button number without holding the
   * activity.
   */
  public static int getPosition() {
    return position;
  }

  public static void setPosition(int pos) {
    position = pos;
  }

}
