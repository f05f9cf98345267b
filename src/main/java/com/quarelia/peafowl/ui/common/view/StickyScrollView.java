/*
 * Keeps a tagged descendant of the scroll content pinned to the top edge while the content scrolls
 * past it. After a layout that changed bounds, the first child's tree is searched for views whose
 * tag text contains "sticky". On every layout and scroll the pinned view is chosen again and drawn
 * over the content in dispatchDraw at the current scroll offset. Touches landing on that drawn
 * copy are shifted so they reach the real view. A listener is told when an over-scroll leaves the
 * content bottom at or above the visible bottom, and mostly horizontal drags are left to children.
 */
package com.quarelia.peafowl.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.quarelia.peafowl.android.R;

import java.util.LinkedList;
import java.util.List;

@SuppressLint({"ClickableViewAccessibility", "Recycle"})
public class StickyScrollView extends ScrollView {
    // Substring looked for in each view's tag text, so a tag such as "sticky-header" also marks
    // the view as a candidate.
    private static final String STICKY = "sticky";
    // Height of the shadow strip under the pinned view, converted to pixels with density in
    // dispatchDraw.
    private int defaultShadowHeight = 10; // dp
    // Candidates found in the scroll content; onLayout clears and refills it whenever the bounds
    // change.
    private List<View> stickyViews;
    // View currently drawn pinned at the top, or null while no candidate has reached the top edge.
    private View currentStickyView;
    // Zero or negative pixel shift for the pinned copy, letting the next candidate push it upward
    // as it arrives.
    private int stickyViewTopOffset;
    private float density;
    private Drawable shadowDrawable;
    // Whether the events of the current gesture are being shifted onto the pinned view; each
    // ACTION_DOWN sets it, and dispatchTouchEvent can only clear it after that.
    private boolean redirectTouchToStickyView;
    // True until onTouchEvent has seen a down for the current gesture, so it knows when to feed
    // the ScrollView a synthetic down.
    private boolean hasNotDoneActionDown = true;
    private StickyScrollListener stickyScrollListener;
    private float xLast;                  //滑动开始X轴的位置
    private float yLast;                  //滑动开始Y轴的位置
    // Absolute travel on each axis summed since the last down, compared in onInterceptTouchEvent.
    private float xDistance, yDistance;   //滑动距离

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowDrawable = context.getResources().getDrawable(R.drawable.common_sticky_shadow);
        stickyViews = new LinkedList<>();
        density = context.getResources().getDisplayMetrics().density;
        if (isInEditMode()) {
        }
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 遍历控件查找根元素是否有sticky的Tag，有加入stickyViews集合
     *
     * @param viewGroup 根布局
     */
    private void findViewByStickyTag(ViewGroup viewGroup) {
        // Depth-first search: a matching group is added and its children are still searched, so
        // nested tagged views can all become candidates.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            // A null tag becomes the text "null" through String.valueOf, so untagged views never
            // match.
            String tag = getStringTagForView(child);
            if (tag.contains(STICKY)) {
                stickyViews.add(child);
            }
            if (child instanceof ViewGroup) {
                findViewByStickyTag((ViewGroup) child);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rescanning only when bounds changed, and clearing first, keeps the list free of
        // duplicates; the scan starts at the single content child.
        if (changed) {
            stickyViews.clear();
            findViewByStickyTag((ViewGroup) getChildAt(0));
        }
        // Runs after every layout so the pinned view and its offset follow content changes even
        // without scrolling.
        showStickyView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showStickyView();
    }

    /**
     * 在栈顶显示哪一个Sticky View
     */
    private void showStickyView() {
        View bottomView = null;
        View topView = null;
        int stuckDistance;
        for (View view : stickyViews) {
            // Distance from the candidate's top to the visible top; zero or less means it has
            // reached or passed the top edge.
            stuckDistance = getTopForView(view) - getScrollY();
            if (stuckDistance <= 0) {
                // Among candidates at or above the top, keep the one closest to it, the largest
                // distance that is still zero or less.
                if (topView == null || stuckDistance > getTopForView(topView) - getScrollY()) {
                    topView = view;
                }
            } else {
                // Among candidates below the top, keep the nearest one; it is the view that pushes
                // the pinned copy away.
                if (bottomView == null || stuckDistance < getTopForView(bottomView) - getScrollY()) {
                    bottomView = view;
                }
            }
        }

        if (topView != null) {
            // Example: pinned view 50 px high, next candidate 30 px below the top gives min(0, 30
            // - 50) = -20, so the copy slides up 20 px; at 80 px away the offset is 0.
            stickyViewTopOffset = bottomView == null ? 0 : Math.min(0, getTopForView(bottomView) - getScrollY() - topView.getHeight());
            currentStickyView = topView;
            // Starts the redraw loop; the runnable keeps reposting itself.
            post(mInvalidataRunnable);
        } else {
            currentStickyView = null;
            // Removing the callbacks is what ends the redraw loop.
            removeCallbacks(mInvalidataRunnable);
        }
    }

    private String getStringTagForView(View v) {
        Object tagObject = v.getTag();
        return String.valueOf(tagObject);
    }

    // Adds each parent's top while climbing, stopping at the scroll content child or at a non-View
    // parent, giving the top in content coordinates.
    private int getTopForView(View v) {
        int top = v.getTop();
        ViewParent parent = v.getParent();
        while (parent instanceof View && parent != getChildAt(0)) {
            top += ((View) parent).getTop();
            parent = parent.getParent();
        }
        return top;
    }

    // Invalidates the pinned view's area and reposts itself every 16 ms; only removeCallbacks in
    // showStickyView stops it.
    private Runnable mInvalidataRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentStickyView != null) {
                int l = currentStickyView.getLeft();
                int t = currentStickyView.getTop();
                int r = currentStickyView.getRight();
                int b = getScrollY() + currentStickyView.getHeight() + stickyViewTopOffset;
                invalidate(l, t, r, b);
            }
            postDelayed(this, 16);
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Content is drawn first so the shadow and pinned copy paint over it.
        super.dispatchDraw(canvas);
        if (currentStickyView != null) {
            canvas.save();
            // Moves the origin to the visible top plus the offset, so the pinned view draws as if
            // placed at the top edge.
            canvas.translate(0, getScrollY() + stickyViewTopOffset);

            // 画阴影
            if (shadowDrawable != null) {
                int top = currentStickyView.getHeight();
                int right = currentStickyView.getWidth();
                // Example: 10 dp at density 2 gives 20 + 0.5, truncated to 20 px; adding 0.5
                // rounds to the nearest pixel.
                int bottom = top + (int) (defaultShadowHeight * density + 0.5f);
                shadowDrawable.setBounds(0, top, right, bottom);
                shadowDrawable.draw(canvas);
            }

            // 画上面的停留View
            int clipHeight = currentStickyView.getHeight();
            // The clip keeps the copy inside its own height, so children that overflow it do not
            // paint over the content below.
            canvas.clipRect(0, stickyViewTopOffset, currentStickyView.getWidth(), clipHeight);
            currentStickyView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isTouchOnStickyView;
        int action = ev.getAction();
        // A new gesture starts as a redirect candidate; later events in the same gesture can only
        // clear the flag.
        if (action == MotionEvent.ACTION_DOWN) {
            redirectTouchToStickyView = true;
        }

        if (redirectTouchToStickyView) {
            redirectTouchToStickyView = currentStickyView != null;
            if (redirectTouchToStickyView) {
                // The hit area runs from the top of this view to the pinned copy's visible bottom,
                // offset plus height, across the copy's horizontal bounds.
                isTouchOnStickyView = ev.getY() <= stickyViewTopOffset + currentStickyView.getHeight() &&
                        ev.getX() >= currentStickyView.getLeft() && ev.getX() <= currentStickyView.getRight();
                redirectTouchToStickyView = isTouchOnStickyView;
            }
        }
        if (redirectTouchToStickyView) {
            // Shifts the event by the gap between the copy and the real view. Example: real top
            // 400, scrollY 500, offset 0 gives -100, so a touch 20 px from the top lands 20 px
            // into the real view.
            ev.offsetLocation(0, (getScrollY() + stickyViewTopOffset - getTopForView(currentStickyView)) * -1);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (redirectTouchToStickyView) {
            // Undoes the shift so the ScrollView's own drag handling sees the true position.
            ev.offsetLocation(0, (getScrollY() + stickyViewTopOffset - getTopForView(currentStickyView)));
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hasNotDoneActionDown = false;
        }

        // If this gesture's down never reached here, a copy of the event posing as a down is fed
        // first, giving the scroll handling a start point.
        if (hasNotDoneActionDown) {
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(down);
            down.recycle();
            hasNotDoneActionDown = false;
        }

        // Re-arms the synthetic down for the next gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            hasNotDoneActionDown = true;
        }
        return super.onTouchEvent(ev);
    }

    public void setStickyScrollListener(StickyScrollListener stickyScrollListener) {
        this.stickyScrollListener = stickyScrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Pixels of content still below the visible bottom, measured from the last child; zero or
        // less means the end is showing.
        int offset = getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY());
        if (offset <= 0 && stickyScrollListener != null) {
            stickyScrollListener.scrollBottom();
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // 横向滑动时不拦截，交给子控件处理
                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // Implemented by the screen to be told, from onOverScrolled, that the bottom was reached.
    public interface StickyScrollListener {
        void scrollBottom();
    }

}
