/*
 * Shows the consumed projects of an order detail, one ConsumeInfoListBean per row, with name,
 * quantity, price or times used, coupon discount and serving staff. Rows of project consume type
 * "1" show a count of times instead of money, and all other types show the paid-in amount. A value
 * of zero or below hides its label while keeping its space. Every branch sets visibility
 * explicitly, so recycled rows do not keep stale labels.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.OrderDetailInfo;

import java.util.ArrayList;

public class PayDetailAdapter extends BaseAdapter
{
    private LayoutInflater inFlater;
    private ArrayList<OrderDetailInfo.DataBean.ConsumeInfoListBean> datas;
    /**
     * Read once from resources and reused for both the price and the coupon label.
     */
    private String mMoneyFormat;

    public PayDetailAdapter(Context context, ArrayList<OrderDetailInfo.DataBean.ConsumeInfoListBean> datas)
    {
        inFlater = LayoutInflater.from(context);
        this.datas = datas;
        mMoneyFormat = context.getResources().getString(R.string.money_format);
    }


    @Override
    public int getCount()
    {
        return datas.size();
    }


    @Override
    public Object getItem(int position)
    {
        return datas.get(position);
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
        if(convertView == null)
        {
            viewHolder = new ViewHolder2();
            convertView = inFlater.inflate(R.layout.order_detail_project_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.pay_detail_list_item_name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.pay_detail_list_item_price);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.pay_detail_list_item_count);
            viewHolder.discountPriceView = (TextView) convertView.findViewById(R.id.pay_detail_list_coupon_price);
            viewHolder.servicesView = (TextView)convertView.findViewById(R.id.pay_detail_list_item_servers);
            viewHolder.discountTagView = (TextView) convertView.findViewById(R.id.txt_coupon_tag);
            convertView.setTag(viewHolder);

        }else{viewHolder = (ViewHolder2)convertView.getTag();}

        OrderDetailInfo.DataBean.ConsumeInfoListBean bean = datas.get(position);
        String projectConsumeType = bean.getProjectConsumeType();
        viewHolder.nameView.setText(bean.getItemName());
        viewHolder.countView.setText("数量：" + bean.getAmount());
        // Type "1" is counted in times. consumeTimeAmount must be integer text, because
        // Integer.parseInt throws on null or any other text. For example, "3" shows "3次".
        if("1".equals(projectConsumeType)){
            String consumeAmount = bean.getConsumeTimeAmount();
            int times = Integer.parseInt(consumeAmount);
            if(times > 0){
                viewHolder.priceView.setText(times + "次");
                viewHolder.priceView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.priceView.setVisibility(View.INVISIBLE);
            }
        }else{
            // Other types show the paid-in money, and a value of 0 or below hides the label.
            double payPrice = bean.getPaidIn();
            if(payPrice > 0){
                viewHolder.priceView.setText(String.format(mMoneyFormat, payPrice));
                viewHolder.priceView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.priceView.setVisibility(View.INVISIBLE);
            }
        }

        // The coupon is hidden when its text is null, empty or not above zero, and !(x > 0) also
        // hides NaN. Non-numeric text makes parseDouble throw.
        String couponPriceStr = bean.getDiscountPrice();
        if(null == couponPriceStr || "".equals(couponPriceStr)
                || !(Double.parseDouble(couponPriceStr) > 0)){
            viewHolder.discountPriceView.setVisibility(View.INVISIBLE);
            viewHolder.discountTagView.setVisibility(View.INVISIBLE);
        }else{
            // The coupon text goes into the money format as a String and gets a minus sign in
            // front. The tag and the amount are shown together.
            viewHolder.discountPriceView.setText("-" + String.format(mMoneyFormat, couponPriceStr));
            viewHolder.discountTagView.setVisibility(View.VISIBLE);
            viewHolder.discountPriceView.setVisibility(View.VISIBLE);
        }
        String staffStr = "服务人员：";
        ArrayList<String> staffs = bean.getAssistList();
        for(int i=0;i<staffs.size();i++){
            if(i == staffs.size()-1){
                staffStr += staffs.get(i);
            }else{
                staffStr += staffs.get(i) + "　";
            }
        }
        viewHolder.servicesView.setText(staffStr);
        return convertView;
    }
    class ViewHolder2
    {
        public TextView nameView;
        public TextView priceView;
        public TextView countView;
        public TextView discountPriceView;
        public TextView discountTagView;
        public TextView servicesView;
    }

}
