/*
 * Binds recharge history records to a RecyclerView that ends in a load-more footer row.
 * onCreateViewHolder picks the layout from the view type: 0 gives a history row and 1 gives the
 * footer. onBindViewHolder then checks the holder's class. History rows are filled from mDatas at
 * the same position, and the footer gets the inherited loadMoreStatus. The money format is read
 * from resources once, in the constructor, and used again for every row.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.vipcard.bean.CardRechargeHistoryItemBean;

import java.util.List;

/**
 *
 *  储值卡Adapter
 *
 */

public class CardRechargeAdapter extends LoadMoreRecyclerAdapter<CardRechargeHistoryItemBean> {

    private LayoutInflater mInflater;
    /**
     * Takes one argument, the amount already rendered with two decimals, when setItemView builds
     * the balance text.
     */
    private String moneyFormat;


    public CardRechargeAdapter(Context context, List<CardRechargeHistoryItemBean> mDatas) {
        super(context, mDatas);
        mInflater = LayoutInflater.from(context);
        moneyFormat = context.getResources().getString(R.string.money_format);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A view type other than 0 or 1 matches neither branch, so this returns a null holder.
        if (viewType == 0) {
            View itemView = mInflater.inflate(R.layout.card_recharge_history_item_lay, parent, false);
            holder = new ItemViewHolder(itemView);
        }else if (viewType == 1) {
            View itemView = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // The footer branch only passes loadMoreStatus on, so the footer's text follows
            // whatever status the base adapter holds when this row is bound.
            setItemView((ItemViewHolder) holder, position);
        }else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    /**
     *  设置布局内容
     */
    private void setItemView(ItemViewHolder holder,int position){
        CardRechargeHistoryItemBean bean = mDatas.get(position);
        holder.rechargeCardName.setText(bean.getProductName());
        holder.rechargeTime.setText(bean.getPaidTime());
        // The price comes in as a string and is parsed here. Text that isn't a number makes
        // Float.valueOf throw NumberFormatException, and null makes it throw NullPointerException.
        // For example, "12.5" becomes 12.5f, and then "%.2f" turns it into "12.50".
        float recharge = Float.valueOf(bean.getTotalPrice());
        String balance= String.format(moneyFormat,String.format("%.2f",recharge));
        holder.rechargeCount.setText(balance);
        holder.rechargeType.setText(bean.getPayTypeName());
    }


    /**
     * 普通布局的ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView rechargeTime;
        TextView rechargeCardName;
        TextView rechargeCount;
        TextView rechargeType;

        /**
         * Looks up the four TextViews once, when the holder is created, so binding a recycled row
         * only sets their text.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            rechargeTime = (TextView) itemView.findViewById(R.id.recharge_time);
            rechargeCardName = (TextView) itemView.findViewById(R.id.card_name);
            rechargeCount = (TextView) itemView.findViewById(R.id.recharge_count);
            rechargeType  = (TextView) itemView.findViewById(R.id.recharge_type);
        }
    }

}
