/*
 * Shows the same post cards as the ListView version, but in a RecyclerView whose base class,
 * LoadMoreRecyclerAdapter, supplies the data list, context, inflater, load-more status and item
 * listener. onCreateViewHolder builds a post holder for view type 0 and a load-more footer for
 * view type 1. onBindViewHolder then picks the binding step by the holder's class. Here the text
 * is set as it is, without the width-based box sizing the ListView version uses.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;
import com.quarelia.peafowl.ui.common.FootViewHolder;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;

import java.util.ArrayList;

public class BeautyRecyclerAdapter extends LoadMoreRecyclerAdapter<BeautyItemBean> {

    public BeautyRecyclerAdapter(Context context, ArrayList<BeautyItemBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checks the holder's class, not the view type, so each holder gets the binding step that
        // matches its views.
        if (holder instanceof ItemViewHolder) {
            // 设置列表项的布局
            setItemView(((ItemViewHolder) holder), position);
        } else if (holder instanceof FootViewHolder) {
            // 设置脚布局
            ((FootViewHolder) holder).setStatus(loadMoreStatus);
        }
    }

    private void setItemView(ItemViewHolder holder, int position) {
        // Only post holders reach this method, so position must be a valid index into mDatas.
        BeautyItemBean bean = mDatas.get(position);
        String faceImage = bean.getFaceImage();
        if (null != faceImage && !"".equals(faceImage)) {
            ImageLoader2.loadSmallBordered(faceImage, mContext, holder.logo, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
        } else {
            ImageLoader2.loadSmallBordered("", mContext, holder.logo, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x8);
        }
        String name = bean.getCustomerNickName();
        // An empty name or the literal "null" becomes the anonymous label. Any other name is
        // URL-decoded.
        if (TextUtils.isEmpty(name) || "null".equals(name)) {
            name = mContext.getString(R.string.beauty_show_customer_anonymous);
        } else {
            name = Uri.decode(name);
        }
        holder.userName.setText(name);
        holder.dateTime.setText(bean.getCreateTime());
        // Only the first comma-separated photo is loaded.
        ImageLoader2.loadLarge(bean.getPhoto().split(",")[0], mContext, holder.showImage, R.drawable.common_img_default_salon);

        String cont = bean.getContent();
        // A null text leaves the TextView empty. Unlike the ListView version, the view is never
        // hidden or resized.
        holder.desc.setText(cont);
        // The counts are turned into Strings so that setText does not read them as resource ids.
        holder.likeCount.setText(bean.getLikeCount() + "");
        holder.commentCount.setText(bean.getCommentCount() + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 0: list item, 1: load-more footer
        if (viewType == 0) {
            // Passing the parent with attach=false applies the RecyclerView's layout params
            // without adding the view. RecyclerView adds it itself.
            View view = mInflater.inflate(R.layout.beauty_show_main_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;//用户头像
        TextView userName;
        TextView dateTime;
        ImageView favorite;//收藏
        ImageView showImage;//图片
        TextView desc;
        TextView likeCount;//点赞总数
        TextView commentCount;//评论总数
        TextView shareCount;//分享总数

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position even after earlier rows
                    // have moved. During a pending removal or layout it returns NO_POSITION, and
                    // that tap is dropped.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // onItemClickListener is called without a null check, so it must be set
                        // before the first tap on a row.
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });

            logo = (ImageView) itemView.findViewById(R.id.beauty_show_user_logo);
            userName = (TextView) itemView.findViewById(R.id.beauty_show_user_name);
            dateTime = (TextView) itemView.findViewById(R.id.beauty_show_user_time);
            favorite = (ImageView) itemView.findViewById(R.id.beauty_show_favorite_btn);
            showImage = (ImageView) itemView.findViewById(R.id.beauty_show_item_images);
            desc = (TextView) itemView.findViewById(R.id.beauty_show_item_content);
            likeCount = (TextView) itemView.findViewById(R.id.beauty_btn_point_like_total);
            commentCount = (TextView) itemView.findViewById(R.id.beauty_btn_comment_total);
            shareCount = (TextView) itemView.findViewById(R.id.beauty_btn_share_total);

        }
    }
}
