/*
 * Lets the user give a star rating to each staff member listed in a bill. getView builds a fresh
 * row for every call and shows the stars last chosen for that position, kept in a position-keyed
 * SparseArray. It also attaches a listener for user changes. That listener raises any pick below
 * half a star to one star, stores the value, shows it on the doubled "分" scale and passes it on to
 * an optional OnBtnClickListener along with the staff id. With no listener set, ratings are only
 * kept for redisplay.
 */
package com.quarelia.peafowl.ui.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.comment.BillingCommentBean;

import java.util.ArrayList;

public class CommentStylistAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BillingCommentBean> datas;
    private OnBtnClickListener onBtnClickListener;
    /**
     * Keyed by list position, not staff id, so the stored ratings no longer match their staff once
     * the list is reordered or items are removed.
     */
    private SparseArray<Float> ratings = new SparseArray<>();

    public CommentStylistAdapter(Context context,
                                 ArrayList<BillingCommentBean> datas) {
        super();
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * 评分变化的回调接口
     */
    public interface OnBtnClickListener {
        /**
         * commentValue is the doubled star count with "分", e.g. 3.5 stars gives "7.0分"; id is the
         * staff id of that row.
         */
        void onClickRatingBar(int position, String commentValue, String id);
    }

    static class ViewHolder {
        @BindView(R.id.img_head_ico)
        ImageView imgHeadIco;
        @BindView(R.id.txt_stylist_name)
        TextView txtStylistName;
        @BindView(R.id.txt_stylist_position)
        TextView txtStylistPosition;
        @BindView(R.id.ratingbar)
        RatingBar ratingbar;
        @BindView(R.id.comment_value)
        TextView commentValue;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder finalViewHolder;
        // convertView is ignored and a new row is inflated on every call, so each row gets its own
        // holder and listener and always starts from the value stored in ratings.
        convertView = inflater.inflate(R.layout.comment_stylist_item, null);
        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(finalViewHolder = holder);

        BillingCommentBean bean = datas.get(position);
        //加载头像
        String highStaff=bean.getStaffPhoto();
        if(highStaff!=null&&!"".equals(highStaff))
            ImageLoader2.loadSmallBordered(highStaff, context,holder.imgHeadIco, R.drawable.common_img_customer_logo_default
                    ,R.color.c6,R.dimen.x15);
        else
            ImageLoader2.loadSmallBordered("", context, holder.imgHeadIco, R.drawable.common_img_customer_logo_notset,R.color.c6,R.dimen.x15);

        //设置 名字
        String name = bean.getNickName();
        if (!TextUtils.isEmpty(name))
            name = bean.getNickName();
             //服务器对应的字段name和姓名
            else if (!TextUtils.isEmpty(bean.getStaffName()))
            name = bean.getStaffName();
        else
            name = context.getResources().getString(R.string.beauty_show_customer_anonymous);
        holder.txtStylistName.setText(name);

        //设置职务
        holder.txtStylistPosition.setText(bean.getPositionName());
        //设置星星
        float savedRating = ratings.get(position, 4.0f);
        holder.ratingbar.setRating(savedRating);//设置评分
        // Every row starts at 4 stars, shown as "8.0分", or shows the stars last chosen for it,
        // matching the doubled scale used in the listener.
        holder.commentValue.setText(savedRating * 2 + "分");
        // Captured as final so the listener below reports the staff of this row.
        final String staffId = bean.getStaffId();
        //星级变化监听器
        finalViewHolder.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // Only user changes are handled; the setRating calls at setup and in the clamp
                // below arrive with b false and are skipped, so they are not stored twice.
                if (b) {
                    //设置最低的评分为1 星
                    if (Math.round(rating) == 0) {
                        ratingBar.setRating(1.0f);
                        rating = 1.0f;
                    }
                    // Storing the value lets a row rebuilt later by getView show this rating
                    // instead of the 4-star default.
                    ratings.put(position, rating);
                    finalViewHolder.commentValue.setText(rating*2 + "分");
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onClickRatingBar(position, 2*rating+"分", staffId);
                    }
                }
            }

        });

        return convertView;
    }

}
