/*
 * Lists times cards in one of two modes chosen by the type string. "times" shows VipCardBean cards
 * with recharge buttons, and a type containing "payTimes" shows TimesPayBean cards for payment
 * with a selection mark. getCount, getItem and getView all branch on the same test, so the mode
 * decides which list backs the rows. getView recycles rows through a holder, tints each by
 * position modulo four, and sends taps to the recharge or card-use listener, set through the two
 * setters.
 */
package com.quarelia.peafowl.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardRechargeListener;

import java.util.ArrayList;

/**
 * 显示次卡列表
 */
public class ShowTimesCardAdapter extends BaseAdapter {
    private ArrayList<VipCardBean> vipCards;
    private ArrayList<TimesPayBean.CardListBean> payCards;
    /**
     * In pay mode split(" ")[1] must parse as an int. For example, "payTimes 2" marks row 2; a
     * missing or non-numeric index throws in getView.
     */
    private String type ; //times 次卡列表；"payTimes <选中位置>" 支付选卡

    /**
     * Read once from the times_card_balance string and applied to the truncated balance of every
     * row.
     */
    private String balanceFormat;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Assigned by setCardRechargeListener and called directly when a rechargeable card's recharge
     * label is tapped, so it must be set first.
     */
    private CardRechargeListener rechargeListener;
    /**
     * Assigned by setRechargeListener; the pay-row click handler calls it directly, so it must be
     * set before a pay row is tapped.
     */
    private OnCardUseListener useListener;


    public ShowTimesCardAdapter(Context context,
                               String type,
                                ArrayList<VipCardBean> vipCards ,
                                ArrayList<TimesPayBean.CardListBean> payCards) {
        this.context = context;
        this.type = type;
        this.vipCards = vipCards;
        this.payCards = payCards;
        inflater = LayoutInflater.from(context);
        balanceFormat = context.getString(R.string.times_card_balance);
    }

    public interface OnCardUseListener{
        void onCardUse(TimesPayBean.CardListBean cardBean, int position);
    }

    @Override
    public int getCount() {
        // type must be non-null, since a null type fails the equals test and then throws in
        // contains. Any other unmatched string yields an empty list.
        if ("times".equals(type)){
            return vipCards.size();
        }else if(type.contains("payTimes")){
            return payCards.size();
        }
        return  0;
    }

    @Override
    public Object getItem(int position) {
        if ("times".equals(type)){
            return vipCards.get(position);
        }else if(type.contains("payTimes")){
            return payCards.get(position);
        }
        return  null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate only when the list offers no recycled row, otherwise reuse the holder stored in
        // its tag. Because rows are reused, each branch below must reset every view property it
        // depends on.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.vip_count_card_lst_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

            // Colours cycle every four rows: position 5 gives 5 % 4 = 1, the gray background.
            if (position % 4 == 0) {
                holder.rlCountCardMainLayout.setBackgroundResource(R.drawable.time_card_blue_bg);
            }else if(position % 4 == 1 ) {
                holder.rlCountCardMainLayout.setBackgroundResource(R.drawable.time_card_gray_bg);
            }else if(position % 4 == 2 ){
                holder.rlCountCardMainLayout.setBackgroundResource(R.drawable.times_card_orange_bg);
            }else {
                holder.rlCountCardMainLayout.setBackgroundResource(R.drawable.times_card_green_bg);
            }

            if ("times".equals(type)){

                // List mode hides the use flag and shows the recharge label, which is hidden again
                // below when the card cannot be recharged.
                holder.txtUseTimesCardFlag.setVisibility(View.GONE);
                holder.txtCardRecharge.setVisibility(View.VISIBLE);

                final VipCardBean card = vipCards.get(position);
                ImageLoader2.loadSmallBordered(card.getIcon(),context,holder.imgCountCardBrand,
                        R.drawable.common_img_category_default,
                        R.color.salon_listitem_img_logoborder,
                        R.dimen.x10);

                holder.txtCountCardName.setText(card.getVipCardName());
                // The cast to int drops any fraction, so a balance of 12.7 becomes "12".
                String formatStr = String.valueOf((int) card.getBalance());
                String format = String.format(balanceFormat,formatStr);
                SpannableString balance = new SpannableString(format);
                int size = (int) context.getResources().getDimension(R.dimen.y70);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(size);
                // The enlarged span covers formatStr.length() characters from index 2. It lands on
                // the number only when the format string puts two characters before it; for "12"
                // it spans indices 2 to 4.
                balance.setSpan(span1,2,formatStr.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtCountCardCount.setText(balance);
                if ("0".equals(card.getChargeFlag())) {
                    //能否被充值，0表示能
                    holder.txtCardRecharge.setVisibility(View.VISIBLE);
                    // A fresh listener is attached on each bind so a reused row reports this row's
                    // card. The second argument is the colour index position % 4, not the
                    // position.
                    holder.txtCardRecharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowTimesCardAdapter.this.rechargeListener.cardRechargeFlag(card,position % 4);
                        }
                    });
                } else {
                    holder.txtCardRecharge.setVisibility(View.GONE);
                }

            }else if( type.contains("payTimes")){
                holder.txtUseTimesCardFlag.setVisibility(View.VISIBLE);
                holder.txtCardRecharge.setVisibility(View.GONE);
                // Reads the chosen index from type; "payTimes 3" gives 3. The row equal to it
                // shows the chosen icon with empty text, and the other rows show the styled "use"
                // label.
                String[] split = type.split(" ");
                int choosedCardNum = Integer.parseInt(split[1]);
                if (choosedCardNum == position){
                    holder.txtUseTimesCardFlag.setText("");
                    holder.txtUseTimesCardFlag.setBackgroundResource(R.drawable.pay_times_card_choosed_icon);
                }else {
                    holder.txtUseTimesCardFlag.setText(context.getString(R.string.use));
                    holder.txtUseTimesCardFlag.setTextColor(context.getResources().getColor(R.color.c9));
                    holder.txtUseTimesCardFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.y13));
                    holder.txtUseTimesCardFlag.setBackgroundResource(R.drawable.c9_stroke_shape);
                }
                final TimesPayBean.CardListBean card = payCards.get(position);
                String icon = card.getIcon();//图标
                String vipCardName = card.getVipCardName();
                double balance = card.getBalance();//卡余额
                // Uses the same truncation and index-2 span as list mode, but the text size comes
                // from dimen x70 instead of y70.
                String formatStr = String.valueOf((int) balance);
                String format = String.format(balanceFormat,formatStr);
                SpannableString balanceSpan = new SpannableString(format);
                int size = (int) context.getResources().getDimension(R.dimen.x70);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(size);
                balanceSpan.setSpan(span1,2,formatStr.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtCountCardCount.setText(balanceSpan);
                ImageLoader2.loadSmallBordered(icon,context,holder.imgCountCardBrand,
                        R.drawable.common_img_default_salon,
                        R.color.salon_listitem_img_logoborder,
                        R.dimen.x8);
                holder.txtCountCardName.setText(vipCardName);
                // The handler looks the card up again from payCards at tap time and passes it,
                // with the row position, to useListener.
                holder.txtUseTimesCardFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowTimesCardAdapter.this.useListener.onCardUse(payCards.get(position), position);
                    }
                });
            }
        return convertView;
    }

    /**
     * Stores the OnCardUseListener that pay-mode rows notify when their use flag is tapped.
     */
    public void setRechargeListener(OnCardUseListener useListener) {
        this.useListener = useListener;
    }



    static class ViewHolder {
        @BindView(R.id.img_count_card_brand)
        ImageView imgCountCardBrand;
        @BindView(R.id.txt_count_card_name)
        TextView txtCountCardName;
        @BindView(R.id.txt_count_card_count)
        TextView txtCountCardCount;
        @BindView(R.id.txt_use_times_card_flag)
        TextView txtUseTimesCardFlag;
        @BindView(R.id.rl_count_card_main_layout)
        RelativeLayout rlCountCardMainLayout;
        @BindView(R.id.card_recharge)
        TextView txtCardRecharge;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Stores the listener that list-mode rows notify with the card and its colour index when
     * recharge is tapped.
     */
    public void setCardRechargeListener(CardRechargeListener cardRechargeListener) {
        rechargeListener = cardRechargeListener;
    }
}
