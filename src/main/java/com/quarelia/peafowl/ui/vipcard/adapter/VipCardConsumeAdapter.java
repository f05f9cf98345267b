/*
 * Lists the consumption records of a vip card, one VipCardDetailBean per row, on top of
 * ArrayAdapter, which holds the data passed in. getView reuses rows through a holder kept in the
 * tag. It shows the item name, the amount paid and the creation time as a yyyy-MM-dd date.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.vipcard.VipCardDetailBean;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VipCardConsumeAdapter extends ArrayAdapter<VipCardDetailBean> {

    private String mMoneySymbol;

    class ConsumeViewHolder {
        private TextView projectName;

        private TextView projectPrice;

        private TextView consumeDate;
    }
    private Context context;
    public VipCardConsumeAdapter(Context context, ArrayList<VipCardDetailBean> data) {
        super(context, R.layout.usercenter_myvipcard_consume_item, data);
        this.context=context;
        // Currency symbol prefixed to amounts whose unit is 元.
        mMoneySymbol=context.getResources().getString(R.string.money_unit_symbol);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumeViewHolder holder = null;
        if (convertView == null) {
            holder = new ConsumeViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.usercenter_myvipcard_consume_item, null);

            holder.projectName = (TextView) convertView.findViewById(R.id.project_name);
            holder.projectPrice = (TextView) convertView.findViewById(R.id.project_price);
            holder.consumeDate = (TextView) convertView.findViewById(R.id.consume_date);

            convertView.setTag(holder);
        } else {
            holder = (ConsumeViewHolder) convertView.getTag();
        }
        VipCardDetailBean vipCardDetailBean= getItem(position);
        String projectName = vipCardDetailBean.getItemName();

        // The paid amount is cast to an int. The int is used whenever it equals the exact amount,
        // and always for units other than 元.
        double price = vipCardDetailBean.getPaidMoneyPerformance();
        int unitPrice = (int) price;
        String consumeUnit = vipCardDetailBean.getConsumeUnit();
        // createTime is read as epoch milliseconds and formatted in the device's default time
        // zone. A new formatter is built for each row.
        Format format=new SimpleDateFormat("yyyy-MM-dd");
        long time=vipCardDetailBean.getCreateTime();

        Date date =new Date(time);
        String consumeDate = format.format(date);

        holder.projectName.setText(projectName);
        // For 元, an amount of 30.0 shows as the symbol followed by 30, and 30.5 keeps its
        // decimals. Any other unit shows the truncated amount with the unit in brackets, so 3.0
        // with unit 次 shows "3(次)".
        if ("元".equals(consumeUnit)){
            if (unitPrice==vipCardDetailBean.getPaidMoneyPerformance()){
                holder.projectPrice.setText(mMoneySymbol+unitPrice+"");
            }else{
                holder.projectPrice.setText(mMoneySymbol+vipCardDetailBean.getPaidMoneyPerformance());

            }
        }else{
            holder.projectPrice.setText(unitPrice+"("+consumeUnit+")");

        }
        holder.consumeDate.setText(consumeDate);
        return convertView;
    }
}
