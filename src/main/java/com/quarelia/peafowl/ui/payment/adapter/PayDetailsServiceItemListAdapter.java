/*
 * Lists the service items of a card payment from string maps keyed "content", "price" and "type".
 * Time-card rows show the price with the suffix "次(克)", and every other type fills the money
 * format. The money format is read once in the constructor, and rows are recycled through a static
 * ViewHolder2.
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

public class PayDetailsServiceItemListAdapter extends BaseAdapter {
    private List<Map<String,String>> data;
    private LayoutInflater layoutInflater;
    private String moneyFormat;

    public PayDetailsServiceItemListAdapter(Context context,List<Map<String,String>> data) {
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        moneyFormat = context.getResources().getString(R.string.money_format);
    }


    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public Object getItem(int position) {
        return data.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder ;
        if(null == convertView){
            convertView = layoutInflater.inflate(R.layout.item_list_paycard_service,null);
            viewHolder = new ViewHolder2();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.project_name);
            viewHolder.priceView = (TextView)convertView.findViewById(R.id.project_price);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        Map<String,String> map = data.get(position);
        viewHolder.nameView.setText(map.get("content"));
        String price = map.get("price");
        String relType = map.get("type");
        // Only "time_card" gets the count suffix, so price "5" shows "5次(克)". A missing type falls
        // through to the money branch.
        if("time_card".equals(relType)){
            viewHolder.priceView.setText(price + "次(克)");
        }else{
            // The price stays a String here, so the format's placeholder receives text.
            viewHolder.priceView.setText(String.format(moneyFormat, price));
        }
        return convertView;
    }

    /**
     * Static, so its holders keep no reference to the adapter.
     */
    static class ViewHolder2 {
        TextView nameView;
        TextView priceView;
    }
}
