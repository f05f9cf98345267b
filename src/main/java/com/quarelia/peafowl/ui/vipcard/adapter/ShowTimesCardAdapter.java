/*
 * Lists the user's times cards in a ListView for payment. getView sets a row background that
 * cycles through four drawables, marks the row at mSelectedPos as chosen, and fills the count line
 * with either a validity date or the remaining times, depending on the consume mode. A tap on a
 * row's use flag calls the listener with that card and its position. mSelectedPos is fixed in the
 * constructor and is never changed in this class.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;

import java.util.ArrayList;

/**
 *
 *  我的次卡Adapter
 *
 */

public class ShowTimesCardAdapter extends BaseAdapter {

    /**
     * Must be set with setUseTimesCardFlagListener before any flag is tapped, because onClick
     * calls it without a null check.
     */
    private UseTimesCardFlagListener useTimesCardFlagListener;
    private Context context;

    /**
     * The row at this index is drawn as chosen. The match is an equality test, so a value outside
     * 0 to getCount() - 1 leaves every row unchosen.
     */
    private int mSelectedPos;
    private ArrayList<TimesPayBean.CardListBean> beans;
    private LayoutInflater inflater;

    private String timeBalanceFormat;

    public ShowTimesCardAdapter(Context context, int mSelectedPos, ArrayList<TimesPayBean.CardListBean> beans) {
        this.context = context;
        this.mSelectedPos = mSelectedPos;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
        timeBalanceFormat = context.getString(R.string.times_card_balance);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vip_count_card_lst_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background follows position modulo 4. For example, position 5 gets time_card_bg_2
        // and position 7 gets time_card_bg_4.
        if (position % 4 == 0) {
            holder.rlCountCardMainLayout
                    .setBackgroundResource(R.drawable.time_card_bg_1);
        } else if (position % 4 == 1) {
            holder.rlCountCardMainLayout
                    .setBackgroundResource(R.drawable.time_card_bg_2);
        } else if (position % 4 == 2) {
            holder.rlCountCardMainLayout
                    .setBackgroundResource(R.drawable.time_card_bg_3);
        } else {
            holder.rlCountCardMainLayout
                    .setBackgroundResource(R.drawable.time_card_bg_4);
        }

        // These are set again on every bind, so a recycled row never keeps the visibility it had
        // for another card.
        holder.txtUseTimesCardFlag.setVisibility(View.VISIBLE);
        holder.txtCardRecharge.setVisibility(View.GONE);

        // The chosen row clears its text and shows the chosen icon. Every other row gets the use
        // text with its own color, pixel size and outlined background.
        if (mSelectedPos == position) {
            holder.txtUseTimesCardFlag.setText("");
            holder.txtUseTimesCardFlag.setBackgroundResource(R.drawable.pay_times_card_choosed_icon);
        } else {
            holder.txtUseTimesCardFlag.setText(context.getString(R.string.use_txt));
            holder.txtUseTimesCardFlag.setTextColor(context.getResources().getColor(R.color.c9));
            holder.txtUseTimesCardFlag.setTextSize(0, context.getResources().getDimension(R.dimen.y13));
            holder.txtUseTimesCardFlag.setBackgroundResource(R.drawable.c10_stroke_shape);
        }

        TimesPayBean.CardListBean countCardBean = beans.get(position);
        String cardBrandIcon = countCardBean.getIcon();
        String vipCardName = countCardBean.getVipCardName();

        // Consume mode "2" shows a validity date in place of a count. "-1" gives a fixed
        // placeholder. Any other non-empty value keeps only the text before the first space. An
        // empty or null validity leaves the line blank.
        if("2".equals(countCardBean.getConsumeMode())){
            String dateTime = "";
            if("-1".equals(countCardBean.getValidity())){
                dateTime = "--年--月--日";
            }else if(!TextUtils.isEmpty(countCardBean.getValidity())){
                String[] dateTimeArray = countCardBean.getValidity().split(" ");
                dateTime = dateTimeArray[0];
            }

            holder.txtCountCardCount.setText(dateTime);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel value is used as it
            // is.
            holder.txtCountCardCount.setTextSize(0, context.getResources().getDimension(R.dimen.x58));
            holder.txtValidityTime.setVisibility(View.VISIBLE);
        }else{
            holder.txtValidityTime.setVisibility(View.GONE);
            //处理次数显示
            String timeCount = String.valueOf((int)countCardBean.getBalance());
            String text = String.format(timeBalanceFormat,timeCount);
            SpannableString ss = new SpannableString(text);
            int fontSize = (int) context.getResources().getDimension(R.dimen.x70);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize);
            // The larger size covers the count's characters on the assumption that they start at
            // index 2 of the formatted text, so "12" spans indices 2 to 4. If the formatted text
            // ends before that, setSpan throws IndexOutOfBoundsException.
            ss.setSpan(ass, 2, 2+timeCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtCountCardCount.setText(ss);
        }

        ImageLoader2.loadSmallBordered(cardBrandIcon, context, holder.imgCountCardBrand,R.drawable.common_img_default_salon,R.color.c6,R.dimen.x8);
        holder.txtCountCardName.setText(vipCardName);



        final int pos = position;

        // A new listener is attached on every bind, so it captures this row's position. It reads
        // beans at click time, so it gets whatever card is at that index then.
        holder.txtUseTimesCardFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useTimesCardFlagListener.useTimesCardFlag(beans.get(position), pos);

            }
        });

        return convertView;
    }

    /**
     * Replaces any earlier listener; only one can be set at a time.
     */
    public void setUseTimesCardFlagListener(UseTimesCardFlagListener onUseTimesCardFlagListener) {
        useTimesCardFlagListener = onUseTimesCardFlagListener;
    }

    //点击某张次卡的使用标记时回调
    public interface UseTimesCardFlagListener {

        /**
         * Gets the card from beans and the position of the row whose flag was tapped.
         */
        void useTimesCardFlag(TimesPayBean.CardListBean cardBean, int position);

    }



    //内部类ViewHolder
    static class ViewHolder {
        @BindView(R.id.img_count_card_brand)
        ImageView imgCountCardBrand;
        @BindView(R.id.txt_count_card_name)
        TextView txtCountCardName;
        @BindView(R.id.txt_count_card_count)
        TextView txtCountCardCount;
        @BindView(R.id.validity_time_txt)
        TextView txtValidityTime;
        @BindView(R.id.txt_use_times_card_flag)
        TextView txtUseTimesCardFlag;
        @BindView(R.id.card_recharge)
        TextView txtCardRecharge;
        @BindView(R.id.card_item_lay)
        LinearLayout rlCountCardMainLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }




}
