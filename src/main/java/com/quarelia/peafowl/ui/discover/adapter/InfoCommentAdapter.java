/*
 * Binds a list of CommentInfoListBean to item_circle_detail rows. getView inflates a row only when
 * no recycled view is passed in. It stores the row's four views in a ViewHolder2 tag and refills
 * them for each position. The list is held by reference, so new comments appear through setData,
 * or by changing the passed list and then calling notifyDataSetChanged.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.CommentInfoListBean;

import java.util.ArrayList;

/**
 * Comment rows under a trend article: avatar, nickname (anonymous when blank), time and the
 * URL-decoded content.
 */
public class InfoCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount and getView read it directly.
     */
    private ArrayList<CommentInfoListBean> comments;
    private LayoutInflater inflater;

    public InfoCommentAdapter(Context context, ArrayList<CommentInfoListBean> comments) {
        this.context = context;
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list instead of the current one.
     */
    public void setData(ArrayList<CommentInfoListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a comment when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout_ attributes of the row's root view.
            convertView = inflater.inflate(R.layout.item_circle_detail, null);
            holder = new ViewHolder2();
            holder.avatar = (ImageView) convertView.findViewById(R.id.circle_detail_user_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.circle_detail_user_name);
            holder.time = (TextView) convertView.findViewById(R.id.circle_detail_time);
            holder.content = (TextView) convertView.findViewById(R.id.circle_detail_content);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder2, so the views are not looked up
            // again.
            holder = (ViewHolder2) convertView.getTag();
        }
        CommentInfoListBean comment = comments.get(position);
        String userName = comment.getNickName();
        // A nickname that is null, blank or made only of the word null becomes the anonymous
        // label. For example, "null" or " null " turn into an empty string after replaceAll and
        // trim. Any other name is percent-decoded.
        if (userName == null || userName.replaceAll("null", "").trim().length() == 0) {
            userName = context.getString(R.string.beauty_show_customer_anonymous);
        } else {
            userName = Uri.decode(userName);
        }
        ImageLoader2.loadSmallBordered(comment.getImage(), context, holder.avatar,
                R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
        holder.name.setText(userName);
        holder.time.setText(comment.getCreateTimeShow());
        // The content is percent-decoded too, so "a%20b" shows as "a b".
        holder.content.setText(Uri.decode(comment.getContent()));
        return convertView;
    }

    class ViewHolder2 {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView content;
    }
}
