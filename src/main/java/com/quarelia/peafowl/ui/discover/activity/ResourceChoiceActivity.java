/*
 * Activity with no layout of its own that closes when a RESOURCE_CHOOSE_FINISH broadcast arrives.
 * The receiver is registered in onCreate and unregistered in onDestroy. The two calls must stay
 * paired, because unregistering a receiver that was never registered throws.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;

public class ResourceChoiceActivity extends BaseActivity {
    private BroadcastReceiver mChooseFinishReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        mChooseFinishReciver = new ChooseFinishReciver();
        IntentFilter intentFilter=new IntentFilter(AppConstant.RESOURCE_CHOOSE_FINISH.value);
        registerReceiver(mChooseFinishReciver,intentFilter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mChooseFinishReciver);
    }

    public class ChooseFinishReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action even though the filter already limits delivery to this one.
            if(AppConstant.RESOURCE_CHOOSE_FINISH.value.equals(intent.getAction())){
                finish();
            }
        }
    }
}
