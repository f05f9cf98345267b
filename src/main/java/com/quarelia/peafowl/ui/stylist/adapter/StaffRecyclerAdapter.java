/*
 * Shows a paged list of ChooseStylistBean entries in a RecyclerView with a load-more footer. It
 * builds on LoadMoreRecyclerAdapter, using that class's list, inflater, context, footer status and
 * item-click listener. Binding either fills an item row from its bean, with text fallbacks and a
 * styled price, or passes the footer its current status. Row taps go to the inherited item-click
 * listener, while each row's reserve button reports its bean to the listener set through
 * setSubItemClickListener.
 */
package com.quarelia.peafowl.ui.stylist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.util.ArrayList;

public class StaffRecyclerAdapter extends LoadMoreRecyclerAdapter<ChooseStylistBean> {

    /**
     * Pixel size of the x42 dimension, read once in the constructor and applied to the price
     * suffix.
     */
    private int fontSize;
    /**
     * Read when the reserve button is clicked, not when the row is bound, so a listener set later
     * still reaches rows already shown.
     */
    SubItemClickListener subItemClickListener;

    public StaffRecyclerAdapter(Context context, ArrayList
            <ChooseStylistBean> list) {
        super(context, list);
        fontSize = context.getResources().getDimensionPixelSize(R.dimen.x42);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // 0: 员工item, 1: 加载更多footer
        if (viewType == 0) {
            // Inflated against parent for its layout params but not attached, since RecyclerView
            // attaches the holder's view itself.
            View view = mInflater.inflate(R.layout.item_reserve_choose_staff, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            viewHolder = new FootViewHolder(view);
        }
        return viewHolder;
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
     * 给item赋值
     */
    private void setItemView(ItemViewHolder holder, int position) {
        ChooseStylistBean bean = mDatas.get(position);

        //头像
        ImageLoader2.loadSmallBordered(bean.getStaffPhoto(), mContext,
                holder.mImgStaffIcon, R.drawable.staff_default_icon, R.color.c6, R.dimen.y15);

        //员工名
        String nickName = (TextUtils.isEmpty(bean.getNickName()) || "null".equals(bean.getNickName())) ? ((TextUtils.isEmpty(bean.getStaffName()) || "null".equals(bean.getStaffName())) ? mContext.getResources().getString(R.string.beauty_show_customer_anonymous) : bean.getStaffName()) : bean.getNickName();
        // Percent-escapes in the chosen name are decoded, so "A%20B" displays as "A B". The name
        // itself falls back from nickname to staff name to the anonymous label, treating empty
        // text or the literal "null" as missing.
        nickName = Uri.decode(nickName);
        holder.mTxtStaffName.setText(nickName);

        //职位
        holder.mTxtStaffPosition.setText(bean.getPositionName());

        //人气值
        String popCount = bean.getPopCount();
        // Missing popularity reads as 0, so the row shows the pop_count label followed by 0.
        if (TextUtils.isEmpty(popCount) || "null".equals(popCount)) {
            popCount = "0";
        }
        // 距离
        String distance = bean.getDistance();
        // Both branches set text and visibility because holders are recycled and would otherwise
        // keep the previous row's distance. For example, "1.2km" shows as "(1.2km)".
        if (distance != null && !distance.equals("")) {
            holder.mTxtStaffDistance.setVisibility(View.VISIBLE);
            holder.mTxtStaffDistance.setText("(" + distance + ")");
        } else {
            holder.mTxtStaffDistance.setVisibility(View.GONE);
            holder.mTxtStaffDistance.setText("");
        }
        holder.mTxtPopCount.setText(mContext.getResources().getString(R.string.pop_count) + popCount);

        //所属店铺
        holder.mTxtStaffWorkStore.setText(bean.getStoreName());

        //立即预约
        holder.mTxtReserveNow.setOnClickListener(new ReserveClickListener(bean));

        //设置发型师、造型师价格
        String servicePrice = bean.getServicePrice();
        // An empty price hides the block; other text is parsed as a float, and non-numeric text
        // is treated as zero.
        if (TextUtils.isEmpty(servicePrice)) {
            holder.mLLStartPrice.setVisibility(View.GONE);
            holder.mStaffPriceText.setText("");
        } else {
            // Only a positive price is shown: "88" shows, while "0", "-5" or "abc" (parsed as 0)
            // hide the block.
            if (parsePrice(servicePrice) > 0) {
                holder.mLLStartPrice.setVisibility(View.VISIBLE);
                setArtisanPrice(holder.mStaffPriceText, bean.getTypeBaseId(), servicePrice);
            } else {
                holder.mLLStartPrice.setVisibility(View.GONE);
                holder.mStaffPriceText.setText("");
            }
        }
    }

    /**
     * Text that Float cannot parse, such as "abc", yields 0 instead of an exception. Here it is
     * called only with non-empty text.
     */
    public static float parsePrice(String price) {
        try {
            return Float.valueOf(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 设置员工价格
     */
    private void setArtisanPrice(TextView priceText, String typeId, String price) {
        StringBuffer bufferPrice = new StringBuffer();

        if (AppConstant.ARTISAN_TYPE_STYLIST.value.equals(typeId)) {
            bufferPrice.append(price);
            bufferPrice.append("/洗剪吹");
        } else {
            bufferPrice.append(price);
            bufferPrice.append("起");
        }
        SpannableString strPrice = new SpannableString(bufferPrice.toString());
        // The spans start at price.length(), so only the suffix is resized and set to normal
        // style. For example, "88" with the stylist suffix gives text of length 6, with both spans
        // covering 2 to 6.
        strPrice.setSpan(new AbsoluteSizeSpan(fontSize), price.length(), bufferPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strPrice.setSpan(new StyleSpan(Typeface.NORMAL), price.length(), bufferPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceText.setText(strPrice);
    }


    /**
     * 立即预约监听类
     */
    class ReserveClickListener implements View.OnClickListener {
        private ChooseStylistBean bean;

        ReserveClickListener(ChooseStylistBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Only the reserve button gets this listener, so this id check matches only that
            // button.
            switch (v.getId()) {
                case R.id.txt_reserve_now:
                    if (subItemClickListener != null)
                        subItemClickListener.reverseClick(bean);
                    break;
            }
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtStaffName;
        private TextView mStaffPriceText;
        private TextView mTxtStaffPosition;
        private ImageView mImgStaffIcon;
        private TextView mTxtPopCount;
        private TextView mTxtStaffWorkStore;
        private TextView mTxtStaffDistance;
        private TextView mTxtReserveNow;
        private LinearLayout mLLStartPrice;

        ItemViewHolder(View itemView) {
            super(itemView);
            //item点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the holder's position is
                    // unknown, such as during removal or before a pending layout, and such clicks
                    // are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            mImgStaffIcon = (ImageView) itemView.findViewById(R.id.img_staff_icon);
            mTxtStaffName = (TextView) itemView.findViewById(R.id.txt_staff_name);
            mStaffPriceText = (TextView) itemView.findViewById(R.id.txt_staff_price);
            mTxtStaffPosition = (TextView) itemView.findViewById(R.id.txt_staff_position);
            mTxtPopCount = (TextView) itemView.findViewById(R.id.pop_count);
            mTxtStaffDistance = (TextView) itemView.findViewById(R.id.txt_staff_distance);
            mTxtStaffWorkStore = (TextView) itemView.findViewById(R.id.txt_staff_work_store);
            mTxtReserveNow = (TextView) itemView.findViewById(R.id.txt_reserve_now);
            mLLStartPrice = (LinearLayout) itemView.findViewById(R.id.ll_start_price);

        }
    }


    /**
     * 监听立即预约点击
     */
    public interface SubItemClickListener {
        void reverseClick(ChooseStylistBean bean);
    }

    /**
     * Passing null turns reserve clicks into no-ops, because the click handler checks for null.
     */
    public void setSubItemClickListener(SubItemClickListener subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }


}
