/*
 * Binds a paged list of member cards into RecyclerView rows, plus a load-more footer from
 * LoadMoreRecyclerAdapter. onCreateViewHolder inflates a card row for view type 0 or a footer for
 * view type 1. onBindViewHolder then dispatches by holder class: card rows go through setItemView,
 * and footers get the shared loadMoreStatus. Recharge taps go to a CardRechargeListener that must
 * be set through setCardRechargeListener before a rechargeable row is tapped. Row taps go to the
 * superclass's onItemClickListener.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 * 文件描述：适用于会卡列表的Adapter
 */

public class VipCardRecylerAdapter extends LoadMoreRecyclerAdapter<VipCardBean> {

    /**
     * Receives recharge requests for cards whose base status is "0". It stays null until
     * setCardRechargeListener is called.
     */
    private CardRechargeListener cardRechargeListener;
    /**
     * Format string read once from R.string.money_format in the constructor and reused for every
     * balance.
     */
    private String moneyFormat;
    /**
     * Kept alongside the superclass's mContext and used to build the recharge-ended dialog and
     * read its button colour.
     */
    private Context context;


    public VipCardRecylerAdapter(Context context, List<VipCardBean> datas) {
        super(context, datas);
        moneyFormat = context.getString(R.string.money_format);
        this.context = context;
    }

    /**
     * Dispatches by holder class rather than by view type. Any holder that is neither an
     * ItemViewHolder nor a FootViewHolder is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0: 会卡条目, 1: 加载更多底部
        if (viewType == 0) {
            View itemView = mInflater.inflate(R.layout.usercenter_myvipcard_detail, parent, false);
            holder = new ItemViewHolder(itemView);

        } else if (viewType == 1) {
            View footView = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(footView);
            // The whole footer view is the click target. loadMoreStatus is read from the shared
            // field at the moment of the tap, not captured when the footer is created.
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 加载状态为3时点击底部跳转卡商列表
                    if (loadMoreStatus == 3) {
                        mContext.startActivity(new Intent(mContext, CardStoreListActivity.class));
                    }
                }
            });

        }
        // Stays null for any view type other than 0 or 1.
        return holder;

    }

    /**
     * Fills one card row from mDatas at the given position. Rows are recycled, so every view whose
     * state varies is set on both branches: the background, the balance visibility and the
     * recharge visibility. Otherwise a previously bound card's state would carry over.
     */
    private void setItemView(final ItemViewHolder holder, final int position) {
        //设置背景图片  4种样式
        if ((position % 4) == 0) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_1);
        } else if ((position % 4) == 1) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_2);
        } else if ((position % 4) == 2) {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_3);
        } else {
            holder.myvipcardBg.setBackgroundResource(R.drawable.myvipcard_bg_4);
        }

        // The pay-choose flag is always hidden in this list.
        holder.txtPayChooseCardFlag.setVisibility(View.GONE);
        final VipCardBean cb = mDatas.get(position);

        String storeIconStr = cb.getIcon();
        String cardNameStr = cb.getVipCardName();
        //会卡的门店名
        String storeNameStr = cb.getName();

        ImageLoader2.loadSmallBordered(storeIconStr, mContext, holder.storeIcon, R.drawable.common_img_category_default, R.color.c6, R.dimen.x8);
        holder.cardName.setText(cardNameStr);
        //计次卡ConsumeMode 为1，不显示余额
        if (1 == cb.getConsumeMode()) {
            holder.cardBalance.setVisibility(View.GONE);
        } else {
            holder.cardBalance.setVisibility(View.VISIBLE);
            // Whole balances are formatted as an int and others as the balance itself. For 120.0
            // the cast gives 120, which equals the balance, so the int branch is taken. For 99.5
            // the cast gives 99, which differs, so 99.5 is formatted.
            int moneyInt = (int) cb.getBalance();
            String moneyNum = (moneyInt == cb.getBalance()
                    ? String.format(moneyFormat, moneyInt) : String.format(moneyFormat, cb.getBalance()));

            SpannableString spanString = new SpannableString(moneyNum);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, R.style.vip_cad_cash_unit_style);
            // Styles only the first character of the formatted text with vip_cad_cash_unit_style.
            // The format must therefore yield at least one character.
            spanString.setSpan(textAppearanceSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.cardBalance.setText(spanString);
        }

        holder.storeName.setText(storeNameStr);

        // Captured as final locals so the click listener acts on the flags of the card bound at
        // this moment.
        final String chargeFlag = cb.getChargeFlag();
        final String baseStatus = cb.getBaseStatus();
        // Only a chargeFlag of "0" shows the recharge button, and only this branch attaches a
        // click listener to it.
        if ("0".equals(chargeFlag)) {
            holder.cardRecharge.setVisibility(View.VISIBLE);
            holder.cardRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a base status of "0", the card and its background index go to
                    // cardRechargeListener. Otherwise a single-button dialog in colour c4 says the
                    // card's recharge campaign has ended, and its button only dismisses it.
                    if ("0".equals(baseStatus)) {
                        cardRechargeListener.cardRechargeFlag(cb, position % 4);
                    } else {
                        int colorRed = context.getResources().getColor(R.color.c4);
                        new CommonDialog.Builder(context)
                                .setOneAction("我知道了", colorRed)
                                .setMessage("抱歉,此卡充值活动已经结束,详情请向门店咨询!")
                                .setOneActionListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create().show();
                    }
                }
            });
        } else {
            holder.cardRecharge.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the row's child views once per inflated row and makes the whole row the item click
     * target.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView storeIcon;
        TextView cardName;
        TextView txtPayChooseCardFlag;
        TextView storeName;
        TextView cardBalance;
        TextView cardRecharge;
        RelativeLayout myvipcardBg;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time rather than captured at bind time.
                    // NO_POSITION (for example while the item is being removed) is skipped, so
                    // onItemClickListener never receives -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });

            storeIcon = (ImageView) itemView.findViewById(R.id.store_icon);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
            txtPayChooseCardFlag = (TextView) itemView.findViewById(R.id.txt_pay_choose_card_flag);
            storeName = (TextView) itemView.findViewById(R.id.txt_store_name);
            cardBalance = (TextView) itemView.findViewById(R.id.card_balance);
            cardRecharge = (TextView) itemView.findViewById(R.id.card_recharge);
            myvipcardBg = (RelativeLayout) itemView.findViewById(R.id.myvipcard_bg);
        }
    }

    /**
     * Must be called before a row whose chargeFlag and baseStatus are both "0" is tapped, because
     * that tap calls this listener directly.
     */
    public void setCardRechargeListener(CardRechargeListener cardRechargeListener) {
        this.cardRechargeListener = cardRechargeListener;
    }

}
