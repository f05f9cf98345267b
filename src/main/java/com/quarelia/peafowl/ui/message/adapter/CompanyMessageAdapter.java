/*
 * Turns a list of CompanyMessageBean entries into list rows, one row per bean, showing company
 * name, title, creation time and a bordered logo. The adapter keeps the caller's list by
 * reference, so getCount and getView always read its current contents. getView inflates a new row
 * only when no recycled view is passed in. It caches that row's child views in a holder stored as
 * the view's tag, and a recycled row reuses that holder.
 */
package com.quarelia.peafowl.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageBean;

import java.util.List;

public class CompanyMessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; a null list would throw on the first getCount call.
     */
    private List<CompanyMessageBean> mList;

    public CompanyMessageAdapter(Context context,
                                 List<CompanyMessageBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries move within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyMessageHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_message_item_lay, null);
            holder = new CompanyMessageHolder();
            // The child ids come from the IM library's R class while the layout is this app's own;
            // the layout must contain views with those ids, or the holder fields stay null and the
            // setText calls below throw.
            holder.headImage = (ImageView) convertView.findViewById(com.alibaba.mobileim.R.id.head);
            holder.nameView = (TextView) convertView.findViewById(com.alibaba.mobileim.R.id.name);
            holder.contentView = (TextView) convertView.findViewById(com.alibaba.mobileim.R.id.content);
            holder.timeView = (TextView) convertView.findViewById(com.alibaba.mobileim.R.id.time);
            convertView.setTag(holder);
        } else {
            // Every view this method creates gets its holder before it is returned, so a recycled
            // row always carries one.
            holder = (CompanyMessageHolder) convertView.getTag();
        }

       // All four views are rebound on every call, so a recycled row never shows data from its
       // previous bean.
       CompanyMessageBean bean = mList.get(position);
        holder.nameView.setText(bean.getCompanyName());
        holder.contentView.setText(bean.getTitle());
        holder.timeView.setText(bean.getCreateTime());
        // The default customer logo drawable is passed in along with a colour resource and a
        // dimension resource for the bordered load.
        ImageLoader2.loadSmallBordered(
                bean.getCompanyImg(),
                mContext,
                holder.headImage,
                R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);


        return convertView;
    }

    /**
     * Non-static inner class that caches one row's child views, so findViewById runs only once for
     * each inflated row.
     */
    class CompanyMessageHolder {
        ImageView headImage;
        TextView nameView;
        TextView contentView;
        TextView timeView;
    }


}
