/*
 * Supplies a list of full-width image cells, one per map in actionIcons, loading each map's
 * "adImage" value through ImageLoader2 with a default advert drawable as the placeholder. Recycled
 * views are cast back to ImageView because every view this adapter creates is one.
 */
package com.quarelia.peafowl.ui.salon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;

import java.util.ArrayList;
import java.util.Map;

/**
 * Action 图片
 */

public class ActionAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor stores the caller's list itself, so later changes to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> actionIcons;

    public ActionAdapter(Context context, ArrayList<Map<String, String>> actionIcons) {
        this.context = context;
        this.actionIcons = actionIcons;
    }

    @Override
    public int getCount() {
        return actionIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return actionIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> action = actionIcons.get(position);
        ImageView imageView = null;
        if (convertView == null) {
            imageView = new ImageView(context);
        } else {
            // This cast holds because getView only ever creates ImageViews, so any convertView
            // recycled from this adapter is one.
            imageView = (ImageView) convertView;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String icon = action.get("adImage");
        String url = action.get("adUrl");
        // Layout params are set again on every call, so each cell, recycled or new, gets width
        // FILL_PARENT and the height from dimension y478.
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, (int) context.getResources().getDimension(R.dimen.y478)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.loadLarge(icon, context, imageView, R.drawable.common_img_default_adv);
        return imageView;
    }
}
