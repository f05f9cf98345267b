package com.quarelia.peafowl.ui.adapter;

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
import com.quarelia.peafowl.data.model.myfollow.CusBean;

import java.util.ArrayList;

/**
 * 粉丝列表
 */
public class FansAdapter extends BaseAdapter {
	/**
	 * The list is kept as given, so the caller's addAll plus notifyDataSetChanged shows new pages.
	 */
	private ArrayList<CusBean> fans;
	private Context context;
	private LayoutInflater inflater;

	public FansAdapter(Context context, ArrayList<CusBean> fans) {
		this.context = context;
		this.fans = fans;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return fans.size();
	}

	public Object getItem(int position) {
		return fans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.usercenter_myfans_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CusBean fan = fans.get(position);
		ImageLoader2.loadSmallBordered(fan.getImgUrl(), context, holder.headerImage, R.drawable.common_img_customer_logo_notset, R.color.c6, R.dimen.y8);
		String nickName = fan.getNickName();
		// A missing nickname (null, empty or the literal text "null") shows the masked phone.
		if (nickName == null || nickName.length() <= 0 || "null".equals(nickName)) {
			String phoneNo = fan.getPhoneNo();
			if (phoneNo != null && phoneNo.length() >= 11) {
				holder.nickName.setText(phoneNo.substring(0, 3) + "****" + phoneNo.substring(7));
			} else {
				holder.nickName.setText("");
			}
		} else {
			holder.nickName.setText(Uri.decode(nickName));
		}
		String fansCount = fan.getFansCount();
		if (fansCount == null || fansCount.length() <= 0 || "null".equals(fansCount)) {
			holder.fansCount.setText("0");
		} else {
			holder.fansCount.setText(fansCount);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView headerImage;
		TextView nickName;
		TextView fansCount;

		ViewHolder(View view) {
			headerImage = (ImageView) view.findViewById(R.id.myfans_header_image);
			nickName = (TextView) view.findViewById(R.id.myfans_name);
			fansCount = (TextView) view.findViewById(R.id.myfans_hiscount);
		}
	}
}
