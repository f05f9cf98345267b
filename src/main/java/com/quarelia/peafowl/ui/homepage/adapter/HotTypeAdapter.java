/*
 * Feeds a list of hot modelling-type beans to an AdapterView, one row per bean, showing the bean's
 * icon and category name. The list given to the constructor is stored by reference and is never
 * copied. getCount and getView always read that same list.
 */
package com.quarelia.peafowl.ui.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.homepage.HotModellingTypeBean;

import java.util.ArrayList;

public class HotTypeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<HotModellingTypeBean> mDatas;

    public HotTypeAdapter(Context context, ArrayList<HotModellingTypeBean> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself. getItemId returns the position, so an id follows the slot, not
        // the bean, when the list changes.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTypeViewHolder viewHolder = null;
        // On first use, inflates the row and caches its icon and name views in a holder. Recycled
        // rows take the holder back from their tag instead.
        if (convertView == null){
            viewHolder = new HotTypeViewHolder();
            convertView = mInflater.inflate(R.layout.hot_type_item_lay , null);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.hot_type_img);
            viewHolder.name = (TextView)convertView.findViewById(R.id.hot_type_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (HotTypeViewHolder) convertView.getTag();
        }

        HotModellingTypeBean bean = mDatas.get(position);

        // Passes the icon address, the target view and a default salon drawable to the shared
        // image loader.
        ImageLoader2.loadMiddle(bean.getIco(), mContext, viewHolder.image, R.drawable.common_img_default_salon);

        viewHolder.name.setText(bean.getCategoryName());

        return convertView;
    }

    class HotTypeViewHolder {
        ImageView image;
        TextView name;
    }
}
