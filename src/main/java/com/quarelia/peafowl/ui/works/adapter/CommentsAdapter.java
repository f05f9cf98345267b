/*
 * Adapts a list of comments for an AdapterView, inflating each row once and caching its child
 * views in a CommentViewHolder stored as the view's tag. On every getView the holder's bind fills
 * the row: the URI-decoded nickname with an anonymous fallback, the creation date, the decoded
 * text, a staff mark and avatar chosen by role, and a quoted parent comment when the entry replies
 * to one. For a non-null entry, bind sets the visibility of the staff mark and the reply block in
 * each branch, so a recycled row does not keep the previous row's state.
 */
package com.quarelia.peafowl.ui.works.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.CommentInfoListBean;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; null counts as an empty list.
     */
    private ArrayList<CommentInfoListBean> showData;

    public CommentsAdapter(Context context, ArrayList<CommentInfoListBean> showData) {
        this.context = context;
        this.showData = showData;
    }

    @Override
    public int getCount() {
        return showData == null ? 0 : showData.size();
    }

    @Override
    public Object getItem(int i) {
        return showData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id changes when rows shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder holder = null;
        // A new row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            view = View.inflate(context, R.layout.item_work_detail_comments, null);
            holder = new CommentViewHolder();

            holder.avatar = (ImageView) view.findViewById(R.id.circle_detail_user_avatar);
            holder.staffMark = (ImageView) view.findViewById(R.id.staff_mark_view);
            holder.userName = (TextView) view.findViewById(R.id.circle_detail_user_name);
            holder.time = (TextView) view.findViewById(R.id.circle_detail_time);
            holder.content = (TextView) view.findViewById(R.id.circle_detail_content);

            holder.replyPersonName = (TextView) view.findViewById(R.id.reply_person_name);
            holder.levelTwoReview=(LinearLayout) view.findViewById(R.id.level_two_review);

            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        // Runs for new and recycled rows alike, overwriting what the recycled row showed.
        holder.bind(showData.get(i), context);
        return view;
    }

    static class CommentViewHolder {
        ImageView avatar;
        ImageView staffMark;
        TextView userName;
        TextView time;
        TextView content;

        TextView replyPersonName;
        LinearLayout levelTwoReview;

        public void bind(CommentInfoListBean userInfo, Context context) {
            // A null entry returns early, so a recycled row keeps its previous contents.
            if(userInfo==null){
                return;
            }
            String nickName = userInfo.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = context.getString(R.string.beauty_show_customer_anonymous);
            } else {
                // Nicknames arrive percent-encoded; Uri.decode turns "a%20b" into "a b".
                nickName = Uri.decode(nickName);
            }
            userName.setText(nickName);
            // Keeps the text before the first space, so a date followed by a time shows only the
            // date.
            time.setText(userInfo.getCreateTimeShow().split(" ")[0]);
            content.setText(Uri.decode(userInfo.getContent()));
            // Role type "2" marks staff, who get the staff mark and, without an image, the staff
            // default icon instead of the not-set customer logo.
            if ("2".equals(userInfo.getAppUserRoleType())) {
                staffMark.setVisibility(View.VISIBLE);
                // A non-empty image address loads with the default customer logo drawable; every
                // branch uses the same c6 colour and x8 border dimension.
                if (userInfo.getImage() != null && !"".equals(userInfo.getImage())) {
                    ImageLoader2.loadSmallBordered(userInfo.getImage(), context, avatar,
                            R.drawable.common_img_customer_logo_default,R.color.c6,R.dimen.x8);
                } else
                    ImageLoader2.loadSmallBordered("", context, avatar,
                            R.drawable.staff_default_icon,R.color.c6,R.dimen.x8);

            } else {
                staffMark.setVisibility(View.GONE);
                if (userInfo.getImage() != null && !"".equals(userInfo.getImage())) {
                    ImageLoader2.loadSmallBordered(userInfo.getImage(), context, avatar,
                            R.drawable.common_img_customer_logo_default,R.color.c6,R.dimen.x8);
                } else {
                    ImageLoader2.loadSmallBordered("", context, avatar, R.drawable.common_img_customer_logo_notset,R.color.c6,R.dimen.x8);
                }
            }

            CommentInfoListBean.RelationCommentInfoBean relationCommentInfo = userInfo.getRelationCommentInfo();
            String isParentCommentStatus = userInfo.getRelationCommentId();
            // The reply block needs both the related comment object and a non-empty relation id;
            // if either is missing, the block is hidden.
            if (relationCommentInfo != null && isParentCommentStatus!=null && !"".equals(isParentCommentStatus)) {
                levelTwoReview.setVisibility(View.VISIBLE);
                String nickName2 = relationCommentInfo.getNickName();
                if (TextUtils.isEmpty(nickName2)) {
                    nickName2 = context.getString(R.string.beauty_show_customer_anonymous);
                } else {
                    nickName2 = Uri.decode(nickName2);
                }
                String contentStr=Uri.decode(relationCommentInfo.getContent());
                // The quoted parent text is decoded, then cut to its first 140 characters.
                if(contentStr.length()>140){
                    contentStr=contentStr.substring(0,140);
                }
                // Shown as "name : text", with the same anonymous fallback as the main nickname.
                replyPersonName.setText(nickName2 + " : " + contentStr);
            }else {
                levelTwoReview.setVisibility(View.GONE);
            }
        }
    }
}
