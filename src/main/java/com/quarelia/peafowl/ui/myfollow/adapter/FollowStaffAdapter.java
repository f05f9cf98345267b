/*
 * Turns a list of followed stylists into list rows, one StaffBean per row. getView inflates a row
 * only when it is given no recycled view, and keeps that row's child views in a ViewHolder2 stored
 * as the view's tag. It then fills the avatar, the decoded nickname and the fan count from the
 * bean at that position.
 */
package com.quarelia.peafowl.ui.myfollow.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.myfollow.bean.StaffBean;

import java.util.ArrayList;

public class FollowStaffAdapter extends ArrayAdapter<StaffBean> {

    private Context context;

    public FollowStaffAdapter(Context context, ArrayList<StaffBean> data) {
        // The row layout passed here is the same one getView inflates, and the given list becomes
        // the adapter's data, so getItem reads from it.
        super(context, R.layout.usercenter_myfollow_hairstyle_item, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder2 holder2;
        if (contentView == null) {
            holder2 = new ViewHolder2();
            LayoutInflater mInflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflate.inflate(R.layout.usercenter_myfollow_hairstyle_item, null);

            holder2.image = (ImageView) contentView.findViewById(R.id.myfollow_hairstyle_item_image);
            holder2.name = (TextView) contentView.findViewById(R.id.myfollow_hairstyle_item_name);
            holder2.job = (TextView) contentView.findViewById(R.id.myfollow_hairstyle_item_job);
            holder2.fansCount = (TextView) contentView.findViewById(R.id.myfollow_hairstyle_item_fans_count);
            // Storing the holder in the tag lets recycled rows skip the four findViewById lookups.
            contentView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) contentView.getTag();
        }

        StaffBean staffBean = getItem(position);
        String image = staffBean.getStaffImage();
        // The nickname is shown through Uri.decode, so %-escapes become characters; for example
        // "Ann%20Lee" appears as "Ann Lee".
        String name = staffBean.getNickName();
        // The int count becomes text such as 42 -> "42", so a bean whose count was never set shows
        // "0".
        String fansCount = String.valueOf(staffBean.getFansCount());

        //头像
        ImageLoader2.loadLarge(image, getContext(), holder2.image, R.drawable.staff_default_icon_big);
        //名字
        holder2.name.setText(Uri.decode(name));

        if (TextUtils.isEmpty(fansCount) || "null".equals(fansCount)) {
            fansCount = "0";
        }
        //粉丝数
        holder2.fansCount.setText(fansCount);

        return contentView;
    }

    class ViewHolder2 {
        ImageView image;
        TextView name;
        TextView job;
        TextView fansCount;
    }
}
