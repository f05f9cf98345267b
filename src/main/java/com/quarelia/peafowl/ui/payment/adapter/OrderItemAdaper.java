/*
 * Lists the consumed items of a general payment, one ConsumeListBean per row, with name, quantity,
 * line price, an optional discount note and an icon. The icon separates gift items, matched
 * against AppConstant.GIFT_ITEM_FLAG, from all other items. setDataSource swaps the whole list and
 * asks the list view to redraw, and rows are recycled through a ViewHolder2 tag.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;

import java.util.ArrayList;

public class OrderItemAdaper extends BaseAdapter
{
    private LayoutInflater inflater;
    private  ArrayList<GeneralPayBean.ConsumeListBean> dataSource;
    private Context context;

    public OrderItemAdaper(Context context, ArrayList<GeneralPayBean.ConsumeListBean> dataSource)
    {
        super();
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount()
    {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder2 viewHolder;
        if (null == convertView)
        {
            viewHolder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.order_payment_item_view, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.order_item_type_view);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.order_item_name_view);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.single_item_count_view);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.single_item_price_view);
            viewHolder.discountView = (TextView) convertView.findViewById(R.id.single_item_discount_view);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        final GeneralPayBean.ConsumeListBean eb = dataSource.get(position);
        viewHolder.nameView.setText(eb.getItemName());
        viewHolder.countView.setText("X"+eb.getAmount());
        // The extra price is read only when its text form is not empty and not "null". Otherwise
        // 0.0 is used.
        String extraPriceTxt = eb.getExtraPrice()+"";
        double extraPrice = 0.0;
        if(null != extraPriceTxt && !"".equals(extraPriceTxt) && !"null".equals(extraPriceTxt)){
            extraPrice = eb.getExtraPrice();
        }
        // The line price is (extra price + cost price) × amount. For example, extra 5, cost 20 and
        // amount 2 give "￥50.0", because the sum is a double.
        viewHolder.priceView.setText("￥" + (extraPrice+eb.getCostPrice())*eb.getAmount());
        // Cleared on every bind so a recycled row does not keep the previous item's discount.
        viewHolder.discountView.setText("");
        // getItemViewType is not overridden here, so BaseAdapter's default of 0 applies and this
        // check passes for every row.
        if(getItemViewType(position)==0){
            String consumeCount = eb.getConsumeTimeAmount()+"";
            // The discount note shows only when the consume-time amount's text contains no "null"
            // and parses above zero. The text must be numeric, or parseDouble throws.
            if(null != consumeCount && !"null".equals(consumeCount) && !"".equals(consumeCount) &&
                    !consumeCount.contains("null") && Double.parseDouble(consumeCount) > 0){
                viewHolder.discountView.setText("-￥" + eb.getDiscountPrice()+"(优惠)");
            }
        }
        Drawable drawable;
        if (AppConstant.GIFT_ITEM_FLAG.value.equals(eb.getIsGift())) {
            drawable = context.getResources().getDrawable(R.drawable.gift_item);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.stored_pay_item);
        }
        viewHolder.iconView.setImageDrawable(drawable);
        return convertView;
    }
    /**
     * Replaces the list reference without copying its items, then redraws all rows.
     */
    public void setDataSource(ArrayList<GeneralPayBean.ConsumeListBean> dataSource){
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }
    class ViewHolder2
    {
        public ImageView iconView;
        public TextView nameView;
        public TextView countView;
        public TextView priceView;
        public TextView discountView;
    }
}
