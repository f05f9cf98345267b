/*
 * Closes the activity when a broadcast with the WX_PAY_SUCCESS action arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it listens for the whole life of the
 * activity.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;

public class PayActivity extends CommonNavActivity {

    private BroadcastReceiver mWxPaySuccessReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        mWxPaySuccessReceiver = new WxPaySuccessReceiver();
        IntentFilter filter = new IntentFilter(AppConstant.WX_PAY_SUCCESS.value);
        // Registered with the activity's context, so it must be unregistered before the activity
        // is destroyed.
        registerReceiver(mWxPaySuccessReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. Without it, Android reports a leaked receiver.
        unregisterReceiver(mWxPaySuccessReceiver);
    }


    public class WxPaySuccessReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already admits only this action; the check keeps finish() tied to it if
            // more actions are added.
            if(AppConstant.WX_PAY_SUCCESS.value.equals(intent.getAction())){
                finish();
            }
        }
    }
}
