/*
 * Shows a read-only list of staff members, each with avatar, name, position and an average score
 * rendered as text and as stars. The rows are backed directly by the list passed in, so getCount
 * and getView read whatever that list holds at call time. Views are recycled through a
 * ButterKnife-bound ViewHolder kept in the row's tag.
 */
package com.quarelia.peafowl.ui.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.quarelia.peafowl.data.model.comment.CommentedBean;

import java.util.ArrayList;

public class CommentStaffDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CommentedBean> datas;
	

	
	public CommentStaffDetailAdapter(Context context,
			ArrayList<CommentedBean> datas) {
		super();
		this.context = context;
		this.datas = datas;
		inflater=LayoutInflater.from(context);
		
		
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
		// The id is just the position, so it identifies a row only until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_stylist_item, null);
			// The holder is created and stored as the tag in one step; the ViewHolder constructor
			// binds all five views through ButterKnife.
			convertView.setTag(holder = new ViewHolder(convertView));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentedBean bean =datas.get(position);


		//加载头像
		String highStaff=bean.getStaffImg();
		// Null or empty photo URLs load "" with the not-set placeholder so recycled rows drop the
		// old image.
		if(highStaff!=null&&!"".equals(highStaff))
		    ImageLoader2.loadSmallBordered(highStaff, context,holder.imgHeadIco, R.drawable.common_img_customer_logo_default
				,R.color.c6,R.dimen.x15);
		else
            ImageLoader2.loadSmallBordered("", context, holder.imgHeadIco, R.drawable.common_img_customer_logo_notset,R.color.c6,R.dimen.x15);

		//设置 名字
		String name = bean.getNickName();
		// Name falls back from nickname to staffName to the anonymous label; unlike
		// CommentAdapter, the text "null" is shown as-is here.
		if (!TextUtils.isEmpty(name))
			name = bean.getNickName();
		//服务器对应的字段name和姓名
		else if (!TextUtils.isEmpty(bean.getStaffName()))
			name = bean.getStaffName();
		else
			name = context.getResources().getString(R.string.beauty_show_customer_anonymous);
		holder.txtStylistName.setText(name);

		//设置职务
		holder.txtStylistPosition.setText(bean.getPosition());

		//设置星星
		float score;
		// An empty or null score becomes 0; any other text goes through Float.parseFloat, which
		// throws NumberFormatException on non-numeric input.
		if (TextUtils.isEmpty(bean.getAvgScore()))
			score = 0;
		else
			score = Float.parseFloat(bean.getAvgScore());
		holder.commentValue.setText(score + "分");
		// The score is on a scale twice the star count, so "8.5" shows as "8.5分" and 4.25 stars.
		holder.ratingbar.setRating(score/2.0f);//设置评分
		// Returning true consumes every touch, so the user cannot change the stars on this list.
		holder.ratingbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return convertView;
	}

}
