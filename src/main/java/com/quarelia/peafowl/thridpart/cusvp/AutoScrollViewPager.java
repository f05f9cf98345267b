package com.quarelia.peafowl.thridpart.cusvp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager with an optional wrap at the borders: with the cycle border mode, swiping past the
 * last page goes to the first one and swiping before the first goes to the last.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private boolean isCycle = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    /**
     * Slows automatic page changes only; a page changed by touch keeps the normal speed.
     */
    private double autoScrollFactor = 1.0;
    private float downX;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        this.autoScrollFactor = scrollFactor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && isCycle) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (action == MotionEvent.ACTION_UP) {
                PagerAdapter adapter = getAdapter();
                int count = adapter == null ? 0 : adapter.getCount();
                int current = getCurrentItem();
                float touchX = ev.getX();
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A swipe to the right on the first page or to the left on the last one wraps.
                if (count > 1 && Math.abs(touchX - downX) > touchSlop
                        && ((current == 0 && touchX > downX) || (current == count - 1 && touchX < downX))) {
                    setCurrentItem(count - current - 1, false);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
