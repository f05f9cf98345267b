/*
 * ViewGroup that lays adapter-built tags left to right and starts a new line when the next tag
 * would pass the right padding edge. onMeasure and onLayout walk the visible children with the
 * same wrap rule; onMeasure also records the first line's height. setAdapter observes the adapter
 * and rebuilds every tag, and clears the selection, on each change. Depending on the check mode, a
 * tag click goes to OnTagClickListener or updates the checked positions and reports a copy of
 * them. The mode should be set before setAdapter, because initial selection is read only during a
 * rebuild.
 */
package com.quarelia.peafowl.common.flowtaglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：子View由Adapter提供，一行放不下时换行；支持不选、单选、多选
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * 不可选中
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /**
     * 单选
     */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /**
     * 多选
     */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * onTagClick treats any value other than 0 and 1 as multi-select.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Adapter positions of the selected tags; these match child indexes because reloadData adds
     * exactly one child per adapter item, in order.
     */
    private List<Integer> mCheckedTagArray = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;
    /**
     * 第一行的高度（含上下内边距），onMeasure时更新
     */
    private int mLineHeight;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Room for content on one line; a width of 360 with 16 padding on each side leaves 328.
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        mLineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild ignores margins, so margins are added to each child's footprint below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 放不下时换行
            if (widthMode != MeasureSpec.UNSPECIFIED && lineWidth + childWidth > maxWidth && lineWidth > 0) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // usedHeight is still 0 at the first line break, so this keeps the first line's
                // height.
                if (usedHeight == 0) {
                    mLineHeight = lineHeight;
                }
                usedHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // No line break happened, so the only line is also the first line.
        if (usedHeight == 0) {
            mLineHeight = lineHeight;
        }
        mLineHeight += getPaddingTop() + getPaddingBottom();
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        // The last line is added here because the loop adds a line's height only when a later tag
        // starts a new line.
        usedHeight += lineHeight + getPaddingTop() + getPaddingBottom();

        // EXACTLY uses the parent's size, AT_MOST uses the content size capped by the parent's
        // size, and UNSPECIFIED uses the content size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth, widthMode == MeasureSpec.AT_MOST ? widthSize : usedWidth),
                heightMode == MeasureSpec.EXACTLY ? heightSize : Math.min(usedHeight, heightMode == MeasureSpec.AT_MOST ? heightSize : usedHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same rule as in onMeasure: start a new line only if this tag would overflow and
            // the line is not empty.
            if (childLeft + childWidth > maxRight && childLeft > getPaddingLeft()) {
                childLeft = getPaddingLeft();
                childTop += lineHeight;
                lineHeight = 0;
            }
            // Margins shift the child inside its slot, while the slot advances by the full width
            // including margins.
            int left = childLeft + lp.leftMargin;
            int top = childTop + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            childLeft += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Margin params are required because onMeasure and onLayout cast every child's params to
     * MarginLayoutParams; checkLayoutParams makes addView convert any other params through
     * generateLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Valid only after a measure pass; before the first one it returns 0.
     */
    public int getLineHeight() {
        return mLineHeight;
    }

    /**
     * 设置选中模式：0 不可选，1 单选，2 多选
     */
    public void setTagCheckedMode(int tagMode) {
        this.mTagCheckMode = tagMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.mOnTagSelectListener = onTagSelectListener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old observer stops the previous adapter from rebuilding this layout
        // after it has been replaced.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // With a null adapter the layout just stays empty.
        removeAllViews();
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
            reloadData();
        }
    }

    /**
     * 按Adapter重建所有标签，初始选中状态由实现了OnInitSelectedPosition的Adapter决定
     */
    private void reloadData() {
        removeAllViews();
        mCheckedTagArray.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so each rebuild creates new views and earlier selection
            // states are not carried over.
            final View childView = mAdapter.getView(i, null, this);
            if (mTagCheckMode != FLOW_TAG_CHECKED_NONE && mAdapter instanceof OnInitSelectedPosition) {
                boolean isSelected = ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i);
                // 单选时只保留第一个初始选中项
                if (isSelected && (mTagCheckMode == FLOW_TAG_CHECKED_MULTI || mCheckedTagArray.isEmpty())) {
                    // Example in single mode: if positions 2 and 5 both report selected, only 2 is
                    // kept.
                    mCheckedTagArray.add(i);
                    childView.setSelected(true);
                }
            }
            // These params replace any the adapter's view carried, so margins from its own layout
            // are not applied.
            addView(childView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(childView, position);
                }
            });
        }
    }

    private void onTagClick(View childView, int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onItemClick(this, childView, position);
            }
            return;
        }
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // Tapping the selected tag again deselects it, which leaves nothing selected.
            if (mCheckedTagArray.contains(position)) {
                mCheckedTagArray.clear();
                childView.setSelected(false);
            } else {
                // List entries are child indexes, so getChildAt finds each previously selected tag
                // and clears it.
                for (Integer checked : mCheckedTagArray) {
                    getChildAt(checked).setSelected(false);
                }
                mCheckedTagArray.clear();
                mCheckedTagArray.add(position);
                childView.setSelected(true);
            }
        } else {
            if (mCheckedTagArray.contains(position)) {
                // Integer.valueOf selects remove(Object); remove(int) would delete by list index
                // and could drop the wrong entry or throw.
                mCheckedTagArray.remove(Integer.valueOf(position));
                childView.setSelected(false);
            } else {
                mCheckedTagArray.add(position);
                childView.setSelected(true);
            }
        }
        if (mOnTagSelectListener != null) {
            // The listener gets a copy, so changing it does not touch the internal selection; in
            // single mode the copy holds zero or one position.
            mOnTagSelectListener.onItemSelect(this, new ArrayList<>(mCheckedTagArray));
        }
    }
}
