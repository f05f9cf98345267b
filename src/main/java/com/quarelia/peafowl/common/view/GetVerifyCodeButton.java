/*
 * A button that, once started, turns itself off and counts down on its own label until a timer
 * runs out, then restores its text, background and clickability. startTick creates and starts a
 * CodeCountDownTimer, whose onTick and onFinish call back into timeTick and tickFinish. The timer
 * is kept in mTimer so that onDetachedFromWindow can cancel it and reset the button when the view
 * leaves the window.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.quarelia.peafowl.android.R;

/**
 *  获取验证码的按钮
 */

public class GetVerifyCodeButton extends Button{
    private String mVerifyTimeString = "";
    private CodeCountDownTimer mTimer;
    
    public GetVerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Suffix placed after the remaining seconds on every tick; it is loaded once at
        // construction.
        mVerifyTimeString = getResources().getString(R.string.customer_send_verify_time);
    }

    /**
     * 
     * @param millisInFuture                表示从现在开始，到闹钟到期的时间,使用毫秒值
     * @param countDownInterval             表示间隔时间
     */
    public void startTick(int millisInFuture,int countDownInterval) {
        // Blocks repeat taps while the countdown runs; tickFinish turns clicks back on.
        setClickable(false);
        mTimer = new CodeCountDownTimer(millisInFuture, countDownInterval);
        mTimer.start();
        setBackgroundResource(R.drawable.customer_login_btn_verifycode_disable);
    }
    
    private void tickFinish() {
        setText(R.string.customer_send_verify_code);
        setBackgroundResource(R.drawable.btn_orange_selector);
        setClickable(true);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // A cancelled CountDownTimer does not call onFinish, so the button is reset here by
            // hand.
            tickFinish();
        }
        super.onDetachedFromWindow();
    }

    private void timeTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,999 ms remaining shows as 59 followed by the
        // suffix.
        setText(millisUntilFinished / 1000 + mVerifyTimeString);
    }
    
    class CodeCountDownTimer extends CountDownTimer{
        
        
        /**
         * @param millisInFuture         表示从现在开始，到闹钟到期的时间,使用毫秒值
         * @param countDownInterval      表示间隔时间
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tickFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeTick(millisUntilFinished);
        }
        
    }
}
