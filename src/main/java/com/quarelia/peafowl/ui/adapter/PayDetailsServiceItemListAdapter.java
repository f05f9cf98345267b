/*
 * Shows a list of service items, each a string map, as rows of content and price text. getView
 * inflates a row only when no recycled view is offered and keeps its holder in the view's tag. On
 * every call it rewrites both texts from the map at that position, so a reused row never keeps old
 * values.
 */
package com.quarelia.peafowl.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;

import java.util.List;
import java.util.Map;

/**
 * 支付详情 服务项目列表
 */
public class PayDetailsServiceItemListAdapter extends BaseAdapter {
	private List<Map<String, String>> items;
	private Context context;
	private LayoutInflater inflater;

	public PayDetailsServiceItemListAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
		// Null or empty input is only logged, not replaced. getCount calls items.size(), so a
		// non-null list is needed.
		if (items == null || items.size() <= 0) {
			Log.e("adater_data", " is null");
		}
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_list_paycard_service, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Map.get returns null for a missing "content" or "price" key, and that null is what the
		// row is given.
		holder.content.setText(items.get(position).get("content"));
		holder.price.setText(items.get(position).get("price"));
		return convertView;

	}

	static class ViewHolder {

		@Bind(R.id.item_list_paydetails_content)
		TextView content;
		@Bind(R.id.item_list_paydetails_price)
		TextView price;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
