/*
 * Renders one row per TimesPayBean in a payment list, showing the consumed item's name and amount,
 * the time card chosen for it and the amount to pay. The caller supplies both the beans and a map
 * from consume id to the chosen card's position in that bean's card list. getView looks up the
 * row's consume id in this map to pick the card. setData replaces both together and redraws, so
 * the map must stay in step with the list. Row child views are cached in a ViewHolder2 tag for
 * reuse.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.TextColorHelper;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeCardPayItemListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<TimesPayBean> data;
    /**
     * This initial empty map is replaced by the constructor argument; keys are consume ids and
     * values are positions in each bean's card list.
     */
    private HashMap<Integer, Integer> mTimeCardSelectedInfo = new HashMap<Integer, Integer>();

    public TimeCardPayItemListAdapter(Context ctx, ArrayList<TimesPayBean> data,
                                      HashMap<Integer, Integer> selectedInfo) {
        this.data = data;
        this.mTimeCardSelectedInfo = selectedInfo;
        inflater = LayoutInflater.from(ctx);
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
    public long getItemId(int posistion) {
        // The position doubles as the row id.
        return posistion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.timecard_pay_item_view,
                    null);
            holder = new ViewHolder2();

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.timecard_item_name_view);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.timecard_item_count_view);
            holder.totalCountView = (TextView) convertView
                    .findViewById(R.id.timcard_item_totalcount_view);
            holder.paymentPriceView = (TextView) convertView
                    .findViewById(R.id.timecard_item_payment_price_view);
            holder.selectedNameView = (TextView) convertView
                    .findViewById(R.id.time_card_selected_name);
            holder.moreSkipView = (RelativeLayout) convertView.findViewById(R.id.time_card_more_skip);//去选择次卡
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        TimesPayBean data = this.data.get(position);
        List<TimesPayBean.CardListBean> cardListBeen = data.getCardList();
        TimesPayBean.ConsumeBean consumeBean = data.getConsume();

        holder.nameView.setText(consumeBean.getItemName());

        holder.nameView.setTag(consumeBean.getId());
        holder.countView.setText("共" + consumeBean.getAmount() + "项");

        Integer selectTimeCardId = null;
        boolean hasTimeCard = true;

        int itemId = data.getConsume().getId();

        TimesPayBean.CardListBean selectCard = null;

        if (cardListBeen != null && cardListBeen.size() > 0) {
            // Scans the whole map for the row's consume id. The first matching value is used as an
            // index into cardListBeen: for example an entry 17→1 on a row whose consume id is 17
            // selects that row's second card.
            Iterator it = mTimeCardSelectedInfo.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                int key = (int) entry.getKey();
                if (itemId == key) {
                    selectTimeCardId = (int) entry.getValue();
                    selectCard = cardListBeen.get(selectTimeCardId);
                    break;
                }
            }
            holder.selectedNameView.setText("次卡: " + selectCard.getVipCardName());
            if ("2".equals(String.valueOf(consumeBean.getPaidStatus()))) {
            }
        } else {//暂无次卡
            holder.selectedNameView.setText("次卡: 暂无可消费的次卡");
            hasTimeCard = false;
        }

        holder.totalCountView.setText("数量：" + consumeBean.getAmount());


        // A chosen card whose time card type is "0" shows the payable amount with the first unit
        // suffix. Any other type, or a row with no card, uses the second one.
        if (hasTimeCard && "0".equals(selectCard.getTimeCardType())) {
            TextColorHelper.setTwoColorText("应付: ", "black", consumeBean.getConsumeTimeAmount() + "次", "#ff8181", holder.paymentPriceView);
        } else {
            TextColorHelper.setTwoColorText("应付: ", "black", consumeBean.getConsumeTimeAmount() + "克", "#ff8181", holder.paymentPriceView);
        }

        return convertView;
    }

    /**
     * Both arguments replace the fields by reference, so the map's positions must match the card
     * lists of the new beans.
     */
    public void setData(ArrayList<TimesPayBean> data,
                        HashMap<Integer, Integer> selectedInfo) {
        this.data = data;
        this.mTimeCardSelectedInfo = selectedInfo;
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, found once when the row is inflated and reused while the row is
     * recycled.
     */
    class ViewHolder2 {
        TextView nameView, countView, totalCountView, paymentPriceView,
                selectedNameView;
        RelativeLayout moreSkipView;
    }
}
