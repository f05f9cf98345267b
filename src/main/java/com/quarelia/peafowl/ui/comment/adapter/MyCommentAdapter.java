/*
 * Fills rows of the user's own comments with the staff member's decoded name, the date before its
 * first space, a star rating and an avatar. A row is inflated only when no view is recycled, and
 * its four views are kept in a holder stored as the view's tag. The star rating is taken from the
 * bean's average score, which is on a scale twice the star count.
 */
package com.quarelia.peafowl.ui.comment.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.comment.CommentBean;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class MyCommentAdapter extends ArrayAdapter<CommentBean> {

    private LayoutInflater inflater;

    public MyCommentAdapter(Context context, ArrayList<CommentBean> continueBuyList) {
        super(context, R.layout.my_comment_item_lay, continueBuyList);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder2 holder = null;

        if (view == null) {
            holder = new ViewHolder2();
            view = this.inflater.inflate(R.layout.my_comment_item_lay, null);
            holder.userNameView = (TextView) view.findViewById(R.id.user_name);
            holder.avatarView = (ImageView) view.findViewById(R.id.user_icon);
            holder.ratingBar = (MaterialRatingBar) view.findViewById(R.id.ratingbar);
            holder.dateTimeView = (TextView) view.findViewById(com.alibaba.mobileim.R.id.date_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        CommentBean commentBean = getItem(position);
        // Uri.decode turns percent-escapes such as "%20" into characters before the name is shown.
        holder.userNameView.setText(Uri.decode(commentBean.getStaffName()));

        String date = commentBean.getCreateTime();

        // Keeps only the text before the first space, e.g. "d t" becomes "d"; an empty or null
        // value is shown unchanged.
        if (!TextUtils.isEmpty(date)) {
            date = commentBean.getCreateTime().split(" ")[0];
        }
        holder.dateTimeView.setText(date);

        String avgScore = commentBean.getAvgScore();
        if (avgScore != null && !avgScore.equals("")) {
            // Halving then casting to int drops any half star: "7" gives 3 stars and "9" gives 4,
            // unlike the staff-detail list, which keeps halves.
            int score = (int) (Float.parseFloat(avgScore) / 2);
            holder.ratingBar.setRating(score);
        } else {
            // A null or empty score shows 3 stars rather than none.
            holder.ratingBar.setRating(3f);
        }

        String face = commentBean.getStaffPhoto(); // 头像
        // A missing photo loads "" with the not-set placeholder so a recycled row does not keep
        // the previous avatar.
        if(face != null && !"".equals(face)) {
            ImageLoader2.loadSmallBordered(face, getContext(), holder.avatarView,
                    R.drawable.common_img_customer_logo_default,R.color.c6,R.dimen.x8);
        } else {
            ImageLoader2.loadSmallBordered("", getContext(), holder.avatarView,
                    R.drawable.common_img_customer_logo_notset,R.color.c6,R.dimen.x8);
        }
        return view;
    }

    class ViewHolder2 {
        TextView userNameView;
        ImageView avatarView;
        MaterialRatingBar ratingBar;
        TextView dateTimeView;
    }
}
