/*
 * Builds a horizontal row of equally weighted tabs from a comma-separated attribute and highlights
 * one tab at a time. The constructor reads the names, then creates one RelativeLayout per name
 * that holds a centered title and a bottom underline, and uses the tab index as the view id. A
 * click compares that id with the remembered position, restyles every tab through setSelected and
 * reports the new index to the listener. Tab 0 starts selected.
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

public class TabSegmentView extends LinearLayout {
    private Context mContext;
    private Resources mRes;
    private String[] items;
    private int oldPos = 0;
    /**
     * Clicks on the tab that is already selected are ignored, so the listener hears only changes.
     * Because oldPos starts at 0 to match setSelected(0), tapping the first tab before any other
     * does nothing.
     */
    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int currentId = v.getId();
            if (oldPos != currentId) {
                oldPos = currentId;
                setSelected(currentId);
                if (onTypeItemClickListener != null) {
                    onTypeItemClickListener.onItemClick(currentId);
                }
            }
        }
    };

    public TabSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRes = mContext.getResources();
        getConfig(mContext, attrs);
        initView();
    }

    private void getConfig(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.tabSegment);
        // index 0: comma-separated item names
        if (a.hasValue(0)) {
            String temp = a.getString(0);
            // For example, "Hot,New,Top" becomes three names. initView reads items directly, so
            // this attribute must be supplied for the view to build.
            items = temp.split(",");
        }
        a.recycle();
    }

    private void initView() {
        int len = items.length;
        LayoutParams layoutParams = null;

        for (int i = 0; i < len; i++) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // MATCH_PARENT width with weight 1 on every tab gives each tab an equal share of the
            // row.
            layoutParams.weight = 1f;
            String name = items[i];

            RelativeLayout layout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView tx = new TextView(mContext);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimensionPixelSize(R.dimen.x50));
            tx.setText(name);
            tx.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(tx, textLp);

            RelativeLayout.LayoutParams indexLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    mRes.getDimensionPixelSize(R.dimen.y6));
            indexLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indexLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            TextView index = new TextView(mContext);
            index.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimensionPixelSize(R.dimen.x50));
            // The underline is an empty TextView whose width comes from a minimum of the name
            // length plus one ems at the title's text size; for example, a four-character name
            // gets at least five ems. Its height is the y6 dimension.
            index.setMinEms(name.length() + 1);
            index.setBackgroundColor(mRes.getColor(R.color.c2));
            layout.addView(index, indexLp);

            // The id also serves as the tab position, which the click listener passes to
            // setSelected and to the callback.
            layout.setId(i);
            layout.setOnClickListener(clickListener);
            addView(layout, layoutParams);

        }

        setSelected(0);

    }

    private void setSelected(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Relies on the child order set in initView, with the title at index 0 and the
            // underline at index 1. Any other child type here would fail the casts.
            RelativeLayout layout = (RelativeLayout) getChildAt(i);
            TextView textView = (TextView) layout.getChildAt(0);
            TextView indexView = (TextView) layout.getChildAt(1);
            if (i == position) {
                textView.setTextColor(mRes.getColor(R.color.c2));
                indexView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(mRes.getColor(R.color.c4));
                indexView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnTypeItemClickListener {
        void onItemClick(int position);
    }


    private OnTypeItemClickListener onTypeItemClickListener;

    public OnTypeItemClickListener getOnTypeItemClickListener() {
        return onTypeItemClickListener;
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }
}
