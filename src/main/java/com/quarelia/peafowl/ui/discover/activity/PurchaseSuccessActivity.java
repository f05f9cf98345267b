/*
 * Shows the purchase-success layout under the common navigation bar and closes itself after a
 * delay. initView sets up the bar and schedules a Timer task that calls finish() 4000 ms later.
 * onDestroy cancels that timer, so a screen the user leaves earlier is not finished a second time.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.os.Bundle;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PurchaseSuccessActivity extends CommonNavActivity {
    protected Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_success);
        initView();
    }

    private void initView() {
        initNav();
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        }, 4000);
    }

    @Override
    public void initNav() {
        navigationView = (CommonNavigationView) findViewById(R.id.circle_detail_title);
        navigationView.setPeafMenulistener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
