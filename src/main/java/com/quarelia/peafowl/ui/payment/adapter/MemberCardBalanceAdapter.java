/*
 * Lists card balances from string maps keyed "name", "balance" and "type". The balance text is
 * formatted by card type: "vip_card" uses the money format, "time_card" uses the times-card
 * balance format, and any other type shows the raw balance string. Both format strings are read
 * from resources once, in the constructor.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.List;
import java.util.Map;

public class MemberCardBalanceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String ,String >> cardDataSource;
    private String timeCardBalanceFormat;
    private String moneyFormat;

    public MemberCardBalanceAdapter(Context context , List<Map<String,String>>cardDataSource)
    {
        inflater=LayoutInflater.from(context);
        this.cardDataSource=cardDataSource;
        timeCardBalanceFormat = context.getResources().getString(R.string.times_card_balance);
        moneyFormat = context.getResources().getString(R.string.money_format);
    }


    @Override
    public int getCount()
    {
        return cardDataSource.size();
    }


    @Override
    public Object getItem(int position)
    {
        return null;
    }


    @Override
    public long getItemId(int position)
    {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder2 viewHolder;
        if(null == convertView)
        {
            viewHolder=new ViewHolder2();
            convertView=inflater.inflate(R.layout.pay_card_balance_lay,null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.card_name);
            viewHolder.balanceView = (TextView) convertView.findViewById(R.id.card_balance);
            convertView.setTag(viewHolder);
        }else{viewHolder=(ViewHolder2)convertView.getTag();}
        Map<String,String> cardMap = cardDataSource.get(position);
        viewHolder.nameView.setText(cardMap.get("name"));
        String balance = cardMap.get("balance");

        String category = cardMap.get("type");

        if("vip_card".equals(category)){
            // The balance is passed as a String, so the format's placeholder receives text rather
            // than a number.
            balance = String.format(moneyFormat, balance);
        }else if("time_card".equals(category)) {
            balance = String.format(timeCardBalanceFormat, balance);
        }
        // An unknown or missing type leaves the balance unformatted. A missing "balance" key gives
        // null here.
        viewHolder.balanceView.setText(balance);

        return convertView;
    }

    class ViewHolder2
    {
        TextView nameView;
        TextView balanceView;
    }
}
