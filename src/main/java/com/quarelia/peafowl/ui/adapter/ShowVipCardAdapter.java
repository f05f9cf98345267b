/*
 * Lists vip and savings cards in one of two modes chosen by the type string. "vip" shows
 * VipCardBean cards with store names and recharge buttons, and a type containing "payVip" shows
 * GeneralPayBean cards for payment with a choose flag. getCount, getItem and getView share that
 * test, so the mode picks the backing list. getView recycles rows through a holder, tints each by
 * position modulo four, and styles balances with text-appearance spans, using units of 万 for large
 * ones. Taps go to the recharge or card-use listener.
 */
package com.quarelia.peafowl.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardRechargeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 显示会员卡、储蓄卡列表
 */
public class ShowVipCardAdapter extends BaseAdapter {
    private ArrayList<VipCardBean> vipCards;
    private ArrayList<GeneralPayBean.CardListBean> payCards;
    /**
     * In pay mode the text after the first space must parse as an int; "payVip 0" marks the first
     * row, and anything else makes getView throw.
     */
    private String type ; //vip 会员卡列表；"payVip <选中位置>" 支付选卡

    /**
     * Read once from the money_format string. The first character of each formatted balance gets
     * the cash-unit style.
     */
    private String balanceFormat;
    private Context context;
    private LayoutInflater inflater;
    private CardRechargeListener rechargeListener;
    private OnCardUseListener useListener;


    public ShowVipCardAdapter(Context context,
                               String type,
                              ArrayList<VipCardBean> vipCards ,
                              ArrayList<GeneralPayBean.CardListBean> payCards) {
        this.context = context;
        this.type = type;
        this.vipCards = vipCards;
        this.payCards = payCards;
        inflater = LayoutInflater.from(context);
        balanceFormat = context.getString(R.string.money_format);
    }

    public interface OnCardUseListener{
        void onCardUse(GeneralPayBean.CardListBean cardBean, int position);
    }

    @Override
    public int getCount() {
        // A null type throws in contains after failing the equals test. Any other unmatched string
        // gives an empty list.
        if ("vip".equals(type)){
            return vipCards.size();
        }else if(type.contains("payVip")){
            return payCards.size();
        }
        return  0;
    }

    @Override
    public Object getItem(int position) {
        if ("vip".equals(type)){
            return vipCards.get(position);
        }else if(type.contains("payVip")){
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
        // Recycled rows keep their earlier state, so each branch resets the visibility, text and
        // listeners it uses.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.usercenter_myvipcard_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Backgrounds repeat every four rows: position 6 gives 6 % 4 = 2, the yellow one.
        if (position % 4 == 0) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_blue);
        }else if(position % 4 == 1 ) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_gray);
        }else if(position % 4 == 2 ){
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_yellow);
        }else {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_green);
        }

        if ("vip".equals(type)){

            // List mode never shows the pay choose flag.
            holder.txtPayChooseCardFlag.setVisibility(View.GONE);
            final VipCardBean card = vipCards.get(position);

            String icon = card.getIcon();//图标
            String vipCardName = card.getVipCardName();
            double balance = card.getBalance();//卡余额
            String storeName = card.getName(); //门店名称

            String formatStr = icon;
            ImageLoader2.loadSmallBordered(formatStr,context,holder.storeIcon,
                    R.drawable.common_img_category_default,
                    R.color.salon_listitem_img_logoborder,
                    R.dimen.x8);
            holder.cardName.setText(vipCardName);
            // Digits are counted on the int-cast balance, minus sign included. For example,
            // 123456.0 gives "123456", which has six digits, so it shows 123456 / 10000 = 12.3456,
            // rounded by "#.##" to "12.35" and followed by 万.
            if (("" + (int) balance).length() > 4) {//整数部分超过4位时以万为单位显示
                DecimalFormat dfs=new DecimalFormat("#.##");//保留小数点后两位
                String format00 = dfs.format(card.getBalance() / 10000);

                // The scaled value is passed to the format as a string, while the small-balance
                // branch passes the double itself.
                String format01 = String.format(balanceFormat,format00);
                SpannableString architectureUrl = new SpannableString(format01+"万");
                TextAppearanceSpan span = new TextAppearanceSpan(context,R.style.vip_cad_cash_unit_style);
                TextAppearanceSpan span01 = new TextAppearanceSpan(context,R.style.vip_cad_wan_style);
                architectureUrl.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这句代码是控制指定位置的文字 上面代码的意思是 对字符串abc从0,也就是a开始到1结束,就是控制a的文字效果
                // Styles only the trailing 万, the last character, with the wan style.
                architectureUrl.setSpan(span01,architectureUrl.length()-1
                        ,architectureUrl.length()
                        ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                holder.cardBalance.setText(architectureUrl);

            }else {
                // A balance with four or fewer integer digits, such as 2500.5, is formatted
                // directly from the double and gets only the leading-character style.
                String format01 = String.format(balanceFormat,balance);
                SpannableString architectureUrl = new SpannableString(format01);
                TextAppearanceSpan span = new TextAppearanceSpan(context,R.style.vip_cad_cash_unit_style);
                architectureUrl.setSpan(span
                        , 0
                        , 1
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这句代码是控制指定位置的文字 上面代码的意思是 对字符串abc从0,也就是a开始到1结束,就是控制a的文字效果

                holder.cardBalance.setText(architectureUrl);
            }
            holder.storeName.setText(storeName);
            // Only a chargeFlag of exactly the string "0" shows the recharge label; null or any
            // other value hides it.
            if ("0".equals(card.getChargeFlag())) {
                //能否被充值，0表示能
                holder.cardRecharge.setVisibility(View.VISIBLE);
                // Replaced on every bind so a reused row reports its own card. The second argument
                // is the colour index position % 4, and rechargeListener must already be set.
                holder.cardRecharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowVipCardAdapter.this.rechargeListener.cardRechargeFlag(card,position % 4);
                    }
                });
            } else {
                holder.cardRecharge.setVisibility(View.GONE);
            }

        }else if( type.contains("payVip")){
            String[] split = type.split(" ");
            // Parses the chosen index from type. The row at that position shows the chosen icon
            // with empty text; every other row shows the white "use" label.
            int choosedCardNum = Integer.parseInt(split[1]);
            holder.txtPayChooseCardFlag.setVisibility(View.VISIBLE);
            if (choosedCardNum == position){
                holder.txtPayChooseCardFlag.setText("");
                holder.txtPayChooseCardFlag.setBackgroundResource(R.drawable.pay_vip_card_choosed_icon);
            }else {
                holder.txtPayChooseCardFlag.setBackgroundResource(R.drawable.white_radius_shape);
                holder.txtPayChooseCardFlag.setText(context.getString(R.string.use));
                holder.txtPayChooseCardFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.y13));
                holder.txtPayChooseCardFlag.setTextColor(context.getResources().getColor(R.color.white));
            }
            final GeneralPayBean.CardListBean card = payCards.get(position);
            String icon = card.getIcon();//图标
            String vipCardName = card.getVipCardName();
            double balance = card.getBalance();//卡余额
            String storeName = card.getStoreName(); //门店名称
            // Card type is compared in string form with the savings constant; only savings cards
            // show a money balance.
            String cardType = String.valueOf(card.getCardType());
            String formatStr = icon;
            ImageLoader2.loadSmallBordered(formatStr,context,holder.storeIcon,
                    R.drawable.common_img_default_salon,
                    R.color.salon_listitem_img_logoborder,
                    R.dimen.x8);
            holder.cardName.setText(vipCardName);
            if (cardType.equals(AppConstant.CARD_TYPE_SAVINGS.value)) {
                if (("" + (int) balance).length() > 4) {//整数部分超过4位时以万为单位显示
                    DecimalFormat dfs=new DecimalFormat("#.##");//保留小数点后两位
                    String format00 = dfs.format(card.getBalance() / 10000);
                    String format01 = String.format(balanceFormat,format00);

                    SpannableString architectureUrl = new SpannableString(format01+"万");
                    TextAppearanceSpan span = new TextAppearanceSpan(context,R.style.vip_cad_cash_unit_style);
                    // A savings balance of ten thousand or more gets three spans: unit style on
                    // the first character, cash style up to the last, and wan style on the
                    // trailing 万.
                    TextAppearanceSpan span01 = new TextAppearanceSpan(context,R.style.vip_cad_cash_style);
                    TextAppearanceSpan span02 = new TextAppearanceSpan(context,R.style.vip_cad_wan_style);

                    architectureUrl.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这句代码是控制指定位置的文字 上面代码的意思是 对字符串abc从0,也就是a开始到1结束,就是控制a的文字效果
                    architectureUrl.setSpan(span01
                            ,1
                            ,architectureUrl.length()-1
                            ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    architectureUrl.setSpan(span02,architectureUrl.length()-1
                            ,architectureUrl.length()
                            ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    holder.cardBalance.setText(architectureUrl);
                }else {
                    String format01 = String.format(balanceFormat,balance);
                    SpannableString architectureUrl = new SpannableString(format01);
                    TextAppearanceSpan span = new TextAppearanceSpan(context,R.style.vip_cad_cash_unit_style);
                    TextAppearanceSpan span01 = new TextAppearanceSpan(context,R.style.vip_cad_cash_style);
                    architectureUrl.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//这句代码是控制指定位置的文字 上面代码的意思是 对字符串abc从0,也就是a开始到1结束,就是控制a的文字效果
                    // The cash style runs from index 1 to the end because no 万 suffix follows.
                    architectureUrl.setSpan(span01
                            ,1
                            ,architectureUrl.length()
                            ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.cardBalance.setText(architectureUrl);
                }
            } else{
                // Other card types show the raw double with 次 appended, so 5.0 becomes "5.0次".
                holder.cardBalance.setText(balance+"次");
            }
            holder.storeName.setText(storeName);
            // Recharge is never offered in pay mode.
            holder.cardRecharge.setVisibility(View.GONE);
            // The handler re-reads payCards at tap time and passes the card and its position to
            // useListener, which setRechargeListener must have set.
            holder.txtPayChooseCardFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowVipCardAdapter.this.useListener.onCardUse(payCards.get(position), position);
                }
            });
        }
        return convertView;
    }

    /**
     * Stores the OnCardUseListener that pay-mode rows notify when their choose flag is tapped.
     */
    public void setRechargeListener(OnCardUseListener useListener) {
        this.useListener = useListener;
    }


    /**
     * Holds the seven row views, bound once per inflated row so that later binds of the same view
     * skip the lookups.
     */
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores the listener that list-mode rows call with the card and its colour index;
     * rechargeable rows need it set before a tap.
     */
    public void setCardRechargeListener(CardRechargeListener cardRechargeListener) {
        rechargeListener = cardRechargeListener;
    }
}
