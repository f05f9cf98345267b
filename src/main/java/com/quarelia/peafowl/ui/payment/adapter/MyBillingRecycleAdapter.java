/*
 * Feeds a paged RecyclerView of the user's orders. View type 0 binds an order row, and type 1
 * binds a load-more footer whose status comes from the inherited loadMoreStatus. Each order row
 * shows the date, flow number, store and total, plus up to two buttons whose text, style and
 * visibility depend on the order status. Clicks go to an OnBtnClickListener that the host sets
 * with setOnBtnClickListener. The listener is read at click time, so it can be set after rows are
 * bound.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyBillingRecycleAdapter extends LoadMoreRecyclerAdapter<OrderBean> {
    private Resources mRes;
    /**
     * May stay null. Both click handlers check it and do nothing when it is absent.
     */
    private OnBtnClickListener onBtnClickListener;

    public MyBillingRecycleAdapter(Context context, List<OrderBean> datas) {
        super(context, datas);
        mRes = context.getResources();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that is neither an item nor a footer is left unbound.
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {//列表项
            View itemView = mInflater.inflate(R.layout.usercenter_myconsumehistory_item, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == 1) {//加载更多
            View footView = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(footView);
        }

        return holder;
    }

    private void setItemView(ItemViewHolder holder, int position) {
        final OrderBean order = mDatas.get(position);

        String consumeTimeStr = order.getCreateTime();
        // createTime must be epoch milliseconds as decimal text, because Long.parseLong throws on
        // null or any other text. The date is rendered in the device's default time zone, so 0
        // becomes 1970-01-01 00:00 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formatTime = sdf.format(new Date(Long.parseLong(consumeTimeStr)));
        String allPriceStr = order.getAllPrice();
        String storeNameStr = order.getStoreName();
        String status = order.getStatus();
        final boolean showComment;
        // Reset first because holders are reused. Only the paid branch makes the comment button
        // visible again.
        holder.commentBtn.setVisibility(View.GONE);
        // Statuses "0", "2" and "3" all get the same pay button, and none of them shows the
        // comment button.
        if ("0".equals(status) || "3".equals(status) || "2".equals(status)) {//待付款
            holder.skipBtn.setText("付款");
            holder.skipBtn.setBackgroundResource(R.drawable.c9_border_style);
            holder.skipBtn.setTextColor(mRes.getColor(R.color.c9));
            holder.skipBtn.setVisibility(View.VISIBLE);
            showComment = false;
        } else if ("1".equals(status)) {//已支付
            holder.skipBtn.setText("账单详情");
            holder.skipBtn.setBackgroundResource(R.drawable.light_gray_border_style);
            holder.skipBtn.setTextColor(mRes.getColor(R.color.c4));
            holder.skipBtn.setVisibility(View.VISIBLE);
            // A paid order always shows the comment button. A null or empty commentId means no
            // review yet, and that is the only paid case where showComment stays false.
            String commentId = order.getCommentId();
            holder.commentBtn.setVisibility(View.VISIBLE);
            if (commentId == null || TextUtils.isEmpty(commentId)) {
                holder.commentBtn.setText("去评价");
                holder.commentBtn.setBackgroundResource(R.drawable.c10_stroke_shape);
                holder.commentBtn.setTextColor(mRes.getColor(R.color.c10));
                showComment = false;
            } else {
                holder.commentBtn.setText("查看评价");
                showComment = true;
                holder.commentBtn.setBackgroundResource(R.drawable.light_gray_border_style);
                holder.commentBtn.setTextColor(mRes.getColor(R.color.c4));
            }
        } else {
            // Any other status, null included, hides the action button and leaves the comment
            // button hidden.
            holder.skipBtn.setVisibility(View.GONE);
            showComment = false;
        }

        // Each bind replaces the listener left from the holder's previous row. The new listener
        // works out the button text again from the captured status and passes "付款", "账单详情", or
        // null for a status whose button is hidden. Its first argument is always false.
        holder.skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    String skipTxt = null;
                    if ("0".equals(status) || "3".equals(status) || "2".equals(status)) {//待付款
                        skipTxt = "付款";
                    } else if ("1".equals(status)) {//已支付
                        skipTxt = "账单详情";
                    }
                    onBtnClickListener.onBtnClick(false, order.getBillingNo(), order.getCompanyId(),
                            skipTxt);
                }
            }
        });
        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    // Passes the flag fixed at bind time together with the whole order. The flag
                    // is true only for a paid order that already has a commentId.
                    onBtnClickListener.clickCommentBtn(showComment, order);
                }
            }
        });

        holder.consumeDate.setText(formatTime);
        holder.consumeNo.setText(order.getFlowNo());
        holder.consumeStore.setText(storeNameStr);
        holder.consumeTotalPrice.setText(allPriceStr);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        /**
         * billingNo and companyId come straight from the order. buttonText matches the label that
         * setItemView sets for that status.
         */
        void onBtnClick(boolean onPayType, String billingNo, String companyId, String buttonText);
        void clickCommentBtn(boolean showComment, OrderBean order);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView consumeDate;
        private TextView consumeNo;
        private TextView consumeStore;
        private TextView consumeTotalPrice;
        private Button skipBtn;
        private Button commentBtn;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per holder, not on every bind.
            consumeDate = (TextView) itemView.findViewById(R.id.consume_date);
            consumeNo = (TextView) itemView.findViewById(R.id.billing_no);
            consumeStore = (TextView) itemView.findViewById(R.id.store_name);
            consumeTotalPrice = (TextView) itemView.findViewById(R.id.total_price);
            skipBtn = (Button) itemView.findViewById(R.id.my_order_paid_skip_btn);
            commentBtn = (Button) itemView.findViewById(R.id.comment_btn);
        }
    }
}
