package com.quarelia.peafowl.ui.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.system_message.SystemMessageBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表适配器
 */
public class MessageRecyclerAdapter extends LoadMoreRecyclerAdapter<SystemMessageBean> {

    //预约成功的通知
    public static final String MESSAGE_TYPE_RESERVE_SUCCESS_NOTICE = "1";
    //预约取消的通知
    public static final String MESSAGE_TYPE_RESERVE_CANCEL_NOTICE = "2";
    //预约时间临近的通知A
    public static final String MESSAGE_TYPE_RESERVE_TIME_NOTICE_A = "3";
    //预约时间临近的通知B
    public static final String MESSAGE_TYPE_RESERVE_TIME_NOTICE_B = "4";
    //预约时间临近的通知C
    public static final String MESSAGE_TYPE_RESERVE_TIME_NOTICE_C = "5";
    //用户有新的评价的通知
    public static final String MESSAGE_TYPE_COMMENT_CUSTOMER_NOTICE = "11";
    //商圈 被赞/评论
    public static final String MESSAGE_TYPE_CIRCLE_COMMENT_NOTICE = "17";
    //商圈有新的留言
    public static final String MESSAGE_TYPE_CIRCLE_COMMENT_REPLAY_NOTICE = "19";
    //消息类型货品喜欢
    public static final String MESSAGE_TYPE_CIRCLE_FOUCES_NOTICE = "20";
    //客户的作品被点赞或评论
    public static final String MESSAGE_TYPE_WORKS_COMMENTS_COMMENTS_NOTICE = "23";
    //商圈 分享商品
    public static final String MESSAGE_TYPE_CIRCLE_SHARE_NOTICE = "18";
    //员工行为
    public static final String MESSAGE_TYPE_STAFF_ACTION = "90";
    //个人秀 预约成功
    public static final String MESSAGE_TYPE_STYLIST_RESERVE = "28";
    //个人秀 预约取消
    public static final String MESSAGE_TYPE_STYLIST_RESERVE_CANCEL = "27";
    //门店预约成功
    public static final String MESSAGE_TYPE_BMS_RESERVE = "29";
    //门店预约取消
    public static final String MESSAGE_TYPE_BMS_RESERVE_CANCEL= "31";

    //未读消息的标记
    public static final String MESSAGE_UNREAD = "-1";

    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    /**
     * The base adapter owns mDatas, mInflater, loadMoreStatus and onItemClickListener used below.
     */
    public MessageRecyclerAdapter(Context context, List<SystemMessageBean> datas) {
        super(context, datas);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Normal rows bind message data. The footer only mirrors the current load-more status.
        if (holder instanceof ItemViewHolder) {
            setItemView((ItemViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setStatus(this.loadMoreStatus);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0: 普通条目, 1: 加载更多的底部
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.activity_officialmessage_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView title;
        private TextView message;
        private TextView readTag;
        private TextView createTime;

        ItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it stays correct after
                    // inserts or removals. NO_POSITION means the item is gone or a layout is
                    // pending, and the click is dropped.
                    int aid = getAdapterPosition();
                    if (aid != RecyclerView.NO_POSITION) {
                        //回调
                        onItemClickListener.onItemClick(v, aid);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int aid = getAdapterPosition();
                    return aid != RecyclerView.NO_POSITION && onItemLongClickListener.onItemLongClick(null, v, aid, aid);
                }
            });

            iconImage = (ImageView) itemView.findViewById(R.id.item_icon);
            readTag = (TextView) itemView.findViewById(R.id.item_unread_count);
            title = (TextView) itemView.findViewById(R.id.item_title);
            message = (TextView) itemView.findViewById(R.id.item_content);
            createTime = (TextView) itemView.findViewById(R.id.item_createTime);
        }
    }

    private void setItemView(ItemViewHolder holder, int postion) {

        // Fills one row from the message at this position. Every view is set on every path except
        // the time, which is skipped when its text is too short.
        SystemMessageBean bean = mDatas.get(postion);
        String params = bean.getParams();

        String msgTitle = "";
        // params is a JSON string and its "name" field becomes the title. optString gives "" for a
        // missing key, and malformed JSON leaves the title as "".
        try {
            JSONObject jParams = new JSONObject(params);
            msgTitle = jParams.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msgContent = bean.getContent();
        String msgTime = bean.getCreateTime();
        String msgReadTag = bean.getReadStatus();
        String msgType = bean.getType();

        // Title and content arrive percent-encoded, so for example "a%20b" is shown as "a b".
        holder.title.setText(Uri.decode(msgTitle));
        holder.message.setText(Uri.decode(msgContent));

        try {
            // This keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd
            // HH:mm". A shorter or null time throws, is caught, and the view keeps its previous
            // text.
            holder.createTime.setText(msgTime.subSequence(0, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "-1" shows the unread badge. INVISIBLE rather than GONE keeps the row width the
        // same either way.
        if (MESSAGE_UNREAD.equals(msgReadTag)) {
            holder.readTag.setVisibility(View.VISIBLE);
        } else {
            holder.readTag.setVisibility(View.INVISIBLE);
        }

        // Plain, stylist and store reservation notices and reminders all share the reserve icon.
        // The two cancel types are handled next.
        if (MESSAGE_TYPE_RESERVE_SUCCESS_NOTICE.equals(msgType)
                || MESSAGE_TYPE_RESERVE_CANCEL_NOTICE.equals(msgType)
                || MESSAGE_TYPE_RESERVE_TIME_NOTICE_A.equals(msgType)
                || MESSAGE_TYPE_RESERVE_TIME_NOTICE_B.equals(msgType)
                || MESSAGE_TYPE_RESERVE_TIME_NOTICE_C.equals(msgType)
                || MESSAGE_TYPE_STYLIST_RESERVE.equals(msgType)
                || MESSAGE_TYPE_BMS_RESERVE.equals(msgType)
                ) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_reserve_icon);
        } else if (MESSAGE_TYPE_BMS_RESERVE_CANCEL.equals(msgType)
                || MESSAGE_TYPE_STYLIST_RESERVE_CANCEL.equals(msgType)
                ) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_reserve_cancel_icon);
        } else if (MESSAGE_TYPE_STAFF_ACTION.equals(msgType)) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_action_icon);
        } else if (MESSAGE_TYPE_COMMENT_CUSTOMER_NOTICE.equals(msgType)) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_comment_icon);
        } else if (MESSAGE_TYPE_CIRCLE_COMMENT_NOTICE.equals(msgType)
                || MESSAGE_TYPE_CIRCLE_COMMENT_REPLAY_NOTICE.equals(msgType)) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_circle_icon);
        } else if (MESSAGE_TYPE_WORKS_COMMENTS_COMMENTS_NOTICE.equals(msgType)) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_work_comments_icon);
        } else if (MESSAGE_TYPE_CIRCLE_SHARE_NOTICE.equals(msgType)) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_circle_share);
        } else if (MESSAGE_TYPE_CIRCLE_FOUCES_NOTICE.equals(msgType)) {
            holder.iconImage.setImageResource(R.drawable.officialmessage_circle_fouces);
        } else {
            // Unknown or null types fall back to the comment icon, the same as type 11.
            holder.iconImage.setImageResource(R.drawable.officialmessage_comment_icon);
        }

    }
}
