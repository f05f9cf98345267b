/*
 * Shows a paged RecyclerView of count cards on top of LoadMoreRecyclerAdapter, which supplies
 * mDatas, mInflater, mContext, loadMoreStatus and onItemClickListener. View type 0 is a card row
 * and type 1 is the load-more footer. Rows are filled in setItemView with a background cycled over
 * four drawables, the brand icon, the card and store names, and either a validity date or a
 * remaining count. When a card allows recharging, the recharge button either calls the
 * CardRechargeListener or shows a dialog. The footer opens CardStoreListActivity when tapped while
 * loadMoreStatus is 3.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.vipcard.CardStoreListActivity;
import com.quarelia.peafowl.ui.vipcard.contract.CardRechargeListener;

import java.util.List;

public class TimesCardRecylerAdapter extends LoadMoreRecyclerAdapter<VipCardBean> {
    private String timeBalanceFormat;
    private CardRechargeListener cardRechargeListener;
    private Context context;

    public TimesCardRecylerAdapter(Context context, List<VipCardBean> data) {
        super(context, data);
        // Format for the remaining count of a card. The span in setItemView depends on where the
        // number lands in the formatted text.
        this.timeBalanceFormat = context.getString(R.string.times_card_balance);
        this.context=context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are neither card rows nor footers are left unbound.
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than 0 or 1 leaves holder null.
        if (viewType == 0) {
            View itemView = mInflater.inflate(R.layout.vip_count_card_lst_item, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == 1) {
            View footView = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(footView);
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreStatus == 3) {
                        mContext.startActivity(new Intent(mContext, CardStoreListActivity.class));
                    }
                }
            });
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgCountCardBrand;
        private TextView txtCountCardName;
        private TextView txtCountCardCount;
        private TextView txtStoreName;
        private TextView txtUseTimesCardFlag;
        private TextView txtCardRecharge;
        private TextView txtValidityTime;
        private LinearLayout itemLay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Uses getAdapterPosition at tap time instead of a captured position, and ignores taps
            // on rows that are being removed or rebound (NO_POSITION).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });
            this.imgCountCardBrand = (ImageView) itemView.findViewById(R.id.img_count_card_brand);
            this.txtCountCardName = (TextView) itemView.findViewById(R.id.txt_count_card_name);
            this.txtCountCardCount = (TextView) itemView.findViewById(R.id.txt_count_card_count);
            this.txtStoreName = (TextView) itemView.findViewById(R.id.txt_store_name);
            this.txtUseTimesCardFlag = (TextView) itemView.findViewById(R.id.txt_use_times_card_flag);
            this.txtCardRecharge = (TextView) itemView.findViewById(R.id.card_recharge);
            this.txtValidityTime = (TextView) itemView.findViewById(R.id.validity_time_txt);
            this.itemLay = (LinearLayout) itemView.findViewById(R.id.card_item_lay);
        }
    }

    private void setItemView(ItemViewHolder itemViewHolder, int position) {
        // Same four-step cycle as the background. Position 6 gives 6 % 4 = 2, so time_card_bg_3.
        if (position % 4 == 0) {
            itemViewHolder.itemLay.setBackgroundResource(R.drawable.time_card_bg_1);
        } else if (position % 4 == 1) {
            itemViewHolder.itemLay.setBackgroundResource(R.drawable.time_card_bg_2);
        } else if (position % 4 == 2) {
            itemViewHolder.itemLay.setBackgroundResource(R.drawable.time_card_bg_3);
        } else {
            itemViewHolder.itemLay.setBackgroundResource(R.drawable.time_card_bg_4);
        }
        // Resets the flag and recharge visibility, because a recycled row may carry another card's
        // state. The recharge branch below decides the final visibility.
        itemViewHolder.txtUseTimesCardFlag.setVisibility(View.GONE);
        itemViewHolder.txtCardRecharge.setVisibility(View.VISIBLE);
        final VipCardBean vipCardBean = mDatas.get(position);
        ImageLoader2.loadSmallBordered(vipCardBean.getIcon(), mContext, itemViewHolder.imgCountCardBrand, R.drawable.common_img_category_default, R.color.c6, R.dimen.x10);
        itemViewHolder.txtCountCardName.setText(vipCardBean.getVipCardName());
        itemViewHolder.txtStoreName.setText(vipCardBean.getName());
        // Mode 2 shows a validity date instead of a count. A validity of "-1" shows the fixed
        // not-yet-effective text. Otherwise only the part before the first space is kept, so "A B"
        // shows "A". A null or empty validity leaves the text empty.
        if (2 == vipCardBean.getConsumeMode()) {
            String textValue="";
            String type=vipCardBean.getValidity();
            if ("-1".equals(type)){
                textValue="暂未生效";
            }else if (!TextUtils.isEmpty(type)){
                textValue=type.split(" ")[0];
            }
            itemViewHolder.txtCountCardCount.setText(textValue);
            itemViewHolder.txtCountCardCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x58));
            //显示有效时间
            itemViewHolder.txtValidityTime.setVisibility(View.VISIBLE);
        } else {
            //其他卡不显示有效期
            itemViewHolder.txtValidityTime.setVisibility(View.GONE);
            float textSize = mContext.getResources().getDimension(R.dimen.x48);
            itemViewHolder.txtCountCardCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The balance is truncated to a whole count, so 7.9 prints as "7".
            String balance = String.valueOf((int) vipCardBean.getBalance());
            String text = String.format(timeBalanceFormat, balance);
            SpannableString spannableString = new SpannableString(text);
            int unitValue = (int) mContext.getResources().getDimension(R.dimen.y70);
            // Enlarges the number itself. The span runs from index 2 to 2 plus the number's
            // length, so a balance of "15" covers characters 2 to 3, and the number is expected to
            // start at index 2 of the formatted text.
            spannableString.setSpan(new AbsoluteSizeSpan(unitValue), 2, balance.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemViewHolder.txtCountCardCount.setText(spannableString);
        }
        // Recharge is offered only when chargeFlag is "0". A null flag hides the button.
        final String chargeflag = vipCardBean.getChargeFlag();
        final String baseStatus = vipCardBean.getBaseStatus();
        if ("0".equals(chargeflag)) {
            itemViewHolder.txtCardRecharge.setVisibility(View.VISIBLE);
            itemViewHolder.txtCardRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click checks baseStatus, captured at bind time. Only "0" reaches the
                    // listener, and it passes position % 4 with the card, the same index that
                    // picked the background. Any other value shows a one-button dialog that just
                    // dismisses.
                    if ("0".equals(baseStatus)) {
                        cardRechargeListener.cardRechargeFlag(vipCardBean, position % 4);
                    } else {
                        int colorId = context.getResources().getColor(R.color.c4);
                        new CommonDialog.Builder(context).setOneAction("我知道了",colorId)
                                .setMessage("抱歉,此卡充值活动已经结束,详情请向门店咨询!").setOneActionListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                }
            });
        } else {
            itemViewHolder.txtCardRecharge.setVisibility(View.GONE);
        }
    }
    public void setCardRechargeListener(CardRechargeListener cardRechargeListener){
        this.cardRechargeListener=cardRechargeListener;
    }
}
