/*
 * Turns each BeautyItemBean into a post card in a ListView. The card shows the author's avatar and
 * nickname, the time, the first photo, the text, and the like and comment totals. Rows are
 * recycled: a new row is inflated once, its child views are cached in a ViewHolder2 kept as the
 * view's tag, and later binds only reset the contents. The height and padding of the text box are
 * chosen from a rough width estimate based on the number of characters in the text.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;

import java.util.ArrayList;

public class BeautyListAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private ArrayList<BeautyItemBean> beans;//信息集合
    private LayoutInflater inflater = null;

    public BeautyListAdapter(Context context, ArrayList<BeautyItemBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // views are cached. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.beauty_show_main_item, null);
            holder = new ViewHolder2();
            holder.logo = (ImageView) convertView.findViewById(R.id.beauty_show_user_logo);
            holder.userName = (TextView) convertView.findViewById(R.id.beauty_show_user_name);
            holder.dateTime = (TextView) convertView.findViewById(R.id.beauty_show_user_time);
            holder.favorite = (ImageView) convertView.findViewById(R.id.beauty_show_favorite_btn);
            holder.showImage = (ImageView) convertView.findViewById(R.id.beauty_show_item_images);
            holder.desc = (TextView) convertView.findViewById(R.id.beauty_show_item_content);
            holder.likeCount = (TextView) convertView.findViewById(R.id.beauty_btn_point_like_total);
            holder.commentCount = (TextView) convertView.findViewById(R.id.beauty_btn_comment_total);
            holder.shareCount = (TextView) convertView.findViewById(R.id.beauty_btn_share_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        BeautyItemBean bean = beans.get(position);
        String faceImage = bean.getFaceImage();
        // A null or empty face image loads an empty URL, so the "not set" avatar placeholder is
        // shown instead of the default one.
        if (null != faceImage && !"".equals(faceImage)) {
            ImageLoader2.loadSmallBordered(faceImage, context, holder.logo, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.x8);
        } else {
            ImageLoader2.loadSmallBordered("", context, holder.logo, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.x8);
        }
        String name = bean.getCustomerNickName();
        // The literal string "null" counts as no name. Any other name is URL-decoded, so
        // "Amy%20Lee" becomes "Amy Lee".
        if (TextUtils.isEmpty(name) || "null".equals(name)) {
            name = context.getString(R.string.beauty_show_customer_anonymous);
        } else {
            name = Uri.decode(name);
        }
        holder.userName.setText(name);
        holder.dateTime.setText(bean.getCreateTime());
        // Only the first comma-separated entry is shown: "a.jpg,b.jpg" loads "a.jpg". An empty
        // string splits into [""], so index 0 always exists.
        ImageLoader2.loadLarge(bean.getPhoto().split(",")[0], context, holder.showImage, R.drawable.common_img_default_salon);

        String cont = bean.getContent();
        if (cont != null && cont.length() > 0) {
            holder.desc.setVisibility(View.VISIBLE);
            // Estimates the space left after the text by treating each character, plus two more,
            // as one x46 unit. Suppose the screen is 1080 px and x46 is 46 px: 10 characters give
            // 1080 - 12*46 = 528, and 30 characters give 1080 - 32*46 = -392.
            int width=DeviceInfo.getScreenWidth()-(cont.length()+2)*(int) context.getResources().getDimension(R.dimen.x46);
            // If more than one x46 unit is left over, the text is taken to fit on one line and
            // gets the short y112 box. Otherwise it gets the taller y176 box and is cut to two
            // lines with an ellipsis at the end.
            if(width>(int) context.getResources().getDimension(R.dimen.x46)){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.y112));
                holder.desc.setPadding((int) context.getResources().getDimension(R.dimen.x46), (int)context.getResources().getDimension(R.dimen.y20), (int) context.getResources().getDimension(R.dimen.x46), (int) context.getResources().getDimension(R.dimen.y18));
                holder.desc.setLayoutParams(params);
            }else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.y176));
                holder.desc.setPadding((int) context.getResources().getDimension(R.dimen.x46), (int)context.getResources().getDimension(R.dimen.y28), (int) context.getResources().getDimension(R.dimen.x46), (int) context.getResources().getDimension(R.dimen.y18));
                holder.desc.setLayoutParams(params);
                holder.desc.setLines(2);
                holder.desc.setEllipsize(TextUtils.TruncateAt.END);
            }
            holder.desc.setText(cont);
        } else {
            // A null or empty text hides the box completely, so it takes no space.
            holder.desc.setVisibility(View.GONE);
        }
        // Appending "" makes a String. Passing the bare int to setText would treat it as a string
        // resource id.
        holder.likeCount.setText(bean.getLikeCount() + "");
        holder.commentCount.setText(bean.getCommentCount() + "");

        return convertView;
    }

    class ViewHolder2 {
        ImageView logo;//用户头像
        TextView userName;
        TextView dateTime;
        ImageView favorite;//收藏
        ImageView showImage;//图片
        TextView desc;
        TextView likeCount;//点赞总数
        TextView commentCount;//评论总数
        TextView shareCount;//分享总数
    }
}
