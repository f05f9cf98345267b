/*
 * Entry activity that shows its layout only briefly. onCreate starts HomePageActivity, passes on
 * the "next_action" and "fromNotification" extras only when they are "quick_pay" and "reserve",
 * then finishes. It also writes a browse log entry and turns off MobclickAgent's automatic
 * activity duration tracking. onResume and onPause report page start and end with an empty page
 * name.
 */
package com.quarelia.peafowl.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.history.UserBrowseLogService;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_start_layout);
        initData();
        UserBrowseLogService.addLog("", MainActivity.class.getName(), "", "", null);
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void initData() {
        Intent intent = new Intent(this, HomePageActivity.class);
        // Any other "next_action" value, or none, is not passed on.
        if ("quick_pay".equals(getIntent().getStringExtra("next_action"))) {
            intent.putExtra("next_action", "quick_pay");
        }
        String fromNotification = getIntent().getStringExtra("fromNotification");
        if (getIntent() != null && "reserve".equals(fromNotification)) {
            intent.putExtra("fromNotification", fromNotification);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Finishing here means back from the home page does not return to this activity.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed while this activity is showing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
