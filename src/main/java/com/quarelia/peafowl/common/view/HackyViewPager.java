/*
 * Lets a ViewPager host zoomable image views by catching the IllegalArgumentException its touch
 * interception can throw during multi-touch gestures. Only that exception type is caught.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 与PhotoView配合使用的ViewPager：缩放手势时ViewPager可能抛出IllegalArgumentException，这里吞掉该异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false means the pager does not take this event, so the child view keeps
            // receiving it and can go on handling the zoom.
            return false;
        }
    }
}
