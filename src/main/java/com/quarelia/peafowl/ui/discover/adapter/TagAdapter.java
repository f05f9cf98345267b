/*
 * Supplies hot-topic names to a flow tag layout and reports position 0 as the initially selected
 * tag. The adapter owns its own list, which starts empty: onlyAddAll appends, and clearAndAddAll
 * replaces the contents. Both refresh the view through notifyDataSetChanged.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.flowtaglayout.OnInitSelectedPosition;
import com.quarelia.peafowl.data.model.discover.HotTopicBean;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final List<HotTopicBean> mDataList;
    private final Context mContext;

    public TagAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<HotTopicBean>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int index) {
        return mDataList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated on every call, so no state carries
        // over between tags.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.beauty_tag_item, null);
        TextView view = (TextView) contentView.findViewById(R.id.tv_tag);
        HotTopicBean label = mDataList.get(position);
        // Names longer than 4 characters use the smaller x36 dimension, in pixels. A 5-character
        // name gets x36 and a 4-character name gets x48.
        if (label.getName().length() > 4) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.x36));
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.x48));
        }
        view.setText(label.getName());
        return contentView;
    }


    public void onlyAddAll(List<HotTopicBean> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The clear runs first and onlyAddAll then triggers the single notifyDataSetChanged, so the
     * view never refreshes on an empty intermediate list.
     */
    public void clearAndAddAll(List<HotTopicBean> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return position == 0;
    }
}
