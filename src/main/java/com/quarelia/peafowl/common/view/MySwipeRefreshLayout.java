/*
 * A pull-to-refresh container that lets clearly horizontal drags pass through to its children, and
 * sets a white spinner background with four cycling colours. onInterceptTouchEvent records the x
 * of each down event; on moves it declines to intercept once horizontal travel exceeds the touch
 * slop plus 50 px, and otherwise leaves the decision to the superclass.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Description  自定义下拉刷新控件，横向滑动超过阈值时不拦截事件。
 * 同时增加了默认的进度加载条的样式。
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * 滑动轨迹记录
     */
    private float mPrevX;
    /**
     * Device touch slop in pixels, read once at construction.
     */
    private int mTouchSlop;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context);
    }

    public MySwipeRefreshLayout(Context context) {
        super(context);
        initAttr(context);
    }

    private void initAttr(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        //转圈背景设为白色
        setProgressBackgroundColorSchemeResource(android.R.color.white);
        setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                //当左右滑动超过了设定的阀值，就不拦截事件
                final float eventX = ev.getX();
                // Only horizontal distance from the down point counts; vertical travel plays no
                // part in this test.
                final float xDiff = Math.abs(eventX - mPrevX);

                // With a slop of 24 px the threshold is 74 px; the added 50 is raw pixels, not
                // scaled for density.
                if (xDiff > mTouchSlop + 50) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
