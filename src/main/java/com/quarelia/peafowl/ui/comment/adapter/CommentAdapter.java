/*
 * Fills each row of a comment list from the CommentBean at that position, showing a display name,
 * the comment text, a shortened date and an avatar. A row layout is inflated only when no recycled
 * view is offered. Its four child views are then cached in a holder stored as the view's tag, so
 * later calls only refill text and images. The display name falls back from nickname to name to a
 * localized anonymous label, and any percent-escapes in it are decoded before display.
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

public class CommentAdapter extends ArrayAdapter<CommentBean> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CommentBean> datas;

    public CommentAdapter(Context ctx, ArrayList<CommentBean> al) {
        super(ctx, R.layout.usercenter_mycomment_item, al);
        this.datas = al;
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder2 holder = null;

        // A null view means the list has no row to recycle, so the layout is inflated and its
        // children are looked up once; recycled rows reuse the holder kept in their tag.
        if (view == null) {
            holder = new ViewHolder2();
            view = this.inflater.inflate(R.layout.usercenter_mycomment_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.usercenter_mycomment_layout_item_name);
            holder.logoView = (ImageView) view.findViewById(R.id.usercenter_mycomment_layout_item_img_logo);
            holder.dateView = (TextView) view.findViewById(R.id.usercenter_mycomment_layout_item_date);
            holder.contentView = (TextView) view.findViewById(R.id.usercenter_mycomment_layout_item_content);
            // The tag is what lets the else branch recover the holder; without it the cast below
            // would get null and the setText calls would fail.
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        CommentBean bean = getItem(position);
        String nick = bean.getNickName(); //对应服务器称呼
        String content = bean.getContent(); //对应评论内容字段
        String ico = bean.getImage(); //对应评论头像字段
        String date = bean.getCreateTime(); // 对应评论日期

        // Only the text before the first space is kept, so a value "d t" shows as "d"; a value
        // with no space is shown whole, and an empty or null value is passed through unchanged.
        if (!TextUtils.isEmpty(date)) {
            date = bean.getCreateTime().split(" ")[0];
        }

        // The literal text "null" counts as missing here, so a nickname of "null" falls through to
        // getName(), and if that is also empty or "null" the anonymous string resource is shown.
        if (TextUtils.isEmpty(nick) || "null".equals(nick)) {
            nick = bean.getName();
            if (TextUtils.isEmpty(nick) || "null".equals(nick)) {
                nick = context.getResources().getString(R.string.beauty_show_customer_anonymous);
            }
        }

        // Uri.decode turns percent-escapes into characters, e.g. "a%20b" becomes "a b".
        holder.nameView.setText(Uri.decode(nick));
        holder.contentView.setText(content);
        holder.dateView.setText(date);

        // 设置头像ico
        if(ico != null && !"".equals(ico)) {
            // A non-empty avatar URL is loaded with the default placeholder; a null or empty one
            // loads "" with the not-set placeholder instead, so a recycled row never keeps the
            // previous row's image.
            ImageLoader2.loadSmallBordered(ico, getContext(), holder.logoView,
                    R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
        } else {
            ImageLoader2.loadSmallBordered("", getContext(), holder.logoView,
                    R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x8);
        }
        return view;
    }

    private class ViewHolder2 {
        TextView nameView;
        ImageView logoView;
        TextView dateView;
        TextView contentView;
    }

}
