/*
 * Shows the user's bound cards in a RecyclerView with two row layouts: stored-value cards, whose
 * card type is 1, and count cards, which covers every other type. getItemViewType picks the type
 * from each bean, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * row by checking which holder class it received. Both format strings are read from resources once
 * in the constructor and reused for every row.
 */
package com.quarelia.peafowl.ui.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BindingCardsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Card-type value that selects the stored-value layout; it is also used as the view-type id.
     */
    private static final int VIPCARD_TYPE  = 1;
    private static final int TIMESCARD_TYPE = 2;
    private ArrayList<VipCardBean> mDatas;
    private String moneyFormat;
    private String timeBalanceFormat;

    public BindingCardsAdapter(Context mContext, ArrayList<VipCardBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(mContext);
        moneyFormat = mContext.getString(R.string.money_format);
        timeBalanceFormat = mContext.getString(R.string.times_card_balance);
    }

    @Override
    public int getItemViewType(int position) {
        // Any cardType other than 1 becomes TIMESCARD_TYPE, so unknown types get the count-card
        // layout.
        return mDatas.get(position).getCardType() == VIPCARD_TYPE ? VIPCARD_TYPE : TIMESCARD_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The literal 1 here must stay equal to VIPCARD_TYPE, or stored-value rows would get the
        // count-card holder.
        if (viewType == 1) {
            return new VipcardHolder(inflater.inflate(R.layout.usercenter_myvipcard_detail, parent, false));
        }else {
            return new TimescardHolder(inflater.inflate(R.layout.vip_count_card_lst_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  VipcardHolder){
            ((VipcardHolder) holder).myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_1);
            VipCardBean bean = mDatas.get(position);
            String icon = bean.getIcon();
            String vipCardName = bean.getVipCardName();
            double balance = bean.getBalance();
            String name = bean.getName();

            ImageLoader2.loadSmallBordered(icon, mContext, ((VipcardHolder) holder).storeIcon, R.drawable.common_img_category_default,R.color.c6, R.dimen.x8);
            ((VipcardHolder) holder).cardName.setText(vipCardName);

            // The balance is cut to an int and its digits counted, so five or more characters
            // (10000 and up) switch to units of ten thousand. For example 123456.78 gives
            // "123456", six characters, and 123456.78 / 10000 formatted with "#.##" becomes
            // "12.35", followed by the 万 suffix.
            if (String.valueOf((int) balance).length() > 4) {
                DecimalFormat format = new DecimalFormat("#.##");
                String out = format.format(bean.getBalance() / 10000);
                // Here moneyFormat gets a String, while the other branch passes a double, so its
                // placeholder has to accept both.
                String formatSource = String.format(moneyFormat, out);
                SpannableString ss = new SpannableString(formatSource + "万");
                // Styles only the first character as the currency unit, which relies on
                // moneyFormat starting with a one-character symbol. The second span styles the
                // appended 万.
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.vip_cad_cash_unit_style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.vip_cad_wan_style), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((VipcardHolder) holder).cardBalance.setText(ss);
            } else {
                String formatSource = String.format(moneyFormat, balance);
                SpannableString ss = new SpannableString(formatSource);
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.vip_cad_cash_unit_style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((VipcardHolder) holder).cardBalance.setText(ss);
            }
            ((VipcardHolder) holder).storeName.setText(name);
        }else if (holder instanceof TimescardHolder){
            ((TimescardHolder) holder).rlCountCardMainLayout.setBackgroundResource(R.drawable.time_card_bg_1);
                VipCardBean mBean = mDatas.get(position);

                ImageLoader2.loadSmallBordered(mBean.getIcon(),mContext,((TimescardHolder) holder).imgCountCardBrand,R.drawable.common_img_category_default,R.color.c6, R.dimen.x10);
                ((TimescardHolder) holder).txtCountCardName.setText(mBean.getVipCardName());
                // Count balances are cut to whole numbers, so 12.0 shows as "12".
                int intBalanceCount = (int) mBean.getBalance();
                String formatSource = String.valueOf(intBalanceCount);
                String strBalance = String.format(timeBalanceFormat,formatSource);
                SpannableString ss = new SpannableString(strBalance);
                int fontSize = (int) mContext.getResources().getDimension(R.dimen.y70);
                // The span starts at index 2, which relies on timeBalanceFormat placing exactly
                // two characters before the count. For the count "12" it enlarges indices 2 to 4
                // to the y70 size.
                ss.setSpan(new AbsoluteSizeSpan(fontSize),2,formatSource.length()+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TimescardHolder) holder).txtCountCardCount.setText(ss);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class VipcardHolder extends RecyclerView.ViewHolder{

        ImageView storeIcon;
        TextView cardName;
        TextView storeName;
        TextView cardBalance;
        RelativeLayout myvipcardBg;

        /**
         * Looks up the child views once per holder so that binding only sets values.
         */
        public VipcardHolder(View mView) {
            super(mView);
            storeIcon = (ImageView)mView.findViewById(R.id.store_icon);
            cardName = (TextView)mView.findViewById(R.id.card_name);
            storeName = (TextView)mView.findViewById(R.id.txt_store_name);
            cardBalance = (TextView)mView.findViewById(R.id.card_balance);
            myvipcardBg = (RelativeLayout)mView.findViewById(R.id.myvipcard_bg);
        }
    }

    class TimescardHolder extends RecyclerView.ViewHolder{
        ImageView imgCountCardBrand;
        TextView txtCountCardName;
        TextView txtCountCardCount;
        LinearLayout rlCountCardMainLayout;
        TimescardHolder(View mView){
            super(mView);
            imgCountCardBrand = (ImageView) mView.findViewById(R.id.img_count_card_brand);
            txtCountCardName = (TextView) mView.findViewById(R.id.txt_count_card_name);
            txtCountCardCount = (TextView) mView.findViewById(R.id.txt_count_card_count);
            rlCountCardMainLayout = (LinearLayout) mView.findViewById(R.id.card_item_lay);
        }
    }
}
