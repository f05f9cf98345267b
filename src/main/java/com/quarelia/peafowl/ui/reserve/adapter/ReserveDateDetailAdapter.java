/*
 * Shows reservation time slots from a list of string maps, each read through its "name" and
 * "status" keys. getView reuses rows through a TimeSlotHolder kept as the view tag, colours each
 * slot by availability, then gives the slot whose name equals the chosen time the selected
 * background and icon. updateChooseTime replaces the chosen time and redraws every row.
 */
package com.quarelia.peafowl.ui.reserve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReserveDateDetailAdapter extends BaseAdapter {
    private Context activity;
    /**
     * Each map supplies the shown text under "name" and the availability under "status".
     */
    private ArrayList<HashMap<String, String>> mTimeList;
    private LayoutInflater inflater;
    /**
     * Name of the selected slot, matched against each map's "name"; null or empty selects none.
     */
    private String mChoosedTime;

    public ReserveDateDetailAdapter(Context activity,
                                    ArrayList<HashMap<String, String>> mTimeList, String mChoosedTime) {
        this.activity = activity;
        this.mTimeList = mTimeList;
        this.mChoosedTime = mChoosedTime;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeSlotHolder holder = null;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new TimeSlotHolder();
            convertView = inflater.inflate(R.layout.reserve_time_gv_item, null);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_reserve_time);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.reserve_time_selected_icon);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_reserve_time);
            convertView.setTag(holder);
        } else {
            holder = (TimeSlotHolder) convertView.getTag();
        }
        HashMap<String, String> bean = mTimeList.get(position);
        String timeStr = bean.get("name");
        holder.timeText.setText(timeStr);
        String status = bean.get("status");
        // The raw status is also kept as the text view's tag, readable from the view itself.
        holder.timeText.setTag(status);

        // The match includes the double quote characters, so only a status equal to
        // "\"unavailable\"" gets the grey colours; any other value, null included, is drawn as
        // available.
        if (!"\"unavailable\"".equals(status)) {
            holder.timeText.setTextColor(activity.getResources().getColor(R.color.c3));
            holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.c20));
        } else {
            holder.timeText.setTextColor(activity.getResources().getColor(R.color.c4));
            holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.c7));
        }

        // 设置选中状态下背景色
        if (!TextUtils.isEmpty(mChoosedTime) && timeStr.equals(mChoosedTime)) {
            // The selected drawable replaces the availability colour just set, so a chosen slot
            // looks selected even when unavailable.
            holder.timeLayout.setBackgroundResource(R.drawable.reserve_time_selected_bg);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // Hiding the icon here keeps a recycled row from showing a previous slot's selection.
            holder.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * notifyDataSetChanged redraws all rows so the old selection clears and the new one appears.
     */
    public void updateChooseTime(String chooseTime) {
        mChoosedTime = chooseTime;
        notifyDataSetChanged();
    }

    public class TimeSlotHolder {
        private LinearLayout timeLayout;
        private ImageView selectedIcon;
        private TextView timeText;
    }
}
