/*
 * A horizontally scrolling strip of date labels. initLables fills an inner horizontal LinearLayout
 * with one LableView per string, each one seventh of the screen wide, and routes clicks to the
 * registered listener. Selection is tracked by index in mCurrentItem: setCurrentItem moves the
 * selected state from the old child to the new one, then scrolls so the chosen label sits about a
 * third of the screen in from the left edge. updateLabels rewrites one label's text in place from
 * a map.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <排期预约图标显示>
 * 
 */
public class LableHorizontalView extends HorizontalScrollView{
    /**
     * Number of labels that fit across the screen width; each label is the screen width divided by
     * this.
     */
    private final static int columnCount = 7;
    private LinearLayout mLableLayout = null;
    private ColorStateList mColorStateList;
    private float mTitleTextSize;
    private float mDescTextSize;
    private OnLableClickListener mListener = null;
    private int mCurrentItem = 0;
    private Typeface mTypeface = null;
    
    public LableHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LableHorizontalView);
        // Styleable attributes are read by index; the defaults 40 and 38 are pixels, because
        // getDimensionPixelSize returns pixels.
        mColorStateList = a.getColorStateList(4);
        mTitleTextSize = a.getDimensionPixelSize(1, 40);
        mDescTextSize = a.getDimensionPixelSize(2, 38);
        a.recycle();
        setHorizontalScrollBarEnabled(false);
        
        mLableLayout = new LinearLayout(context);
        mLableLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLableLayout, params);
    }
    
    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int location) {
        // Indices at or past the current child count are ignored.
        if (location < mLableLayout.getChildCount()) {
            int olditem = mCurrentItem;
            // If the previously current child no longer exists, nothing changes.
            if (mLableLayout.getChildAt(olditem) == null)
                return;
            // Choosing the current item again still reasserts its selected state and scrolls to
            // it.
            if (olditem == location) {
                mLableLayout.getChildAt(mCurrentItem).setSelected(true);
            } else {
                mLableLayout.getChildAt(olditem).setSelected(false);
                mCurrentItem = location;
                mLableLayout.getChildAt(mCurrentItem).setSelected(true);
            }
            resetScrollLocation(mCurrentItem);
        }
    }

    public void resetScrollLocation(int location) {
        View view = mLableLayout.getChildAt(location);
        // Shifts the scroll so the label's left edge sits a third of the screen from the left:
        // with a 1080 px screen and a child at left 770, the scroll x is 770 - 360 = 410.
        int w = (int) view.getLeft() - DeviceInfo.getScreenWidth() / 3;
        smoothScrollTo(w, 0);
    }
    
    public void initLables(ArrayList<String> list) {
        final float width = DeviceInfo.getScreenWidth();
        // A null or empty list leaves the existing labels untouched.
        if (list == null || list.isEmpty())return;
        mLableLayout.removeAllViews();
        // The index is reset because the children are rebuilt; no child is marked selected until
        // setCurrentItem runs.
        mCurrentItem = 0;
        final int labelCount = list.size();
        // For a 1080 px screen each label is 1080 / 7 = 154 px wide, with the fraction dropped.
        int labelwidth = (int) (width / columnCount);
        for (int i = 0; i < labelCount; i++) {
            // A per-iteration copy captured by the click listener, so each label reports its own
            // index.
            final Integer position = i;
            final LableView lableView = new LableView(getContext());
            if (mTypeface != null)
                lableView.setTypeface(mTypeface);
            lableView.setTextColor(mColorStateList);
            //改变数据标题的字体大小
            lableView.setTitleTextSize(mTitleTextSize);
            //改变数据副标题的字体大小
            lableView.setDescTextSize(mDescTextSize);
            lableView.setText(list.get(i));
            lableView.setGravity(Gravity.CENTER);
            lableView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection only moves when a listener is registered, and the listener is
                    // told before the selection changes.
                    if (mListener != null) {
                        mListener.onClick(lableView, position);
                        setCurrentItem(position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLableLayout.addView(lableView, params);
        }
    }
    
    public void updateLabels(int location ,HashMap<String, String> list){
        // The cast holds because initLables adds only LableView children.
        LableView view = (LableView) mLableLayout.getChildAt(location);
        // Only the "source_name" entry is used; LableView.setText ignores text that does not start
        // with a yyyy-MM-dd date.
        view.setText(list.get("source_name"));
    }
    
    public void setOnLableClickListener(OnLableClickListener listener) {
        mListener = listener;
    }
    
    public interface OnLableClickListener{
        public void onClick(View v, int position);
    }
}
