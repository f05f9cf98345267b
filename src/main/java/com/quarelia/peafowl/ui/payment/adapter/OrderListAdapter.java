/*
 * Binds each order of an ArrayAdapter list to a reusable row that shows its creation time, billing
 * number, store and total, plus a pay button and, for status "1" orders, a comment button. getView
 * inflates a row once and caches its views in a ViewHolder tag. It then restyles the buttons for
 * the current order's status on every bind. Button taps go to the OnBtnClickListener given to
 * setOnBtnClickListener; until one is set, taps do nothing.
 */
package com.quarelia.peafowl.ui.payment.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.payment.OrderBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的订单适配器
 */
public class OrderListAdapter extends ArrayAdapter<OrderBean> {

    private LayoutInflater mInflater;
    private Resources mRes;
    private Context context;
    /**
     * Receives both kinds of button tap; it stays null until setOnBtnClickListener is called, so
     * each click checks it first.
     */
    private OnBtnClickListener onBtnClickListener;

    public OrderListAdapter(Context context, ArrayList<OrderBean> orders) {
        super(context, R.layout.usercenter_myconsumehistory_item, orders);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mRes = context.getResources();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list offers no recycled view; otherwise the ViewHolder
        // stored as the view's tag saves the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.usercenter_myconsumehistory_item, null);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.usercenter_myconsumehistory_date_txt);
            holder.billingNoTxt = (TextView) convertView.findViewById(R.id.usercenter_myconsumehistory_billingNo_txt);
            holder.storeTxt = (TextView) convertView.findViewById(R.id.usercenter_myconsumehistory_store_txt);
            holder.priceTxt = (TextView) convertView.findViewById(R.id.usercenter_myconsumehistory_totalprice_txt);
            holder.payBtn = (Button)convertView.findViewById(R.id.my_order_paid_skip_btn);
            holder.commentBtn = (Button) convertView.findViewById(R.id.comment_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderBean item = getItem(position);
        String timestamp = item.getCreateTime();
        // The create time must be a decimal count of epoch milliseconds, since Long.parseLong
        // throws on null or other text; it is formatted in the device's default time zone.
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(timestamp)));
        final String billingNo = item.getBillingNo();
        String allPrice = item.getAllPrice();
        String storeName = item.getStoreName();
        String status = item.getStatus();
        item.getIsPhonePay();
        final String companyId = item.getCompanyId();

        // Recycled rows keep the previous order's button state, so the comment button is hidden on
        // every bind and only the status "1" branch shows it again.
        holder.commentBtn.setVisibility(View.GONE);
        boolean isComment = false;

        // Statuses "0", "2" and "3" show the pay label. Status "1" shows bill details plus a
        // comment button. Any other status hides the pay button.
        if ("0".equals(status)||"3".equals(status)||"2".equals(status)) {
            holder.payBtn.setText("付款");
            holder.payBtn.setBackgroundResource(R.drawable.c9_border_style);
            holder.payBtn.setTextColor(mRes.getColor(R.color.c2));
            holder.payBtn.setVisibility(View.VISIBLE);
        }else if("1".equals(status)){
            holder.payBtn.setText("账单详情");
            holder.payBtn.setBackgroundResource(R.drawable.light_gray_border_style);
            holder.payBtn.setTextColor(mRes.getColor(R.color.c4));
            holder.payBtn.setVisibility(View.VISIBLE);

            String commentId = item.getCommentId();
            holder.commentBtn.setVisibility(View.VISIBLE);
            // A null or empty commentId means the order has no comment yet, so the button offers
            // to write one and isComment stays false; otherwise it offers to view the existing
            // comment.
            if(commentId==null||TextUtils.isEmpty(commentId)){
                holder.commentBtn.setText("去评价");
                isComment = false;
                holder.commentBtn.setBackgroundResource(R.drawable.c10_stroke_shape);
                holder.commentBtn.setTextColor(mRes.getColor(R.color.c10));
            }else{
                holder.commentBtn.setText("查看评价");
                isComment = true;
                holder.commentBtn.setBackgroundResource(R.drawable.light_gray_border_style);
                holder.commentBtn.setTextColor(mRes.getColor(R.color.c4));
            }
        }else{
            holder.payBtn.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so that a recycled row reports the billing number
        // and company of its current order; the pay button always passes false as isComment.
        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onBtnClick(false, billingNo, companyId);
                }
            }
        });

        // The anonymous listener needs an effectively final copy of the flag computed above.
        final boolean finalIsComment = isComment;
        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.clickCommentBtn(finalIsComment,item);
                }
            }
        });

        holder.dateTxt.setText(createTime);
        holder.billingNoTxt.setText(billingNo);
        holder.storeTxt.setText(storeName);
        holder.priceTxt.setText(allPrice);

        return convertView;
    }

    class ViewHolder {
        private TextView dateTxt;
        private TextView billingNoTxt;
        private TextView storeTxt;
        private TextView priceTxt;
        private Button payBtn;// 去付款按钮
        private Button commentBtn;// 去评论按钮
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * onBtnClick handles the pay or bill-details button, and clickCommentBtn receives the whole
     * order together with whether it already has a comment.
     */
    public interface OnBtnClickListener {
        void onBtnClick(boolean isComment, String billingNo, String companyId);
        void clickCommentBtn(boolean isComment,OrderBean orderBean);
    }
}
