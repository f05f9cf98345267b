/*
 * Shows a full-screen ad with a four-second countdown, then moves on to the home page, and adds
 * one to the "count" value in the ConfigPrefs preferences on each showing. Timer ticks refresh the
 * skip label. The timer's finish, the skip area or a tap on the ad image each lead to one
 * navigation, forwarding a "quick_pay" next action and a "reserve" notification source from the
 * launching intent. A click sets isInterrupt so the timer's later finish does nothing, and
 * onDestroy cancels the timer.
 */
package com.quarelia.peafowl.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.ConfigPrefs;
import com.quarelia.peafowl.ui.common.CommonWebViewActivity;
import com.quarelia.peafowl.ui.main.HomePageActivity;

/**
 * 广告页
 */
public class AdsIntroActivity extends Activity implements View.OnClickListener {

    /**
     * Receives the remaining whole seconds on each timer tick.
     */
    private TextView mCountDownTv;
    /**
     * Set to true by either click before it navigates.
     */
    private boolean isInterrupt = false;
    /**
     * Kept so onDestroy can cancel the running countdown.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_intro_lay);
        initView();
    }

    private void initView() {
        SharedPreferences p = new ConfigPrefs(this).getPrefs();
        SharedPreferences.Editor editor = p.edit();
        // A missing value defaults to 0, so the first showing stores 1; commit writes it
        // synchronously before the screen goes on.
        editor.putInt("count", p.getInt("count", 0) + 1);
        editor.commit();
        findViewById(R.id.bg_img).setOnClickListener(this);
        findViewById(R.id.jump_lay).setOnClickListener(this);
        mCountDownTv = (TextView) findViewById(R.id.count_down_tv);
        // Four seconds in total, with a tick every second.
        startTick(4000, 1000);
    }

    public void startTick(int totalTime, int intervalTime) {
        // start() returns the timer itself, which is why its result can be stored.
        mTimer = new CountdownTickTimer(totalTime, intervalTime).start();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 倒计时结束
     */
    private void tickFinish() {
        Intent intent = new Intent(this, HomePageActivity.class);
        // Only the exact value "quick_pay" is forwarded; any other next action is dropped.
        if ("quick_pay".equals(getIntent().getStringExtra("next_action"))) {
            intent.putExtra("next_action", "quick_pay");
        }
        String fromPush = getIntent().getStringExtra("fromNotification");
        if (getIntent() != null && "reserve".equals(fromPush)) {
            intent.putExtra("fromNotification", fromPush);
        }
        startActivity(intent);
        // Finishing keeps the back button from returning to the ad.
        finish();
    }

    private void timeTick(long time) {
        // Integer division drops the milliseconds, so a tick with 2500 ms left shows "2 跳过".
        mCountDownTv.setText(time / 1000 + " 跳过");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jump_lay:
                isInterrupt = true;
                tickFinish();
                break;
            case R.id.bg_img:
                isInterrupt = true;
                Bundle bundle = new Bundle();
                // The web screen receives this fixed page address under the "url" key.
                String url = "http://img.shop.example/app_static_page/app_slider_activity_1.html";
                bundle.putString("url", url);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                if ("quick_pay".equals(getIntent().getStringExtra("next_action"))) {
                    intent.putExtra("next_action", "quick_pay");
                }
                String fromPush = getIntent().getStringExtra("fromNotification");
                if (getIntent() != null && "reserve".equals(fromPush)) {
                    intent.putExtra("fromNotification", fromPush);
                }
                intent.putExtra("from", "AdsIntroActivity");
                intent.setClass(this, CommonWebViewActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 倒计时定时器
     */
    class CountdownTickTimer extends CountDownTimer {

        public CountdownTickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The timer is only cancelled at destroy, so this flag stops it from navigating
            // after a click.
            if (!isInterrupt) {
                tickFinish();
            }
        }

        @Override
        public void onTick(long time) {
            timeTick(time);
        }
    }
}
