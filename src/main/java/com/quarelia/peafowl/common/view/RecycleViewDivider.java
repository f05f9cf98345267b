/*
 * Draws solid divider lines in a RecyclerView. getItemOffsets reserves space after each child, and
 * onDraw paints a rectangle into that space. Both methods test the same orientation value, so the
 * reserved gap and the drawn line match, and any orientation other than HORIZONTAL_LINE gives
 * vertical lines.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线
 * orientation为0时在每个条目下方画横线，为1时在每个条目右侧画竖线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LINE = 0;

    private Paint mPaint;
    /**
     * Thickness in pixels for both orientations: the height of horizontal lines and the width of
     * vertical ones.
     */
    private int mDividerHeight;
    private int mOrientation;

    /**
     * @param orientation   0 横线，1 竖线
     * @param dividerHeight 分割线宽度（px）
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL_LINE) {
            // Reserves space only below each child, the last one included, so the list also ends
            // with a gap.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == HORIZONTAL_LINE) {
                // The line starts below the child's bottom margin, where the offset was reserved,
                // and spans the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                // The line starts to the right of the child's right margin and spans the parent's
                // height inside its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
