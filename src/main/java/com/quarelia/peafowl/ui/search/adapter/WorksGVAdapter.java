/*
 * Shows works in a grid, with one cell per WorksBean holding its main image, decoded name and like
 * count. Cells are reused through a view holder kept on each cell's tag, and setData swaps the
 * list reference and tells the grid to redraw.
 */
package com.quarelia.peafowl.ui.search.adapter;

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
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.ArrayList;

public class WorksGVAdapter extends BaseAdapter {
	private ArrayList<WorksBean> data;
	private LayoutInflater inflater;
	private Context context;

	public WorksGVAdapter(Context context,ArrayList<WorksBean> data) {
		this.context=context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean, so a caller that wants the WorksBean has to
		// index its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		WorksViewHolder holder;
		// A cell is inflated and its children looked up only when the grid has none to recycle;
		// otherwise the holder comes back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_type_modelling_gv_item, null);
			holder = new WorksViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.search_result_item_image);
			holder.nameText = (TextView) view.findViewById(R.id.txt_modelling_type_name);
			holder.likeCountText = (TextView) view.findViewById(R.id.modelling_type_like_count);
			view.setTag(holder);
		} else {
			holder = (WorksViewHolder) view.getTag();
		}
		WorksBean bean = data.get(position);
		ImageLoader2.loadMiddle(bean.getMainImage(), context, holder.image, R.drawable.common_img_default_works);
		// Percent-escapes in the works name are decoded before it is shown.
		holder.nameText.setText(Uri.decode(bean.getWorksName()));
		// The like count is shown followed by a fixed suffix string.
		holder.likeCountText.setText(bean.getLikeCount()+"人气");
		return view;
	}

	public class WorksViewHolder {
		public ImageView image; //image
		public TextView nameText; //作品名称
		TextView likeCountText; //点赞
	}

	public void setData(ArrayList<WorksBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

}
