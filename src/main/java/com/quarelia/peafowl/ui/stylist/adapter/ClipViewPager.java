/*
 * A ViewPager that turns a short tap on a page into a jump to that page. dispatchTouchEvent
 * records where a touch starts. On release within DISTANCE on both axes, it asks
 * viewOfClickOnScreen which child lies under the finger and selects that child by the position
 * stored in its tag. Every event, tap or drag, still goes on to ViewPager's own dispatch.
 */
package com.quarelia.peafowl.ui.stylist.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClipViewPager extends ViewPager {

    private float downX;
    private float downY;
    /**
     * Largest movement in pixels, on either axis, that still counts as a tap.
     */
    private static final float DISTANCE = 10.0f;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            // Example: down at (100, 200) and up at (105, 208) moves 5 and 8, both within 10, so
            // it is a tap. Up at (100, 215) moves 15 vertically and is handled as a drag.
            if (Math.abs(upX - downX) > DISTANCE || Math.abs(upY - downY) > DISTANCE) {
                return super.dispatchTouchEvent(ev);
            } else {
                View view = viewOfClickOnScreen(ev);
                if (view == null)
                    return super.dispatchTouchEvent(ev);

                // The tag must hold the page's Integer position; a tag of any other type fails
                // this cast.
                int pos = (int) view.getTag();
                // After selection the event still falls through to the normal dispatch below.
                if (getCurrentItem() != pos) {
                    setCurrentItem(pos);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取点击位置所在的view
     */
    private View viewOfClickOnScreen(MotionEvent ev) {
        // Children are tested in index order, and the first whose adjusted screen rectangle
        // contains the raw touch point wins. Null means the tap hit no child.
        int childCount = this.getChildCount();

        int currentItem = getCurrentItem();
        int[] location = new int[2];
        int left;
        int right;
        int top;
        int bottom;
        View child;
        float positionOffset = 0.0f;
        int tag;

        for (int i = 0; i < childCount; i++) {
            child = this.getChildAt(i);
            tag = (int) child.getTag();

            // Both the rectangle and the touch point are in screen coordinates, which is why
            // getRawX and getRawY are used below.
            child.getLocationOnScreen(location);
            left = location[0];
            top = location[1];
            right = location[0] + child.getWidth();
            bottom = location[1] + child.getHeight();

            // 当前页之前的页面按缩放比例左移点击区域
            if (tag < currentItem) {
                // positionOffset stays 0, so only pages before the current one move. For a child
                // 500 px wide, both edges shift left by 500 × 0.120000005 × 0.5, about 30 px.
                right -= child.getWidth() * 0.120000005F * 0.5 + child.getWidth() * Math.abs(positionOffset) * 0.5;
                left -= child.getWidth() * 0.120000005F * 0.5 + child.getWidth() * Math.abs(positionOffset) * 0.5;
            } else if (tag == currentItem) {
                left += child.getWidth() * Math.abs(positionOffset);
            } else if (tag > currentItem) {
                right -= child.getWidth() * Math.abs(positionOffset) * 0.5;
                left -= child.getWidth() * Math.abs(positionOffset) * 0.5;
            }

            float x = ev.getRawX();
            float y = ev.getRawY();

            if (x > left && x < right && y > top && y < bottom) {
                return child;
            }
        }

        return null;
    }

}
