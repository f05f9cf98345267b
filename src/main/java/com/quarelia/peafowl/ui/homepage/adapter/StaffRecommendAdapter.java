/*
 * Binds each RecommendStaffBean to a recommended-staff row and reuses row views through a
 * ViewHolder2 kept in the view's tag. Each bind fills in the name, store, position, reserve count
 * and an optional start price. It also attaches fresh click listeners to the photo and the store
 * name, which pass the row's bean to the OnActionClick listener if one is set. The reserve count
 * text comes from a format string that the constructor reads once.
 */
package com.quarelia.peafowl.ui.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.homepage.RecommendStaffBean;
import com.quarelia.peafowl.ui.stylist.adapter.StaffRecyclerAdapter;

import java.util.ArrayList;

public class StaffRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflate;
    private ArrayList<RecommendStaffBean> mDatas;

    /**
     * Format string from home_staff_reserve_count; getView puts the pop count string into it with
     * String.format.
     */
    private String mReserverCountFormat;

    public StaffRecommendAdapter(Context mContext, ArrayList<RecommendStaffBean> mData) {
        this.mContext = mContext;
        this.mDatas = mData;
        this.mInflate = LayoutInflater.from(this.mContext);
        mReserverCountFormat = mContext.getResources().getString(R.string.home_staff_reserve_count);
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id identifies a staff member only while the list
        // keeps its order.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder2 holder = null;
        // A null view means no recycled row is available, so a new row is inflated and its child
        // views are looked up once. Recycled rows reuse the holder stored in their tag.
        if (view == null) {
            view = mInflate.inflate(R.layout.staff_recomment_item_lay, viewGroup, false);
            holder = new ViewHolder2();
            holder.icon = (ImageView) view.findViewById(R.id.staff_icon);
            holder.name = (TextView) view.findViewById(R.id.staff_name);
            holder.reserveCount = (TextView) view.findViewById(R.id.staff_reserve_count);
            holder.storeName = (TextView) view.findViewById(R.id.store_name);
            holder.startPrice = (TextView) view.findViewById(R.id.start_price);
            holder.startPriceLayout = (LinearLayout) view.findViewById(R.id.ll_start_price);
            holder.position = (TextView) view.findViewById(R.id.staff_position);
            holder.priceUnit = (TextView) view.findViewById(R.id.price_unit);
            holder.inquiries = (TextView) view.findViewById(R.id.inquiries_to_the_shop);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        final RecommendStaffBean bean = mDatas.get(i);

        String startPrice = bean.getServicePrice();
        // A type base id of 3 selects the washing_and_shears unit label; every other type shows
        // the start_price label.
        if (3 == bean.getTypeBaseId()){
            holder.priceUnit.setText(mContext.getResources().getString(R.string.washing_and_shears));
        }else {
            holder.priceUnit.setText(mContext.getResources().getString(R.string.start_price));
        }

        // Non-numeric text such as "abc" counts as zero. A price of "0" or "0.00" hides the
        // price row.
        if (!TextUtils.isEmpty(startPrice) && StaffRecyclerAdapter.parsePrice(startPrice) > 0.0f){
            holder.startPriceLayout.setVisibility(View.VISIBLE);
            holder.startPrice.setText(startPrice);
        }else {
            holder.startPriceLayout.setVisibility(View.GONE);
        }
        ImageLoader2.loadMiddle(bean.getStaffPhoto(),mContext,holder.icon,R.drawable.staff_default_icon_big);
        holder.name.setText(Uri.decode(bean.getNickName()));
        String count = bean.getPopCount();
        // A missing or empty count, or the literal text "null", becomes "0", so the format always
        // gets a count; a null count is shown as 0.
        if (count == null || count.equals("") || count.equals("null")){
            count = "0";
        }
        String displayStr = String.format(mReserverCountFormat, count);
        holder.reserveCount.setText(displayStr);

        holder.storeName.setText(bean.getStoreName());
        holder.position.setText(bean.getPositionName());
        // New listeners are created on every bind so that a recycled row reports the bean it shows
        // now, not the bean it was created for.
        holder.icon.setOnClickListener(new StaffItemClickListener(bean));
        holder.storeName.setOnClickListener(new StaffItemClickListener(bean));

        return view;
    }

    /**
     * Holds the cached child views of one row, kept in the row's tag so that findViewById runs
     * only when the row is inflated.
     */
    public class ViewHolder2 {
        private ImageView icon;
        private TextView name;
        private TextView reserveCount;
        private TextView storeName;
        private TextView startPrice;
        private LinearLayout startPriceLayout;
        private TextView position;
        private TextView priceUnit;
        private TextView inquiries;
    }

    /**
     * Stays null until setOnActionClickListener is called, and clicks made before then are
     * ignored.
     */
    private OnActionClick onActionClickListener;

    public void setOnActionClickListener(OnActionClick onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }


    public interface OnActionClick {
        void onStaffClick(RecommendStaffBean bean);
        void onReserveClick(RecommendStaffBean bean);
        void onLocationClick(RecommendStaffBean bean);
    }

    /**
     * Routes clicks by view id: the staff photo calls onStaffClick and the store name calls
     * onLocationClick. Clicks on any other view id do nothing.
     */
    class StaffItemClickListener implements View.OnClickListener{

        RecommendStaffBean bean;

        StaffItemClickListener(RecommendStaffBean bean){
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            if (onActionClickListener != null){
                int viewId = view.getId();
                switch (viewId){
                    case R.id.staff_icon:
                        onActionClickListener.onStaffClick(bean);
                        break;
                    case R.id.store_name:
                        onActionClickListener.onLocationClick(bean);
                        break;
                }
            }
        }
    }

}
