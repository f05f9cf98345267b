/*
 * Adapter for a popup list whose rows are string maps. Each map holds a display "name" and the
 * flags "isSelected" and "repeat". getView reuses rows through a holder and colours each one from
 * those two flags. updateData replaces the contents in place and refreshes the list.
 */
package com.quarelia.peafowl.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description 通用弹出列表adapter
 */
public class CommonPopupListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> sorts = new ArrayList<HashMap<String, String>>();

    public class ViewHolder2 {
        private TextView nameText;
        private ImageView selectedIcon;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later updateData calls clear
     * and refill that same list.
     */
    public CommonPopupListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.sorts = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sorts.size();
    }

    @Override
    public Object getItem(int position) {
        return sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // Rows are inflated only when there is no recycled view; otherwise the holder stored in
        // the tag gives the existing child views.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.common_popup_list_item_lay, null);
            holder = new ViewHolder2();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_selected_icon);
            convertView.setTag(holder);
            convertView.setId(position);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        convertView.setBackgroundResource(R.drawable.c6_selector);
        HashMap<String, String> map = sorts.get(position);
        holder.nameText.setText(map.get("name"));
        String isSelected = map.get("isSelected");
        String isDoneAction = map.get("repeat");
        // Only the string "1" counts as set. With isSelected "1" and repeat "1" the row gets
        // background c20 and a visible tick. With isSelected "1" and any other repeat it gets c6
        // and no tick. Otherwise it gets c20, text colour c4 and no tick.
        if ("1".equals(isSelected)) {
            if ("1".equals(isDoneAction)) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.c20));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.c6)); //背景色
                holder.selectedIcon.setVisibility(View.GONE); //隐藏 勾选标志
            }
            // Every selected row uses text colour c1, whatever its repeat flag.
            holder.nameText.setTextColor(context.getResources().getColor(R.color.c1)); //选中文字颜色
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.c20));  //恢复背景
            //渲染文字
            holder.nameText.setTextColor(context.getResources().getColor(R.color.c4));
            holder.selectedIcon.setVisibility(View.GONE); //隐藏 勾选标志
        }
        return convertView;

    }

    /**
     * Clearing before addAll replaces the old rows rather than appending. notifyDataSetChanged
     * then rebinds the visible rows.
     */
    public void updateData(ArrayList<HashMap<String, String>> list) {
        this.sorts.clear();
        this.sorts.addAll(list);
        this.notifyDataSetChanged();
    }
}
