/*
 * A scrolling list of time-stamped steps. The constructor inflates a layout into the ScrollView,
 * and setData appends one inflated row per entry of contents to the content_lay container, pairing
 * each entry with the time at the same index.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;

public class VerticalStepView extends ScrollView {

    private Context mContext;

    private LayoutInflater mInflater;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.vertical_step_view_lay, this);
    }

    /**
     * 设置数据
     * @param times 时间数据集合
     * @param contents 内容数据集合
     */
    public void setData(ArrayList<String> times, ArrayList<String> contents) {

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_lay);

        int size = contents.size();

        for (int i = 0; i < size; i++) {

            // Rows are inflated without a parent, so addView gives them LinearLayout's default
            // params. Calling setData again appends after the existing rows rather than replacing
            // them.
            LinearLayout contentLine = (LinearLayout) mInflater.inflate(R.layout.vertical_step_item_lay, null);

            TextView contentText = (TextView) contentLine.findViewById(R.id.content_text);
            TextView timeText = (TextView) contentLine.findViewById(R.id.time_text);

            contentText.setText(contents.get(i));
            // times must hold at least as many entries as contents, or get(i) throws
            // IndexOutOfBoundsException.
            timeText.setText(times.get(i));

            // line_1 is hidden only on the first row, and every later row keeps it visible.
            if (i == 0) {
                contentLine.findViewById(R.id.line_1).setVisibility(INVISIBLE);
            }

            contentLayout.addView(contentLine);

        }

    }
}
