/*
 * Fills a ListView of vip cards offered for payment, one row per CardListBean in the list given to
 * the constructor. getView reuses rows through a ButterKnife-bound ViewHolder stored as the view
 * tag. It then sets a background cycled over four drawables, a flag that marks the row at
 * mSelectedPos as chosen, the store icon and names, and a styled balance. Tapping the flag hands
 * the card and its position to the UseCardFlagListener set through setUseCardFlagListenen.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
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
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;

import java.util.ArrayList;

public class ShowVipCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row that shows the chosen icon. It is fixed when the adapter is built, because no setter
     * changes it.
     */
    private int mSelectedPos;
    private ArrayList<GeneralPayBean.CardListBean> cardListBeans;
    private UseCardFlagListener useCardFlagListener;
    /**
     * Money format from resources. It is applied to either an int or a double balance in getView.
     */
    private String moneyFormat;

    public ShowVipCardAdapter(Context context,int mSelectedPos, ArrayList<GeneralPayBean.CardListBean> cardListBeans) {
        this.context = context;
        this.mSelectedPos=mSelectedPos;
        this.cardListBeans = cardListBeans;
        inflater = LayoutInflater.from(context);
        moneyFormat = context.getString(R.string.money_format);
    }

    @Override
    public int getCount() {
        return cardListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return cardListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.usercenter_myvipcard_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //卡片背景颜色设置
        if (position % 4 == 0) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_1);
        } else if (position % 4 == 1) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_2);
        } else if (position % 4 == 2) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_3);
        } else {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_4);
        }

        // Every branch below sets both the text and the background of the flag. A recycled row
        // therefore never keeps the previous card's chosen state.
        holder.txtPayChooseCardFlag.setVisibility(View.VISIBLE);
        if (mSelectedPos==position){
            holder.txtPayChooseCardFlag.setText("");
            holder.txtPayChooseCardFlag.setBackgroundResource(R.drawable.pay_vip_card_choosed_icon);
        }else {
            holder.txtPayChooseCardFlag.setBackgroundResource(R.drawable.white_radius_shape);
            holder.txtPayChooseCardFlag.setText(context.getString(R.string.use_txt));
            // Text size is taken in pixels from a dimension resource, so it is passed with
            // COMPLEX_UNIT_PX rather than sp.
            int removeX=(int) context.getResources().getDimension(R.dimen.y13);
            holder.txtPayChooseCardFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, removeX);
            holder.txtPayChooseCardFlag.setTextColor(context.getResources().getColor(R.color.c20));
        }


        GeneralPayBean.CardListBean cardListBean = cardListBeans.get(position);
        String icon = cardListBean.getIcon();
        String vipCardName = cardListBean.getVipCardName();
        String storeName = cardListBean.getStoreName();
        ImageLoader2.loadSmallBordered(icon, context, holder.storeIcon, R.drawable.common_img_default_salon, R.color.c6, R.dimen.x8);
        holder.cardName.setText(vipCardName);
        //consumeMode为1时不显示余额
        if (1 == cardListBean.getConsumeMode()) {
            holder.cardBalance.setVisibility(View.INVISIBLE);
        } else {
            holder.cardBalance.setVisibility(View.VISIBLE);
            // Whole balances print without decimals. A balance of 12.0 casts to 12, which equals
            // 12.0, so the int is formatted. A balance of 12.5 casts to 12, which differs, so the
            // double itself is formatted.
            double cashMoney =cardListBean.getBalance();
            int cashMoneyInt = (int) cashMoney;
            String cashMoneyStr = cashMoneyInt == cashMoney ? String.format(moneyFormat, cashMoneyInt) : String.format(moneyFormat, cashMoney);
            SpannableString spannableString = new SpannableString(cashMoneyStr);
            // The first character of the formatted amount gets the unit style, and the rest gets
            // the amount style.
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.vip_cad_cash_unit_style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.vip_cad_cash_style), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.cardBalance.setText(spannableString);
        }
        holder.storeName.setText(storeName);
        //不显示充值入口
        holder.cardRecharge.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind, so a recycled flag reports the card at
        // the position bound last.
        holder.txtPayChooseCardFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCardFlagListener.useCardFlag(cardListBeans.get(position),position);

            }
        });
        return convertView;
    }
    public void setUseCardFlagListenen(UseCardFlagListener useCardFlagListenen) {
        this.useCardFlagListener = useCardFlagListenen;
    }
    public interface UseCardFlagListener {
        void useCardFlag(GeneralPayBean.CardListBean cardListBean, int position);
    }

    class ViewHolder {

        @BindView(R.id.store_icon)
        ImageView storeIcon;

        @BindView(R.id.card_name)
        TextView cardName;

        @BindView(R.id.txt_pay_choose_card_flag)
        TextView txtPayChooseCardFlag;

        @BindView(R.id.txt_store_name)
        TextView storeName;

        @BindView(R.id.card_balance)
        TextView cardBalance;

        @BindView(R.id.card_recharge)
        TextView cardRecharge;

        @BindView(R.id.myvipcard_bg)
        RelativeLayout myvipcardBg;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
