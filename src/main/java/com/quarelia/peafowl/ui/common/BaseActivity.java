/*
 * Base screen that tracks which activities are in the foreground and fetches the user's unpaid
 * bill so it can be shown in a dialog. Each instance registers a receiver for the bill action in
 * onCreate and removes it in onDestroy. A broadcast makes the foreground instance ask the
 * presenter, which answers through getbillInfoSuccess or getbillInfoFail. onResume and onPause
 * maintain the per-instance isActive flag and the shared activeCount. A bill that arrives while no
 * activity is in the foreground sets the shared billPending flag, so the next activity to resume
 * fetches it.
 */
package com.quarelia.peafowl.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.PeafowlApplication;
import com.google.gson.JsonObject;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.BaseFrameLayout;
import com.quarelia.peafowl.data.history.UserBrowseLogService;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.homepage.fragments.BillInfoDialogFragment;
import com.quarelia.peafowl.ui.main.BillItemBean;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.main.MainPageContract;
import com.quarelia.peafowl.ui.main.MainPagePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 类名称：BaseActivity
 * 功能描述：父类Activity功能抽取到此类中
 */
public class BaseActivity extends AppCompatActivity implements BaseFrameLayout.OnNetWorkViewClickListener,  MainPageContract.View {
  /**
   * Stays null until initStatusView is called, which needs a layout containing R.id.statusView to
   * be set first.
   */
  public BaseFrameLayout statusLayout;

  /**
   * Created in onCreate with this activity as its view, so bill results come back to
   * getbillInfoSuccess and getbillInfoFail.
   */
  protected MainPagePresenter mPresenter;
  /**
   * Broadcasts must carry exactly this action to trigger a bill fetch.
   */
  private final String GET_BILL_INFO_ACTION = "GET_BILL_INFO_ACTION";
  /**
   *是否为用户主动触发，若是且没有未支付账单，则弹出提示
   */
  private boolean  isUserAction=false;
  /**
   * One receiver per instance, alive from onCreate to onDestroy, so paused activities still
   * receive the broadcast and can record it as pending.
   */
  private BroadcastReceiver billInfoReceiver;
  /**
   * 当前Activity是否处于前台
   */
  private boolean isActive = false;
  /**
   * 前台Activity的个数，及无前台Activity时到来的账单，待回到前台时再取
   */
  private static int activeCount = 0;
  /**
   * Set only when activeCount is zero, and cleared by the first activity to resume, so one missed
   * bill causes one fetch.
   */
  private static boolean billPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Adds this activity to the application's list; onDestroy removes it again.
      PeafowlApplication.addActivity(this);

      /**
       * 初始化BroadcastReceiver监听器
       **/
      billInfoReceiver = new BillInfoReceiver();

      /**
       * 注册广播接收器
       **/
      IntentFilter intentFilter = new IntentFilter(GET_BILL_INFO_ACTION);
      // Must stay paired with the unregisterReceiver call in onDestroy.
      registerReceiver(billInfoReceiver, intentFilter);

      mPresenter = new MainPagePresenter(this, this);

      // When no home page instance exists and no user is logged in, the saved user info is
      // reloaded, so login checks such as the one in getBillInfo see the stored account.
      if (null == HomePageActivity.mHomeInstance) {
        if (!AccountManager.isLoggedIn()) {
          AccountManager.restoreUserInfo();
        }
      }
    }

    public void initStatusView() {
      statusLayout   = (BaseFrameLayout) findViewById(R.id.statusView);
      statusLayout.setOnNetWorkViewClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
      // Stores the current AppConfig ticket under "customerId" before the default state is saved.
      outState.putString("customerId", AppConfig.getTicket());
      super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        UserBrowseLogService.flush();
        unregisterReceiver(billInfoReceiver);
        PeafowlApplication.removeActivity(this);
        super.onDestroy();
    }

  @Override
  protected void onPause() {
    isActive = false;
    // When switching screens, the old activity pauses before the new one resumes, so activeCount
    // can briefly be 0; a bill that arrives in that gap becomes pending.
    activeCount--;
    super.onPause();
    /**
     * umeng统计
     **/
    MobclickAgent.onPause(this);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    // After the default back handling, if no home page instance exists, the app's own launch
    // intent is started as a new task with fromNotification set to "reserve".
    if (null == HomePageActivity.mHomeInstance) {
      Intent intent = getPackageManager().getLaunchIntentForPackage("com.quarelia.peafowl.android");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
          Intent.FLAG_ACTIVITY_CLEAR_TOP |
          Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle b = new Bundle();
        b.putString("fromNotification", "reserve");
        intent.putExtras(b);

      startActivity(intent);
    }
  }

  /**
   * Scan callbacks are left empty here; this class only uses the bill callbacks of the view
   * contract.
   */
  @Override
  public void successScan(JsonObject result) {

  }

  @Override
  public void failedScan() {

  }

  @Override
  public void getbillInfoSuccess(BillItemBean billItemBean) {
    if ((billItemBean != null)) {
      // A background instance does not show the dialog; it marks the bill pending only when no
      // activity is resumed (activeCount 0), otherwise the foreground one handles it.
      if (!isActive) {
        billPending = billPending || activeCount == 0;
        return;
      }
      BillInfoDialogFragment billInfoDialogFragment = new BillInfoDialogFragment();
      /**
       * 启动弹出billInfoDIalogFragment
       */
      Bundle bundle = new Bundle();
      // The dialog reads the bill from its arguments under "bill_data".
      bundle.putSerializable("bill_data", billItemBean);
      billInfoDialogFragment.setArguments(bundle);
      billInfoDialogFragment.show(getSupportFragmentManager(), "dialog_fragment");
        } else {
      /**
       * 直接弹出一个Toast
       */
      if(isUserAction){
        // A null bill means nothing is unpaid; the toast appears only for user-triggered requests,
        // so automatic fetches stay silent.
        ToastUtils.showShortToastAt(R.string.no_pay_billing, Gravity.CENTER);
      }

    }
  }

  @Override
  public void getbillInfoFail(String content) {
    /**
     * 直接弹出一个Toast
       */
    if(isUserAction){
      // Failures follow the same rule: a toast only when the user asked.
      ToastUtils.showShortToastAt(R.string.no_pay_billing, Gravity.CENTER);
    }
  }

  @Override
  public void retry() {
  }

  /**
   * 接收广播，触发获取消费账单
   */
  public class BillInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Every created instance receives this broadcast, so only the resumed one fetches, which
      // avoids one request per open activity.
      if (GET_BILL_INFO_ACTION.equals(action) && isActive) {
        getBillInfo(false);
      } else if (GET_BILL_INFO_ACTION.equals(action)) {
        // A background instance records the bill only if no activity is resumed, for example when
        // the app is in the background, so onResume can fetch it later.
        billPending = billPending || activeCount == 0;
      }
    }
  }

  /**
   * 通过userID获取未支付订单，未登录时跳转到登录页
   */
  protected void getBillInfo(boolean isUser) {
    // Remembered for the result callbacks, which use it to decide whether an empty or failed
    // result shows a toast.
    isUserAction=isUser;
    // Without a login no request is made; the login screen opens with extras naming the home page
    // and fragment "2", and the home position is reset to -1.
    if (!AccountManager.isLoggedIn()) {
      Intent intent = new Intent(this, LoginAndRegisterActivity.class);
      intent.putExtra("fromActivity", HomePageActivity.class.getName());
      intent.putExtra("fromFragment", "2");
      HomePageActivity.setPosition(-1);
      startActivity(intent);
    } else {
      HashMap<String, String> params = new HashMap<>();
      // The request identifies the user by the AppConfig ticket under "appUserId".
      params.put("appUserId", AppConfig.getTicket());
      mPresenter.requestBillInfo(params);
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    isActive = true;
    activeCount++;
    // The flag is cleared before fetching, so only the first activity to resume consumes it; the
    // fetch counts as automatic, so no toast is shown if nothing is unpaid.
    if (billPending) {
      billPending = false;
      getBillInfo(false);
    }
    MobclickAgent.onResume(this);
  }
}
