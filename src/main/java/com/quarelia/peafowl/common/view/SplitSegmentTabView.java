/*
 * A row of equal-width text tabs built from a comma-separated attribute string, with a thin
 * divider on the right of every tab except the last. Each tab is a RelativeLayout whose view id is
 * its index. The shared click listener reads that id, ignores taps on the already selected tab,
 * recolours the tabs, then notifies the OnTypeItemClickListener. oldPos and the text colours start
 * at tab 0 when the view is built.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

/**
 *
 * 功能描述  分段的tab标签
 *
 */
public class SplitSegmentTabView extends LinearLayout {
    private Resources mRes;
    private String[] items;
    private Context mContext;
    private int oldPos = 0;
    private OnTypeItemClickListener onTypeItemClickListener;

    /**
     * One listener shared by all tabs; it tells them apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id doubles as the tab index, since each tab's id is set to its position.
            int position = v.getId();
            // Taps on the current tab change nothing and do not notify the listener.
            if (oldPos != position) {
                oldPos = position;
                setSelected(position);
                if (onTypeItemClickListener != null) {
                    onTypeItemClickListener.onItemClick(position);
                }
            }
        }
    };

    public SplitSegmentTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRes = mContext.getResources();
        getConfig(context, attrs);
        initView();
    }

    private void getConfig(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tabSegment);
        if (ta.hasValue(0)) {
            String itemstr = ta.getString(0);
            // "A,B,C" gives three tabs; String.split drops trailing empty strings.
            items = itemstr.split(",");
        }
        ta.recycle();
    }

    private void initView() {
        // Requires the segment attribute to be set, because items is assigned only when it is
        // present.
        int len = items.length;
        for (int i = 0; i < len; i++) {
            Integer pos = i;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Equal weights give each tab the same share of the row width.
            params.weight = 1;

            String type = items[i];
            RelativeLayout rl = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimensionPixelSize(R.dimen.x48));
            tv.setText(type);
            tv.setGravity(Gravity.CENTER);
            rl_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(tv, rl_params);

            // A divider goes on the right edge of every tab except the last.
            if (i < len - 1) {
                RelativeLayout.LayoutParams splitLineParams = new RelativeLayout.LayoutParams(mRes.getDimensionPixelSize(R.dimen.x1), mRes.getDimensionPixelSize(R.dimen.y98));
                splitLineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                splitLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
                TextView view = new TextView(mContext);
                view.setBackgroundColor(mRes.getColor(R.color.c5));
                rl.addView(view, splitLineParams);
            }

            rl.setId(pos);
            rl.setOnClickListener(clickListener);
            addView(rl, params);
        }
        // The first tab starts highlighted, matching the initial oldPos of 0.
        setSelected(0);
    }

    /**
     * Overloads View.setSelected(boolean) by index and only changes text colours.
     */
    private void setSelected(int pos) {
        int len = getChildCount();
        for (int i = 0; i < len; ++i) {
            RelativeLayout rl = (RelativeLayout) getChildAt(i);
            // Child 0 is always the label, because it is added before the divider.
            TextView text = (TextView) rl.getChildAt(0);
            if (i == pos) {
                //选中
                text.setTextColor(mRes.getColor(R.color.c2));
            } else {
                //未选中
                text.setTextColor(mRes.getColor(R.color.c4));
            }

        }
    }

    public OnTypeItemClickListener getOnTypeItemClickListener() {
        return onTypeItemClickListener;
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    public interface OnTypeItemClickListener {
        public void onItemClick(int position);
    }

}
