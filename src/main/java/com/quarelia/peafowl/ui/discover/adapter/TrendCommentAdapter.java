/*
 * Binds one comment row on a trend detail screen: the decoded nickname, the avatar and staff
 * marker chosen by role type, the creation time, the decoded content, and an optional quoted reply
 * it points to. Taps on the avatar or the name both go to the OnCustomerImageClick callback with
 * that comment. The constructor casts its context to TrendDetailActivity, so the adapter can only
 * be built from that activity.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.data.model.CommentInfoListBean;
import com.quarelia.peafowl.ui.discover.activity.TrendDetailActivity;

import java.util.List;

public class TrendCommentAdapter extends BaseAdapter<CommentInfoListBean> {
    Activity activity;
    private OnCustomerImageClick customerImageClick;

    public TrendCommentAdapter(Context context, List<CommentInfoListBean> mData, boolean isOpenLoadMore) {
        super(context, mData, isOpenLoadMore);
        // A context of any other type makes this cast throw ClassCastException.
        activity = (TrendDetailActivity) context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_trend_comment;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final CommentInfoListBean comment) {
        //分享昵称
        String title = comment.getNickName();
        String decodeTitle = "";
        // Removing every "null" substring means a nickname like "nullnull" or "null " shows the
        // anonymous label. Other names are percent-decoded.
        if (title == null || title.replaceAll("null", "").trim().length() == 0) {
            decodeTitle = mContext.getString(R.string.beauty_show_customer_anonymous);
        } else {
            decodeTitle = Uri.decode(title);
        }

        String viewTypeString = comment.getAppUserRoleType();

        ImageView staff_mark_view = (ImageView) viewHolder.getView(R.id.staff_mark_view);
        ImageView user_avatar = (ImageView) viewHolder.getView(R.id.user_avatar);


        String headerUrl = comment.getImage();
        // Only role "2" shows the staff marker. Roles "3" and other values hide it explicitly, so
        // a recycled row never keeps a previous staff marker.
        if ("2".equals(viewTypeString)) {
            //美容师
            staff_mark_view.setVisibility(View.VISIBLE);
            if (headerUrl != null && !"".equals(headerUrl)) {
                ImageLoader2.loadSmallBordered(headerUrl, activity, user_avatar, R.drawable.common_img_customer_logo_default
                        , R.color.c6, R.dimen.x8);

            } else {

                ImageLoader2.loadSmallBordered("", activity, user_avatar, R.drawable.staff_default_icon
                        , R.color.c6, R.dimen.x8);
            }

        } else if ("3".equals(viewTypeString)) {
            //平台用户
            staff_mark_view.setVisibility(View.GONE);
            // Role "3" passes headerUrl through even when it is null or empty, relying on the
            // official icon as placeholder.
            ImageLoader2.loadSmallBordered(headerUrl, activity, user_avatar, R.drawable.official_icon
                    , R.color.c6, R.dimen.x8);


        } else {

            //客户
            staff_mark_view.setVisibility(View.GONE);
            if (headerUrl != null && !"".equals(headerUrl)) {
                ImageLoader2.loadSmallBordered(headerUrl, activity, user_avatar, R.drawable.common_img_customer_logo_default
                        , R.color.c6, R.dimen.x8);
            } else {
                ImageLoader2.loadSmallBordered("", activity, user_avatar, R.drawable.common_img_customer_logo_notset
                        , R.color.c6, R.dimen.x8);
            }
        }
        viewHolder.setText(R.id.trend_comment_user_name, decodeTitle);
        viewHolder.setText(R.id.trend_comment_time, comment.getCreateTimeShow());

        // Comment content is stored percent-encoded and is decoded before display.
        String content = Uri.decode(comment.getContent());
        viewHolder.setText(R.id.trend_comment_content, content);
        // Both the avatar and the name trigger the same callback, which must be set through
        // setOnCutomerImageClick before a tap because it is called with no null check.
        user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerImageClick.clickCustomerImage(comment);
            }
        });

        viewHolder.getView(R.id.trend_comment_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerImageClick.clickCustomerImage(comment);
            }
        });

        CommentInfoListBean.RelationCommentInfoBean relationCommentInfoBean = comment.getRelationCommentInfo();
        String relationCommentId=comment.getRelationCommentId();
        // The reply block appears only when both the related comment object and a non-empty
        // related id exist. Otherwise it is hidden so a recycled row drops an earlier reply.
        if (relationCommentInfoBean != null  && relationCommentId!=null && !"".equals(relationCommentId)) {
            //包含二级评论
                viewHolder.getView(R.id.level_two_review).setVisibility(View.VISIBLE);
            String title2 = relationCommentInfoBean.getNickName();
            String decodeTitle2 = "";
            if (title2 == null || title2.replaceAll("null", "").trim().length() == 0) {
                decodeTitle2 = mContext.getString(R.string.beauty_show_customer_anonymous);
            } else {
                decodeTitle2 = Uri.decode(title2);
            }
            String content2 = Uri.decode(relationCommentInfoBean.getContent());
            // At most 140 characters of the content are kept, and the cut happens after
            // URL-decoding, so a 200-character reply shows its first 140.
            content2 = content2.length()>140?content2.substring(0,140):content2;
            // The quoted reply renders as "name : content" in one text view.
            viewHolder.setText(R.id.reply_person_name, decodeTitle2 + " : " + content2);
        }else{
            viewHolder.getView(R.id.level_two_review).setVisibility(View.GONE);
        }

    }

    public void setOnCutomerImageClick(OnCustomerImageClick customerImage) {
        customerImageClick = customerImage;
    }

    public interface OnCustomerImageClick {
        void clickCustomerImage(CommentInfoListBean infoListBean);
    }
}
