/*
 * Shows a shop's environment photos as a grid, built from a comma-separated string of image
 * addresses passed in the launching intent's extras under "environImage". onCreate reads the
 * string, and doItemData turns each non-empty piece into a JSONObject holding it under "itemimg".
 * That one list feeds both the grid adapter and the click listener, so a grid position and a
 * dialog index point at the same image. With no usable images the grid is hidden and a no-result
 * layout is shown, and any exception during setup only raises a toast. Page start and end are
 * reported to the analytics agent in onResume and onPause.
 */
package com.quarelia.peafowl.ui.salon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺环境界面
 * 
 */
public class SalonEnvironmentActivity extends CommonNavActivity {

	/** 环境图片 */
	private String environImages;

	/** 环境图片GridView容器 */
	private GridView envImgGridview;

	/** 环境图片适配器 */
	private GridViewAdapter gridViewAdapter;

	/** 详情json列表数组 */
	private List<JSONObject> itemDataList;

	/** 提示布局 */
	private LinearLayout noResultDefaultTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.salon_evenviroment);
		((TextView) findViewById(R.id.common_txt_title)).setText(R.string.salon_detail_environment_txt_title);
		findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
		noResultDefaultTv = (LinearLayout) findViewById(R.id.no_result_default);

		// Missing extras make getExtras() return null and the read below throw; the catch then
		// turns that into a toast and the grid is left without an adapter.
		try {

			// 获得环境图片数据
			environImages = getIntent().getExtras().getString("environImage");
			// Must run before the size check below, since it is what fills itemDataList; a null
			// string leaves the list null and leads to the no-result branch.
			doItemData();

			envImgGridview = (GridView) findViewById(R.id.salon_layout_environment_gdview);
			if ((itemDataList != null) && (itemDataList.size() > 0)) {

				gridViewAdapter = new GridViewAdapter(this, itemDataList);
				envImgGridview.setAdapter(gridViewAdapter);
				envImgGridview.setOnItemClickListener(new ItemClick());
			} else {
				envImgGridview.setVisibility(View.GONE); // 数据不显示
				noResultDefaultTv.setVisibility(View.VISIBLE); // 显示无数据提示
			}
		} catch (Exception e) {
			ToastUtils.showToast(R.string.get_data_exception);
		}
	}

	/**
	 * 处理详情数组
	 * 
	 * @throws JSONException
	 */
	private void doItemData() throws JSONException {
		if (environImages != null) {

			itemDataList = new ArrayList<JSONObject>();
			JSONObject itemData;
			// Example: "a.jpg,,b.jpg" splits into three pieces; the empty middle one is skipped,
			// giving two items at positions 0 and 1.
			String[] itemStrings = environImages.split(",");
			for (String subItem : itemStrings) {
				if (subItem != null && subItem.length() > 0) {
					itemData = new JSONObject();
					itemData.put("itemimg", subItem);
					itemDataList.add(itemData);
				}
			}
		}
	}

	/**
	 * 图片点击监听类
	 * 
	 */
	class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

			// The dialog gets the same filtered items as the grid, so the clicked position
			// indexes the matching image.
			String[] itemStrings = new String[itemDataList.size()];
			for (int i = 0; i < itemStrings.length; i++) {
				itemStrings[i] = itemDataList.get(i).optString("itemimg");
			}
			// 点击后采用ImageShowDialog弹出图片并查看
			ImageShowDialog imageShowDialog = new ImageShowDialog(SalonEnvironmentActivity.this, itemStrings);
			imageShowDialog.setCurrentLocation(position);
			imageShowDialog.show();
		}
	}

	/**
	 * 适配器类
	 * 
	 */
	class GridViewAdapter extends ArrayAdapter<JSONObject> {

		/** 上下文 */
		private Context itemContext;

		/** 布局加载控件 */
		private LayoutInflater itemInflater;

		/**
		 * 构造适配器
		 * 
		 * @param context
		 * @param objects
		 */
		public GridViewAdapter(Context context, List<JSONObject> objects) {
			super(context, R.layout.salon_evenviroment_listitem, objects);
			this.itemContext = context;
			this.itemInflater = LayoutInflater.from(itemContext);
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			// A recycled row keeps its ViewHolder2 in the view tag, so only new rows are inflated
			// and searched for the ImageView.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = itemInflater.inflate(R.layout.salon_evenviroment_listitem, null);
				holder.image = (ImageView) convertView.findViewById(R.id.salon_layout_environment_item_img_salon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			// 获得图片数据并加载
			JSONObject itemObject = getItem(position);
			String itemImage = itemObject.optString("itemimg");
			// Called on every bind, not only on inflate, because a recycled row arrives holding
			// another position's image; common_img_default_works is passed as the loader's default
			// image.
			ImageLoader2.loadLarge(itemImage, SalonEnvironmentActivity.this, holder.image, R.drawable.common_img_default_works);
			return convertView;
		}

		/**
		 * viewholder模式
		 * 
		 */
		class ViewHolder2 {
			ImageView image;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("门店环境界面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("门店环境界面");
	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and drops the grid, list and adapter references before the base
		// class finishes destroying the activity.
		setContentView(R.layout.empty_layout);
		envImgGridview = null;
		itemDataList = null;
		gridViewAdapter = null;
		super.onDestroy();
	}
}
