/*
 * Backs the category list: each item is a dash-joined string that getView splits to decide whether
 * to show the name alone or with a chosen alias, reusing rows through a holder on the row's tag.
 */
package com.quarelia.peafowl.ui.reserve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;

/**
 * Lists the service categories. Each item is "cname-cid", or "cname-cid-alias-id" once a project
 * is chosen; the row then shows the name followed by the chosen alias in brackets.
 */
public class ServiceTypeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<String> mItems;

    public ServiceTypeAdapter(Context context, ArrayList<String> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    /**
     * 刷新分类列表
     */
    public void refresh(ArrayList<String> items) {
        // Swaps the list reference and redraws; the previous list is no longer read.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if (convertView == null) {
            holder = new TypeViewHolder();
            convertView = mInflater.inflate(R.layout.reserve_service_project_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_service_project_name);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        // Parts are taken purely by position, with no escape for '-': "Cut-3-Short-12" gives four
        // parts and shows "Cut(Short)", while "Cut-3" gives two and shows "Cut".
        String[] parts = mItems.get(position).split("-");
        // More than two parts means a project was chosen, and parts[2] is its alias.
        if (parts.length > 2) {
            holder.nameText.setText(parts[0] + "(" + parts[2] + ")");
        } else {
            holder.nameText.setText(parts[0]);
        }
        return convertView;
    }

    class TypeViewHolder {
        TextView nameText;
    }
}
