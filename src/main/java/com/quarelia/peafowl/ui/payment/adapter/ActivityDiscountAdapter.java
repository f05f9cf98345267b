/*
 * Binds a list of ActivityBean promotions to list rows, each showing the promotion's name and its
 * discounted price as a deduction. The layout is chosen once per adapter by the optional type
 * string: "order_detail" picks the second item layout, and any other value picks the default one,
 * including null from the two-argument constructor. Row views are recycled through a ViewHolder2
 * stored as the view's tag.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.payment.ActivityBean;

import java.util.ArrayList;

/**
 * 活动优惠的适配器
 */
public class ActivityDiscountAdapter extends BaseAdapter {
    private ArrayList<ActivityBean> mActivityBeans;
    private String mMoneyFormat;
    private LayoutInflater mInflater;
    /**
     * Null when the two-argument constructor is used. It never changes after construction, so
     * every recycled row was inflated from the same layout.
     */
    private String mType;

    public ActivityDiscountAdapter(Context context, ArrayList<ActivityBean> activityBeans) {
        init(context, activityBeans);
    }

    public ActivityDiscountAdapter(Context context, ArrayList<ActivityBean> activityBeans, String type) {
        init(context, activityBeans);
        mType = type;
    }

    /**
     * Shared by both constructors. The money format string is read once here, so getView does not
     * look up resources for each row.
     */
    private void init(Context context, ArrayList<ActivityBean> activityBeans) {
        mInflater = LayoutInflater.from(context);
        mActivityBeans = activityBeans;
        mMoneyFormat = context.getResources().getString(R.string.money_format);
    }

    @Override
    public int getCount() {
        return mActivityBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mActivityBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder2();
            if ("order_detail".equals(mType)) {
                view = mInflater.inflate(R.layout.activity_discount_item2_lay, null);
            } else {
                view = mInflater.inflate(R.layout.activity_discount_item_lay, null);
            }
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_activity_name);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tv_activity_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) view.getTag();
        }

        ActivityBean bean = mActivityBeans.get(i);
        viewHolder.nameView.setText(bean.getMarketingBillingName());
        // The discounted price fills the money format and a minus sign is then prefixed, so the
        // row reads as an amount taken off.
        String price = String.format(mMoneyFormat, bean.getDiscountedPrice());
        viewHolder.contentView.setText( "-" + price);
        return view;
    }
    public class ViewHolder2{
        public TextView nameView;
        public TextView contentView;
    }
}
