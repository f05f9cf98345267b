/*
 * Binds a list of InfoDetailBean.RecommendStaff to item_stylist_lst rows, reusing recycled rows
 * through a ViewHolder2 kept in each row's tag. Each row shows the photo through ImageLoader2 and
 * the percent-decoded nickname. It also shows getName() in the position line and a served-customer
 * label.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.discover.InfoDetailBean;

import java.util.ArrayList;

/**
 * Rows of the stylists recommended under a trend article: photo, nickname, position and the
 * number of customers served ("0" when unknown).
 */
public class RecommendStaffAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference with no setter here. Changing the passed list and then calling
     * notifyDataSetChanged is how the rows get updated.
     */
    private ArrayList<InfoDetailBean.RecommendStaff> staffList;
    private LayoutInflater inflater;

    public RecommendStaffAdapter(Context context, ArrayList<InfoDetailBean.RecommendStaff> staffList) {
        this.context = context;
        this.staffList = staffList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return staffList.size();
    }

    @Override
    public Object getItem(int position) {
        return staffList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the row index, not the staff member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_stylist_lst, null);
            holder = new ViewHolder2();
            holder.photo = (ImageView) convertView.findViewById(R.id.circle_img_stylist);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name_stylist);
            holder.position = (TextView) convertView.findViewById(R.id.txt_position_stylist);
            holder.reserveCount = (TextView) convertView.findViewById(R.id.txt_reserve_count_stylist);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its stored holder instead of calling findViewById again.
            holder = (ViewHolder2) convertView.getTag();
        }
        InfoDetailBean.RecommendStaff staff = staffList.get(position);
        String reserveCount = staff.getReserveCount();
        // A null or empty count falls back to "0". For example, null shows the label followed by
        // 0, while "12" is shown as it is.
        String customerCount = (reserveCount != null && !reserveCount.equals("")) ? reserveCount : "0";
        ImageLoader2.loadSmallBordered(staff.getShowImage(), context, holder.photo,
                R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
        holder.name.setText(Uri.decode(staff.getNickName()));
        // The position line shows getName(), as there is no separate position getter in use here.
        holder.position.setText(staff.getName());
        holder.reserveCount.setText("服务客数：" + customerCount);
        return convertView;
    }

    class ViewHolder2 {
        ImageView photo;
        TextView name;
        TextView position;
        TextView reserveCount;
    }
}
