/*
 * Adapts a list of string maps to image cells. Each entry's "photo" value is loaded into a
 * recycled item view through ImageLoader2, with a default drawable.
 */
package com.quarelia.peafowl.ui.stylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 员工主页中作品列表Adapter
 */

public class StaffRecordImageAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> mData;

    public StaffRecordImageAdapter(Context context, ArrayList<Map<String, String>> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A view is inflated only when none is offered for reuse. Its holder is kept in the view's
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.staff_record_image_item_lay, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.record_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // The image is set on every call, so a recycled cell shows the current entry's photo.
        ImageLoader2.loadMiddle(mData.get(position).get("photo"), mContext, holder.imageView, R.drawable.beauty_img_default);
        return convertView;
    }

    class ViewHolder2 {
        ImageView imageView;
    }
}
