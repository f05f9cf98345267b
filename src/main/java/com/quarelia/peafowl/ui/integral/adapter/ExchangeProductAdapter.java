/*
 * Binds a list of goods that can be bought with points to ListView rows, and reuses rows through a
 * holder kept in each row's tag. Each bind fills the image, name, original price, a comma-joined
 * list of stores and the points cost. When stock is used up, it swaps the exchange button for a
 * sold-out note. Exchange taps go to an optional OnClickExchangeBtnListener with the item id and
 * its cost.
 */
package com.quarelia.peafowl.ui.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;

import java.util.ArrayList;

/**
 * Describe: 积分兑换商品适配器
 */

public class ExchangeProductAdapter extends BaseAdapter{

    private ArrayList<IntegralExchangeBean> datas;
    private LayoutInflater inflater;
    /**
     * Kept for string resources and image loading while binding rows.
     */
    private Context context;
    private OnClickExchangeBtnListener onClickExchangeBtnListener;
    /**
     * Keeps the given list by reference; later changes to it are read by getCount and getView.
     */
    public ExchangeProductAdapter(Context context, ArrayList<IntegralExchangeBean> datas){
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ExchangeProductViewHolder holder;
        if(null == convertView){
            holder = new ExchangeProductViewHolder();
            convertView = inflater.inflate(R.layout.intagral_exchage_product_item, null);

            holder.image = (ImageView) convertView.findViewById(R.id.img_exchange_produce);
            holder.name = (TextView) convertView.findViewById(R.id.txt_exchange_produce_name);
            holder.price = (TextView) convertView.findViewById(R.id.txt_exchange_produce_price);
            holder.store = (TextView) convertView.findViewById(R.id.txt_exchange_produce_store);
            holder.score = (TextView) convertView.findViewById(R.id.txt_exchange_produce_score);
            holder.exchangeButton = (TextView) convertView.findViewById(R.id.txt_exchange_produce_btn);
            holder.saleDownText = (TextView) convertView.findViewById(R.id.txt_exchange_produce_sale_down);
            convertView.setTag(holder);
        }else{
            holder = (ExchangeProductViewHolder) convertView.getTag();
        }

        final IntegralExchangeBean bean = datas.get(i);
        // Stock of zero or less shows the sold-out note in place of the button; both views are set
        // either way, so recycled rows are reset.
        if (bean.getAvailableCount() <= 0){
            holder.saleDownText.setVisibility(View.VISIBLE);
            holder.exchangeButton.setVisibility(View.GONE);
        }else{
            holder.saleDownText.setVisibility(View.GONE);
            holder.exchangeButton.setVisibility(View.VISIBLE);
        }
        String name = bean.getName();
        String price = bean.getItemPrice();
        ArrayList<String> storeNameList = bean.getStoreNameList();
        String storeNames = "";
        // Each name is added with a trailing comma, and the last character is then cut, so
        // ["A","B"] becomes "A,B," and then "A,B".
        for (int index = 0; index < storeNameList.size(); index ++){
           storeNames += storeNameList.get(index) + ",";
        }
        storeNames = storeNames.substring(0, storeNames.length() - 1);
        String score = bean.getCostPoint();
        ImageLoader2.loadLarge(bean.getItemImagePath(),context,holder.image, R.drawable.beauty_img_default);
        holder.name.setText(name);
        // Price and store lines are each prefixed with a label string from resources.
        holder.price.setText(context.getString(R.string.original_price) + price);
        holder.store.setText(context.getString(R.string.exchange_store) + storeNames);
        holder.score.setText(score);


        // Reattached on every bind, so the id and cost sent belong to the bean now in this row;
        // with no listener set, the tap does nothing.
        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickExchangeBtnListener){
                    onClickExchangeBtnListener.OnClickExchangeBtn(bean.getId() + "", bean.getCostPoint());
                }
            }
        });

        return convertView;
    }

    public void setOnClickExchangeBtnListener(OnClickExchangeBtnListener onClickExchangeBtnListener) {
        this.onClickExchangeBtnListener = onClickExchangeBtnListener;
    }

    private class ExchangeProductViewHolder{
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView store;
        private TextView score;
        private TextView exchangeButton;
        private TextView saleDownText;
    }

    /**
     * Receives the item id as a string and the points cost as the bean gives it.
     */
    public interface OnClickExchangeBtnListener{
        /**
         * 点击兑换按钮
         * @param id
         * @param score
         */
        void OnClickExchangeBtn(String id, String score);
    }
}
