/*
 * Lists stores, each with its image, name and distance, and adds a nested list of that store's
 * cards. The card rows are inflated by hand into a LinearLayout. Each bind clears that frame and
 * rebuilds it. The store shows either its first two cards or all of them, depending on the
 * showMore flag kept on the CardStore object, so the expanded state comes back after a row is
 * recycled. A tap on the toggle row flips that flag and changes the frame in place. A tap on a
 * card opens CardInfoDetailActivity with that card's ids.
 */
package com.quarelia.peafowl.ui.vipcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.vipcard.CardStore;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.vipcard.CardInfoDetailActivity;

import java.util.List;

public class CardStoreAdapter extends LoadMoreRecyclerAdapter<CardStore> {
    private static final String TAG = "CardStoreAdapter";
    private Context context;
    private LayoutInflater mInflater;
    private String moneyFormat;
    private int fontSize;

    public CardStoreAdapter(Context context, List<CardStore> mDatas) {
        super(context, mDatas);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        moneyFormat = context.getString(R.string.money_format);
        // getDimension returns a size in pixels as a float, and the cast drops the fraction. The
        // result sizes the first characters of each card's amount text.
        fontSize = (int) context.getResources().getDimension(R.dimen.x36);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 0 gives a store row and 1 the load-more footer; any other type returns a null
        // holder.
        if (viewType == 0) {
            View itemView = mInflater.inflate(R.layout.item_card_store_list_lay, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    /**
     * 设置布局内容
     */
    private void setItemView(final ItemViewHolder holder, int position) {
        // Declared final because the toggle listener captures it and reads or writes its showMore
        // flag later, when the row is tapped.
        final CardStore store = mDatas.get(position);
        ImageLoader2.loadSmall(store.getStoreImage(), context, holder.storeMainImage,R.drawable.common_img_default_salon);
        holder.storeName.setText(store.getStoreName());
        holder.storeDistance.setText(store.getDistance());

        final List<CardStore.CardlistBean> cardList = store.getCardlist();
        // Every bind starts from an empty frame, so a recycled holder drops the previous
        // store's cards.
        holder.cardFrame.removeAllViews();
        // When a store has no card list, or the list is empty, both the toggle row and the card
        // frame are hidden.
        if (cardList == null ||(cardList != null&&cardList.size() == 0)){
            holder.cardFrame.removeAllViews();
            holder.showMoreFrame.setVisibility(View.GONE);
            holder.cardFrame.setVisibility(View.GONE);
        }else{
            // The label counts the cards beyond the first two, so 5 cards gives 3. With one or two
            // cards the text is still set, but the toggle row is hidden further down.
            holder.cardNum.setText("展开其他" + (cardList.size() - 2) + "张卡");
            holder.showMoreFrame.setVisibility(View.VISIBLE);
            holder.cardFrame.setVisibility(View.VISIBLE);
            // To expand, the listener adds cards from index 2 to the end onto the two already
            // shown. To collapse, it clears the frame and rebuilds cards 0 and 1. The flag is set
            // after each change, so the next tap takes the other branch. The listener works on the
            // captured holder and store, so it assumes the holder still shows this store when it
            // is tapped.
            holder.showMoreFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!store.isShowMore()) {
                        holder.cardNum.setText("隐藏其他" + (cardList.size() - 2) + "张卡");
                        creatCardList(cardList, 2, cardList.size(), holder.cardFrame);
                        store.setShowMore(true);
                    } else {
                        holder.cardNum.setText("展开其他" + (cardList.size() - 2) + "张卡");
                        holder.cardFrame.removeAllViews();
                        creatCardList(cardList, 0, 2, holder.cardFrame);
                        store.setShowMore(false);
                    }
                }
            });
            // With more than two cards, an expanded store builds every card from index 0 and shows
            // the hide label. A collapsed store builds only the first two and keeps the expand
            // label set above.
            if (cardList.size() > 2) {
                if (holder.cardFrame.getChildCount() == 0) {
                    if (store.isShowMore()) {
                        holder.cardNum.setText("隐藏其他" + (cardList.size() - 2) + "张卡");
                        creatCardList(cardList, 0, cardList.size(), holder.cardFrame);
                    } else {
                        creatCardList(cardList, 0, 2, holder.cardFrame);
                    }
                }
            } else if (cardList.size() <= 2&&cardList.size()>0) {
                if (holder.cardFrame.getChildCount() == 0) {
                    creatCardList(cardList, 0, cardList.size(), holder.cardFrame);
                }
                holder.showMoreFrame.setVisibility(View.GONE);
            }else{
                holder.cardFrame.removeAllViews();
                holder.showMoreFrame.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Adds card views to cardFrame, starting at index start. It returns right after adding index
     * maxNum - 1, so with 5 cards, start 0 and maxNum 2 add indices 0 and 1. The stop check only
     * fires when i reaches maxNum - 1. If maxNum is not greater than start, the loop runs to the
     * end of the list.
     */
    private void creatCardList(List<CardStore.CardlistBean> cardList, int start, int maxNum, LinearLayout cardFrame) {
        for (int i = start; i < cardList.size(); i++) {
            // The view is inflated with no parent, so root layout attributes in the item layout
            // are not resolved against cardFrame when addView attaches it.
            final View cardItemView = mInflater.inflate(R.layout.item_storecard_lay, null);

            TextView tvCardBlance = (TextView) cardItemView.findViewById(R.id.tv_crad_blance);
            TextView tvCardName = (TextView) cardItemView.findViewById(R.id.tv_card_name);
            TextView cardSaleCount = (TextView) cardItemView.findViewById(R.id.card_sale_count);
            final CardStore.CardlistBean cardBean = cardList.get(i);
            // The click starts the detail activity through the adapter's context. companyId,
            // storeId and the product id go in as strings, and the card type is passed unchanged.
            cardItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String companyId = String.valueOf(cardBean.getCompanyId());
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("type",cardBean.getCardType());
                    String storeId = String.valueOf(cardBean.getStoreId());
                    intent.putExtra("storeId", storeId);
                    String productCardId = String.valueOf(cardBean.getProductId());
                    intent.putExtra("productCardId", productCardId);
                    intent.setClass(context,CardInfoDetailActivity.class);
                    context.startActivity(intent);
                }
            });
            // A space is put in front of initMoney before it is formatted. The absolute size span
            // then covers the first two characters of the result, which means the text must be at
            // least two characters long.
            String money= String.format(moneyFormat," "+cardBean.getInitMoney());
            SpannableString ss = new SpannableString(money);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize);
            ss.setSpan(ass, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCardBlance.setText(ss);
            tvCardName.setText(cardBean.getCardName());
            cardSaleCount.setText("已售" + cardBean.getProductCount());
            cardFrame.addView(cardItemView);
            if (i == maxNum - 1) {
                return;
            }
        }
    }

    /**
     * 普通布局的ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView storeMainImage;
        TextView storeName;
        TextView storeDistance;
        LinearLayout cardFrame;
        TextView cardNum;
        ImageView arraw;
        RelativeLayout showMoreFrame;

        /**
         * Looks up the row's views once, when the holder is created. cardFrame and showMoreFrame
         * are the two that setItemView rebuilds and shows or hides on each bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            storeMainImage = (ImageView) itemView.findViewById(R.id.img_store_main_image);
            storeName = (TextView) itemView.findViewById(R.id.tv_store_name);
            storeDistance = (TextView) itemView.findViewById(R.id.tv_store_distance);
            cardFrame = (LinearLayout) itemView.findViewById(R.id.card_frame);
            cardNum = (TextView) itemView.findViewById(R.id.tv_card_num);
            arraw = (ImageView) itemView.findViewById(R.id.show_and_hidden_arraw);
            showMoreFrame = (RelativeLayout) itemView.findViewById(R.id.show_more_frame);
        }
    }

}
