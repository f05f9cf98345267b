/*
 * Base activity for the app's screens, and the view its presenter reports to. On create it adds
 * itself to the application's activity list and registers a receiver for the bill-info broadcast.
 * On destroy it removes itself and unregisters that receiver. Both the broadcast and subclass
 * calls go through getBillInfo. That method records whether the request came from the user, so an
 * empty or failed bill result raises a toast only for user-initiated requests. A non-null bill
 * opens a dialog. Back navigation relaunches the app when no home page instance is alive.
 */
package com.quarelia.peafowl.ui.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.PeafowlApplication;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.BaseFrameLayout;
import com.quarelia.peafowl.data.history.UserBrowseLogService;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.homepage.fragments.BillInfoDialogFragment;
import com.quarelia.peafowl.ui.main.BillItemBean;
import com.quarelia.peafowl.ui.main.HomePageActivity;
import com.quarelia.peafowl.ui.main.MainPageContract;
import com.quarelia.peafowl.ui.main.MainPagePresenter;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity implements BaseFrameLayout.OnNetWorkViewClickListener, MainPageContract.View {
    /**
     * Used both for the receiver's IntentFilter and for the action check in onReceive, so a
     * broadcast must carry exactly this action to trigger a lookup.
     */
    private final String GET_BILL_INFO_ACTION = "GET_BILL_INFO_ACTION";
    public BaseFrameLayout statusLayout;
    protected MainPagePresenter mPresenter;
    private BroadcastReceiver billInfoReceiver;
    /**
     * Overwritten by every getBillInfo call and read later in the result callbacks, so each
     * callback uses the flag of the most recent request; false means a broadcast-triggered lookup
     * that stays silent on an empty result.
     */
    private boolean isUserAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PeafowlApplication.addActivity(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired for the
        // activity's lifetime.
        billInfoReceiver = new BillInfoReceiver();
        IntentFilter filter = new IntentFilter(GET_BILL_INFO_ACTION);
        registerReceiver(billInfoReceiver, filter);
        // A single presenter per activity; getBillInfo sends its bill requests through this
        // instance.
        mPresenter = new MainPagePresenter(this, this);
        //判断程序是首次冷启动，还是从后台唤醒
        if (HomePageActivity.mHomeInstance == null) {
            // User info is restored only when the home page has no instance and nobody is logged
            // in.
            if (!AccountManager.isLoggedIn()) {
                AccountManager.restoreUserInfo();
            }
        }
    }

    /**
     * Subclasses call this after their layout containing R.id.statusView is set, because
     * findViewById returns null before that; clicks on the network view then reach retry.
     */
    public void initStatusView() {
        statusLayout = (BaseFrameLayout) findViewById(R.id.statusView);
        statusLayout.setOnNetWorkViewClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current ticket under the key "customerId" before the superclass stores the
        // view state.
        outState.putString("customerId", AppConfig.getTicket());
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        // Pending browse log entries are flushed before the receiver is unregistered and the
        // activity is removed from the application list.
        UserBrowseLogService.flush();
        unregisterReceiver(billInfoReceiver);
        PeafowlApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first; the checks below only decide whether the app is
        // also relaunched.
        super.onBackPressed();
        Intent rawIntent = getIntent();

        if (rawIntent != null) {
            Bundle extras = rawIntent.getExtras();
            if (extras != null) {
                String fromStylist = extras.getString("from_stylist");
                // A launch that carries the extra "from_stylist" with the same value ends here
                // without a relaunch.
                if("from_stylist".equals(fromStylist)){
                    return;
                }
            }
        }

        //首页不存在时重新启动应用，并进入预约界面
        if (HomePageActivity.mHomeInstance == null) {
            // Restarts the app's launch activity in a new task and clears the activities above it;
            // the "fromNotification" = "reserve" extra asks the app to open the reservation
            // screen.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.quarelia.peafowl.android");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString("fromNotification", "reserve");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void retry() {

    }

    @Override
    public void getbillInfoSuccess(BillItemBean result) {
        // A non-null bill is passed to the dialog as a serializable argument.
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        if (result != null) {  //账单item有值
            BillInfoDialogFragment dialog = new BillInfoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bill_data", result);
            dialog.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(dialog, "dialog_fragment").commitAllowingStateLoss();
        } else {
            // A null bill means nothing is unpaid; the toast appears only when the user asked for
            // the bill.
            if (isUserAction) {
                ToastUtils.showLongToastAt(R.string.no_pay_billing, Gravity.CENTER);
            }
        }
    }

    @Override
    public void getbillInfoFail(String errorMsg) {
        if (isUserAction) {
            ToastUtils.showLongToastAt(R.string.no_pay_billing, Gravity.CENTER);
        }
    }

    @Override
    public void successScan(JsonObject field) {

    }

    @Override
    public void failedScan() {

    }

    /**
     * A user who is not logged in is sent to the login screen and no request is made; otherwise
     * the request carries the ticket as appUserId.
     */
    protected void getBillInfo(boolean isUserAction) {
        this.isUserAction = isUserAction;
        if (!AccountManager.isLoggedIn()) {
            Intent intent1 = new Intent(BaseActivity.this, LoginAndRegisterActivity.class);
            startActivity(intent1);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("appUserId", AppConfig.getTicket());
            mPresenter.requestBillInfo(params);
        }
    }

    /**
     * Inner rather than static so it can call the enclosing activity's getBillInfo; it passes
     * false, which keeps empty or failed results silent.
     */
    public class BillInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GET_BILL_INFO_ACTION.equals(intent.getAction())) {
                getBillInfo(false);
            }
        }
    }
}
