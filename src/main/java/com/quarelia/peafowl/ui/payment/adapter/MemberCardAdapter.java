/*
 * Shows member cards from a list of string maps, one row per map, reading the keys "name", "price"
 * and "unit". A row's price label appears only when the price passes the check in getView.
 * Otherwise the label is hidden but keeps its space. Views are reused through the ViewHolder2 tag
 * that is set when a row is first inflated.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.stylist.adapter.StaffRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class MemberCardAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    private List<Map<String ,String >> cardDataSource;

    public MemberCardAdapter(Context context , List<Map<String,String>>cardDataSource)
    {
        inflater=LayoutInflater.from(context);
        this.cardDataSource=cardDataSource;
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
        // On a row's first use the layout is inflated and its child views are looked up once and
        // stored as the tag. Recycled rows reuse that holder.
        if(null == convertView)
        {
            viewHolder=new ViewHolder2();
            convertView=inflater.inflate(R.layout.pay_detail_card_info_layout,null);
            viewHolder.nameView=(TextView) convertView.findViewById(R.id.member_stored_card_name);
            viewHolder.iconView=(ImageView)convertView.findViewById(R.id.member_card_paid_info_bg_icon);
            viewHolder.priceView=(TextView)convertView.findViewById(R.id.member_stored_card_consume_price);
            convertView.setTag(viewHolder);
        }else{viewHolder=(ViewHolder2)convertView.getTag();}
        Map<String,String> map=cardDataSource.get(position);
        viewHolder.nameView.setText(map.get("name"));
        String price=map.get("price");
        // The price shows only when it is non-empty and parses above zero. Non-numeric text
        // counts as zero.
        if(!TextUtils.isEmpty(price) && StaffRecyclerAdapter.parsePrice(price)>0){
            viewHolder.priceView.setVisibility(View.VISIBLE);
            // Price and unit are joined with no separator, so "30" followed by the unit text is
            // shown as one string.
            viewHolder.priceView.setText(price+map.get("unit"));
        }else{
            // Set explicitly because a recycled row may still show the previous card's price.
            viewHolder.priceView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder2
    {
        TextView nameView;
        private ImageView iconView;
        TextView priceView;
    }
}
