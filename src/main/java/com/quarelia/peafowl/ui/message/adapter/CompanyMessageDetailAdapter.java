/*
 * Builds the detail list for company messages, one row per CompanyMessageItemBean, showing time,
 * title, content text and a large image. The bean list is held by reference, and count and rows
 * come straight from it. getView follows the holder pattern: it inflates and looks up views only
 * for a new row, and on a recycled row it takes the holder back from the tag before rebinding.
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
import com.quarelia.peafowl.ui.message.bean.CompanyMessageItemBean;

import java.util.ArrayList;

public class CompanyMessageDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's ArrayList itself, not a copy; rows follow any change made to it once the list
     * is redrawn.
     */
    private ArrayList<CompanyMessageItemBean> mData;

    public CompanyMessageDetailAdapter(Context context, ArrayList<CompanyMessageItemBean> list) {
        this.mContext = context;
        this.mData = list;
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
        // Position doubles as the id, so ids are not stable if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CompanyMessageDetailHolder holder;

        if (convertView == null) {

            holder = new CompanyMessageDetailHolder();
            // Inflated with a null parent, so the row is not attached here; the list widget
            // attaches it after getView returns.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_message_detail_item_lay, null);

            holder.mainImage = (ImageView) convertView.findViewById(R.id.main_image);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_txt);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_txt);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_txt);

            convertView.setTag(holder);
        } else {
            // Safe to cast because every row this adapter inflates has its tag set before being
            // returned.
            holder = (CompanyMessageDetailHolder) convertView.getTag();
        }

        // Every text view and the image are set on every call, so nothing from a recycled row's
        // earlier bean stays visible.
        CompanyMessageItemBean bean = mData.get(position);
        holder.timeView.setText(bean.getCreateTime());
        holder.titleView.setText(bean.getTitle());
        holder.contentView.setText(bean.getContent());
        // Uses the large image variant, with the hot default icon as the fallback drawable.
        ImageLoader2.loadLarge(
                bean.getImgUrl(),
                mContext,
                holder.mainImage,
                R.drawable.hot_default_ico);

        return convertView;
    }

    /**
     * Holds the four views of one detail row so that later binds skip findViewById.
     */
    class CompanyMessageDetailHolder {
        ImageView mainImage;
        TextView timeView;
        TextView titleView;
        TextView contentView;
    }
}
