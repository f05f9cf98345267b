/*
 * Lists the current user's own posts page by page and opens a post's detail screen on tap.
 * loadPage sends the sort order, the user ticket and the page number to BeautyPresenter, which
 * answers through onDataLoaded or onLoadFailed. Scrolling to the bottom requests the next page
 * while pageNo is below totalPages, and a failed load rolls pageNo back. When the detail screen
 * reports a deletion, the list is emptied, reloaded from page 1, and a "refresh" event is posted
 * on EventBus.
 */
package com.quarelia.peafowl.ui.myshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.presenter.discover.BeautyPresenter;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.common.view.DataCallback;
import com.quarelia.peafowl.ui.discover.adapter.BeautyListAdapter;
import com.quarelia.peafowl.ui.discover.activity.ShowBeautyDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的发布
 * 
 */

public class MyShowActivity extends BaseActivity2 implements DataCallback {

	private LoadingDialog2 progressHud;// 加载提示
	private ListView showList;
	private ArrayList<BeautyItemBean> items;// 展示
	private RelativeLayout emptyTip; // 空列表提示
	private BeautyPresenter presenter;
	private BeautyListAdapter adapter;
	private final int requestCode = 1001; // 详情界面删除帖子请求码
	private int pageNo = 1; // 页号
	private int totalPages = 0; // 总页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.usercenter_myshow_layout);

		initViews();
		loadData();
	}

	private void loadData(){
		
		// The presenter is created here, before loadPage, because loadPage calls it.
		progressHud = new LoadingDialog2(this);
		progressHud.show(getResources().getString(R.string.tips_txt));
		presenter = new BeautyPresenter(this, this);
		
		loadPage(pageNo);
		
	}
	
	private void loadPage(int page){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("sort", "time");
		map.put("customerId", AppConfig.getTicket());
		map.put("pageNo", page + "");
		presenter.loadShowList(map);
	}
	
	private void initViews() {
		
		this.setTitleText(getResources().getString(R.string.usercenter_title_myshow));
		this.showGoBackButton();

		showList = (ListView) findViewById(R.id.usercenter_myshow_index_showlist);
		showList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when more pages remain and the list comes to rest with
				// its last row visible; for example, totalPages 3 and pageNo 1 requests page 2.
				if (pageNo < totalPages) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							pageNo++;
							loadPage(pageNo);
						}
					}
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 跳转到动态详情
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyShowActivity.this, ShowBeautyDetailActivity.class);
				// position indexes items directly, so the list rows must be exactly the items in
				// the same order.
				intent.putExtra("id", items.get(position).getId());
				intent.putExtra("customerName", items.get(position).getCustomerNickName());
				intent.putExtra("fromActivity", MyShowActivity.class.getName());
				MyShowActivity.this.startActivityForResult(intent, requestCode);
			}
		});
		emptyTip = (RelativeLayout) findViewById(R.id.rl_my_show_defalt_tip);
	}

	@Override
	public void onDataLoaded(BeautyBean dataBean) {
		if (null != dataBean) {
			totalPages = dataBean.getTotalPages();
			ArrayList<BeautyItemBean> itemBeans = dataBean.getItems();
			if (itemBeans.size() > 0) {
				emptyTip.setVisibility(View.GONE);
				// The first non-empty page creates items and the adapter over it; later pages
				// append to that same list and only notify the adapter.
				if(null == items){
					items = new ArrayList<BeautyItemBean>();
					items.addAll(itemBeans);
					adapter = new BeautyListAdapter(this, items);
					showList.setAdapter(adapter);
				}else{
					items.addAll(itemBeans);
					adapter.notifyDataSetChanged();
				}
			} else {
				// A page with no items shows the empty tip and leaves any rows already loaded in
				// place.
				emptyTip.setVisibility(View.VISIBLE);
			}
		} else {
			ToastUtils.showToast(R.string.get_data_exception);
		}
		// Dismissed after both success and a null result, so the loading dialog does not outlive
		// the request.
		if(null != progressHud && progressHud.isShowing()){
			progressHud.dismiss();
		}
	}

	@Override
	public void onLoadFailed() {
		if(null != progressHud && progressHud.isShowing()){
			progressHud.dismiss();
		}
		// Undoes the increment made by the scroll listener without going below 1; for example, a
		// failed page 3 leaves pageNo at 2, so the next scroll to the bottom asks for page 3
		// again.
		if (pageNo > 1) {
			pageNo--;
		}
		ToastUtils.showToast(R.string.get_data_exception);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(null != data && !data.getExtras().isEmpty() && requestCode == this.requestCode){
			String returnCode = data.getExtras().getString("returnStatus");
			if(AppConstant.SHOWBEAUTY_TYPE_DELETE_SUCCESS.value.equals(returnCode)){
				// The list is cleared before pageNo returns to 1 because onDataLoaded appends to
				// items; without the clear, reloaded rows would be duplicated.
				items.clear();
				adapter.notifyDataSetChanged();
				pageNo = 1; //删除帖子后刷新数据
				loadPage(pageNo);
				EventBus.getDefault().post("refresh");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的发布界面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的发布界面");
	}

	@Override
	protected void onDestroy() {
		
		progressHud = null;
		showList = null;
		items = null;
		emptyTip = null;
		adapter = null;
		
		super.onDestroy();
	}

}
