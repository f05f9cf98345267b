/*
 * Binds a list of CusBean customers into a load-more RecyclerView. Ordinary rows show an avatar, a
 * name, a fan count, a staff mark and a chat button, and the footer row shows the base class's
 * loadMoreStatus. The role type string drives the row layout: "3" gets the official default
 * avatar, a taller centered name and no fan count; "2" gets the staff default avatar and the staff
 * mark; anything else gets the customer default. Row clicks go to the base class's
 * onItemClickListener, while chat clicks go to the OnChatClick set through setOnChatClickListener.
 */
package com.quarelia.peafowl.ui.userpage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.myfollow.CusBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.util.List;

public class CustomerAdapter extends LoadMoreRecyclerAdapter<CusBean> {
    private Context context;
    /**
     * This is optional; while it is null, chat taps are ignored. It is read at tap time, so it can
     * be set after rows are bound.
     */
    public OnChatClick mOnChatClick;

    public CustomerAdapter(Context context, List<CusBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 0 is a customer row and 1 is the load-more footer; any other type returns
        // null.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.usercenter_myfans_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final CusBean data = mDatas.get(position);
            String headerImage = data.getImgUrl();
            String nickname = data.getNickName();
            String phoneNo = data.getPhoneNo();
            // If getFansCount returns null, the concatenation yields the text "null", which the
            // check further down turns into "0".
            String followCount = data.getFansCount() + "";
            String newTag = data.getNewTag();
            String appUserRoleType = data.getAppUserRoleType();

            // The role picks which default drawable is passed to ImageLoader2; the border colour
            // c6 and width y8 are the same for all three.
            if ("3".equals(appUserRoleType)) {
                ImageLoader2.loadSmallBordered(headerImage, mContext, itemViewHolder.headerImage, R.drawable.official_icon, R.color.c6, R.dimen.y8);
            } else if ("2".equals(appUserRoleType)) {
                ImageLoader2.loadSmallBordered(headerImage, mContext, itemViewHolder.headerImage, R.drawable.staff_default_icon, R.color.c6, R.dimen.y8);
            } else {
                ImageLoader2.loadSmallBordered(headerImage, mContext, itemViewHolder.headerImage, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.y8);
            }

            // Without a usable nickname, the phone number is masked by keeping the first 3
            // characters and everything from index 7 on, so "12345678901" shows as "123****8901".
            // This requires phoneNo to be non-null with at least 7 characters. A stored nickname
            // is URI-decoded before display.
            if (nickname == null || nickname.length() <= 0 || "null".equals(nickname)) {
                String temp = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, phoneNo.length());
                itemViewHolder.nickName.setText(temp);
            } else {
                itemViewHolder.nickName.setText(Uri.decode(nickname));
            }
            if ("3".equals(appUserRoleType)) {//3系统 2员工
                itemViewHolder.myFansManyPeople.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = itemViewHolder.nickName.getLayoutParams();
                params.height = context.getResources().getDimensionPixelSize(R.dimen.y130);
                itemViewHolder.nickName.setLayoutParams(params);
                itemViewHolder.nickName.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                // This branch restores everything the official branch changes, because a recycled
                // holder may still carry the fixed y130 height, the centered gravity and the
                // hidden fan row.
                ViewGroup.LayoutParams params = itemViewHolder.nickName.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemViewHolder.nickName.setLayoutParams(params);
                itemViewHolder.nickName.setGravity(Gravity.START);

                itemViewHolder.myFansManyPeople.setVisibility(View.VISIBLE);
                if (followCount == null || followCount.length() <= 0 || "null".equals(followCount)) {
                    itemViewHolder.fansCount.setText("0");
                } else {
                    itemViewHolder.fansCount.setText("" + followCount);
                }
            }
            if (newTag == null || newTag.length() <= 0 || "null".equals(newTag)) {
                itemViewHolder.newTag.setVisibility(View.GONE);
            } else {
                itemViewHolder.newTag.setVisibility(View.GONE);
            }
            //员工
            if ("2".equals(appUserRoleType)) {
                itemViewHolder.markView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.markView.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this row's CusBean, so a recycled
            // holder reports the item it currently shows.
            itemViewHolder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChatClick != null) {
                        mOnChatClick.onChatClick(data);
                    }
                }
            });

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer reflects loadMoreStatus as it stands at bind time.
            footViewHolder.setStatus(loadMoreStatus);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;
        ImageView markView;
        TextView nickName;
        TextView fansCount;
        TextView newTag;
        TextView chat;
        LinearLayout myFansManyPeople;

        ItemViewHolder(View v) {
            super(v);
            // This listener is set once per holder, and the position is looked up at click time.
            // NO_POSITION, which occurs when the item has been removed or adapter updates are
            // pending, is skipped.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        onItemClickListener.onItemClick(view, position);
                }
            });
            headerImage = (ImageView) v.findViewById(R.id.myfans_header_image);
            markView = (ImageView) v.findViewById(R.id.staff_mark_view);
            nickName = (TextView) v.findViewById(R.id.myfans_name);
            fansCount = (TextView) v.findViewById(R.id.myfans_hiscount);
            newTag = (TextView) v.findViewById(R.id.myfans_newtag);
            chat = (TextView) v.findViewById(R.id.chat_icon);
            myFansManyPeople = (LinearLayout) v.findViewById(R.id.myfans_many_people);
        }
    }

    public void setOnChatClickListener(OnChatClick v) {
        mOnChatClick = v;
    }

    public interface OnChatClick {
        void onChatClick(CusBean beautyItemBean);
    }
}
