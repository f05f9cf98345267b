/*
 * Feeds a list of store cards into a ListView, one row per store showing its name. Exactly one
 * position is drawn in the selected color and the rest in the normal color. Rows are recycled
 * through a holder kept in each view's tag. setSelectedItemPosition moves the highlight by storing
 * the index and asking the list to redraw.
 */
package com.quarelia.peafowl.ui.reserve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;

import java.util.ArrayList;

public class ServiceStoresAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    private ArrayList<StaffInfoBean.StoreCardListBean> mStoreList = new ArrayList<>();
    private int selectedColor;
    private int normalColor;

    /**
     * Starts at 0, so the first row is highlighted until a position is set. An index outside the
     * list highlights nothing.
     */
    private int mSelectedPos;

    public ServiceStoresAdapter(Context context, ArrayList<StaffInfoBean.StoreCardListBean> list) {
        // Keeps a reference to the caller's list rather than a copy, so later changes to it show
        // on the next redraw.
        this.mStoreList = list;
        mInflater = LayoutInflater.from(context);

        initResource(context);
    }

    public void initResource(Context context) {
        normalColor = context.getResources().getColor(R.color.c4);
        selectedColor = context.getResources().getColor(R.color.c1);
    }

    public int getCount() {
        return mStoreList.size();
    }

    public Object getItem(int position) {
        return mStoreList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        StoreViewHolder holder;
        if (view == null) {
            holder = new StoreViewHolder();
            view = mInflater.inflate(R.layout.services_store_item_lay, null);
            holder.storeName = (TextView) view.findViewById(R.id.store_name);
            view.setTag(holder);
        } else {
            holder = (StoreViewHolder) view.getTag();
        }
        StaffInfoBean.StoreCardListBean bean = mStoreList.get(position);
        holder.storeName.setText(bean.getStoreName());
        if (position == mSelectedPos) {
            holder.storeName.setTextColor(selectedColor);
        } else {
            holder.storeName.setTextColor(normalColor);
        }
        return view;
    }

    class StoreViewHolder {
        TextView storeName;
    }

    /**
     * 设置选中的门店
     *
     * @param position
     */
    public void setSelectedItemPosition(int position) {
        mSelectedPos = position;
        // Redraws the visible rows so the previously selected row gets the normal color again.
        notifyDataSetChanged();
    }
}
