/*
 * Binds the comments on a circle post through the project's BaseAdapter, which supplies the holder
 * and calls convert once for each comment. Each row shows the author's name, time and decoded
 * text, and an avatar chosen by role type. When the comment replies to another comment, the row
 * also shows a shortened quote of that comment. A tap on the avatar or on the name sends the
 * comment to the OnCustomerImageClick set on this adapter.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.data.model.CommentInfoListBean;

import java.util.List;

public class CircleCommentAdapter extends BaseAdapter<CommentInfoListBean>{


    /**
     * Held per instance, so each adapter uses the listener set on it. Clicks call it
     * without a null check, so it must be set first.
     */
    private OnCustomerImageClick customerImageClick;

    /**
     * The list is taken as a raw List. Its items must be CommentInfoListBean, or convert fails
     * with a ClassCastException.
     */
    public CircleCommentAdapter(Context context, List datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_circle_detail;
    }

    @Override
    protected void convert(ViewHolder holder, final CommentInfoListBean bean) {
        ImageView circle_detail_user_avatar = (ImageView) holder.getView(R.id.circle_detail_user_avatar);//用户头像
        String faceImage = bean.getImage();
        String userName = bean.getNickName();
        // replaceAll removes every "null" substring before the emptiness test, so "null",
        // "nullnull" and " null " all count as anonymous. A name like "nullify" tests as "ify" and
        // is kept in full.
        if (userName == null || userName.replaceAll("null", "").trim().length() == 0) {
            userName = mContext.getString(R.string.beauty_show_customer_anonymous);
        } else {
            userName = Uri.decode(userName);
        }
        holder.setText(R.id.circle_detail_user_name, userName);//用户昵称
        holder.setText(R.id.circle_detail_time, bean.getCreateTimeShow());//评论时间
        // The comment text is URL-decoded before it is shown.
        holder.setText(R.id.circle_detail_content, Uri.decode(bean.getContent()));//评论内容
        // A new listener is made on each bind and captures this bean, so a reused row reports the
        // comment it was bound to most recently.
        circle_detail_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerImageClick.clickCustomerImage(bean);
            }
        });
        holder.getView(R.id.circle_detail_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerImageClick.clickCustomerImage(bean);
            }
        });
        ImageView imageView = holder.getView(R.id.staff_mark_view);
        String appUserRoleType = bean.getAppUserRoleType();
        // Role "2" shows the staff mark. A staff member with no face image gets the staff
        // placeholder.
        if ("2".equals(appUserRoleType)) {
            imageView.setVisibility(View.VISIBLE);
            if (null != faceImage && !"".equals(faceImage)) {
                ImageLoader2.loadSmallBordered(faceImage, mContext, circle_detail_user_avatar, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
            } else {
                ImageLoader2.loadSmallBordered("", mContext, circle_detail_user_avatar, R.drawable.staff_default_icon, R.color.c6, R.dimen.x8);
            }
        } else if ("3".equals(appUserRoleType)) {
            // Role "3" loads faceImage even when it is null or empty, using official_icon as the
            // placeholder, and hides the staff mark.
            imageView.setVisibility(View.GONE);
            ImageLoader2.loadSmallBordered(faceImage, mContext, circle_detail_user_avatar, R.drawable.official_icon, R.color.c6, R.dimen.x8);
        } else {
            // Every other role, including a null role, hides the mark and falls back to the
            // customer placeholders.
            imageView.setVisibility(View.GONE);
            if (null != faceImage && !"".equals(faceImage)) {
                ImageLoader2.loadSmallBordered(faceImage, mContext, circle_detail_user_avatar, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
            } else {
                ImageLoader2.loadSmallBordered("", mContext, circle_detail_user_avatar, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x8);
            }
        }

        CommentInfoListBean.RelationCommentInfoBean relationComment = bean.getRelationCommentInfo();
        String relationCommentId = bean.getRelationCommentId();
        // The quote is shown only when the related comment object exists and the relation id is
        // non-null and non-empty.
        if ((null != relationComment) && (null != relationCommentId) && !"".equals(relationCommentId)) {
            //内部回评帖子同时回复他人评论
            holder.getView(R.id.level_two_review).setVisibility(View.VISIBLE);
            String relationName = relationComment.getNickName();
            // The replied-to name gets the same "null"-stripping anonymous test as the author's
            // name.
            if (relationName == null || relationName.replaceAll("null", "").trim().length() == 0) {
                relationName = mContext.getString(R.string.beauty_show_customer_anonymous);
            } else {
                relationName = Uri.decode(relationName);
            }
            String tips = Uri.decode(relationComment.getContent());
            int len = tips.length();
            // The cut counts decoded characters, so a 150-character reply keeps its first 140.
            if (len > 140) {
                tips = tips.substring(0, 140);
            }
            // Gives the quote as "name : text".
            tips = relationName + " : " + tips;
            holder.setText(R.id.reply_person_name, tips);
        } else {
            // It is hidden explicitly because a reused row may still show the quote from an
            // earlier reply.
            holder.getView(R.id.level_two_review).setVisibility(View.GONE);
        }

    }



    public interface OnCustomerImageClick {
        void clickCustomerImage(CommentInfoListBean bean);
    }

    /**
     * The listener is stored on this instance. The method name is spelled as declared.
     */
    public void setOnCutomerImageClick(OnCustomerImageClick customerImageClick) {
        this.customerImageClick = customerImageClick;
    }

}
