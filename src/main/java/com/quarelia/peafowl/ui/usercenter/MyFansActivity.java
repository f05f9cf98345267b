/*
 * Shows a paged list of the fans of the user whose id arrives in the "targetId" intent extra,
 * loading more pages as the user scrolls. loadFans requests one page through a Retrofit service on
 * the io scheduler and delivers the mapped Pager to showFans on the main thread. The scroll
 * listener and showFans share pageNo and pageCount. The first non-empty page builds the list and
 * its adapter, and later pages are appended to that same list. Tapping a row opens
 * UserPageActivity for that fan.
 */
package com.quarelia.peafowl.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.ui.myfollow.contract.MyfollowContract;
import com.quarelia.peafowl.data.model.myfollow.CusBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.adapter.FansAdapter;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 粉丝列表
 */
public class MyFansActivity extends BaseActivity2 {

	private ArrayList<CusBean> fans;

	private LoadingDialog2 progressHud;
	private ListView listView;
	private FansAdapter adapter;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;

	// 标记分页页码
	private int pageNo = 1;
	// 标记总页数
	private int pageCount = 0;

	/**
	 * Makes sure the empty hint is shown only once, when the first response arrives. The first
	 * non-empty page then hides it.
	 */
	private boolean emptyShown;
	private MyfollowContract.Api fansApi = RetrofitClient.createService(MyfollowContract.Api.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_myfans_list);
		progressHud = new LoadingDialog2(this);
		initViews();
		progressHud.show(getResources().getString(R.string.tips_txt));
		// The progress dialog stays up until showFans or onError dismisses it.
		loadFans(pageNo);
	}

	private void initViews() {
		setTitleText(getResources().getString(R.string.my_fans_title));
		showGoBackButton();
		listView = (ListView) findViewById(R.id.myfans_listview);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// pageCount stays 0 until the first response, so no extra page is requested before
				// then. pageNo is incremented before the request is made.
				if (pageNo < pageCount && scrollState == SCROLL_STATE_IDLE) {
					pageNo++;
					loadFans(pageNo);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_my_fan_list_defalt_tip);
		emptyIcon = ((ImageView) findViewById(R.id.myfanslist_defalt_icon));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("\u6211\u7684\u7c89\u4e1d\u754c\u9762"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u6211\u7684\u7c89\u4e1d\u754c\u9762");
	}

	public void loadFans(int pageNo){
		// Read again on every call, so every page request uses the same targetId from the
		// launching intent.
		String targetId = getIntent().getExtras().getString("targetId");
		Map map = new HashMap();
		map.put("targetId", targetId);
		map.put("type",AppConstant.FANS_TYPE_CUMTOMER.value);
		// The page number is sent as a string built by concatenation.
		map.put("pageNo",pageNo + "");
		// The response passes through BackResultMapper before onNext, which receives the mapped
		// value on the main thread.
		fansApi.getFansList(RequestParams.buildParams(map))
				.map(new BackResultMapper())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())
				.subscribe(new Subscriber() {
					@Override
					public void onNext(Object s) {
						// Unchecked cast; this relies on BackResultMapper emitting a Pager of
						// CusBean for this endpoint.
						showFans((Pager<CusBean>) s);
					}
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// On failure the dialog is closed and a toast is shown. pageNo keeps the
						// value it was advanced to.
						if (progressHud != null && progressHud.isShowing()) {
							progressHud.dismiss();
						}
						ToastUtils.showToast(R.string.get_data_exception);
					}
				});
	}
	
	private void showFans(Pager<CusBean> pager) {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
		if (!emptyShown && emptyLayout != null) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyShown = true;
		}
		try {
			int totalItems = pager.getTotalItems();
			int pageSize = pager.getPageSize();
			// Ceiling division of items by page size. For example, 45 items with a page size of 20
			// gives 45 % 20 = 5, so the count is 2 + 1 = 3 pages, while 40 items gives exactly 2.
			// A page size of 0 throws ArithmeticException, which the catch below handles.
			if (totalItems % pageSize == 0) {
				pageCount = (totalItems / pageSize);
			} else {
				pageCount = (totalItems / pageSize + 1);
			}
			ArrayList<CusBean > cusLIst = pager.getResult();
			if (cusLIst != null && cusLIst.size() > 0) {
				// A null list means no rows have been shown yet. The adapter is bound to this same
				// list, so later addAll calls followed by notifyDataSetChanged refresh it.
				if (fans == null) {
					emptyLayout.setVisibility(View.GONE);
					fans = new ArrayList<CusBean>();
					fans.addAll(cusLIst);
					adapter = new FansAdapter(MyFansActivity.this, fans);
					listView.setAdapter(adapter);

					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Bundle bundle = new Bundle();
							Intent intent = new Intent(MyFansActivity.this,
									UserPageActivity.class);
							// The position indexes fans directly. userId travels in the bundle and
							// userName as a direct extra, and both end up in the same intent.
							bundle.putString("userId", fans.get(position)
									.getCustomerId());
							intent.putExtra("userName", fans.get(position).getNickName());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				} else {
					fans.addAll(cusLIst);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void onDestroy() {
		// Clears references when the screen is destroyed. The null checks on progressHud in
		// showFans and onError guard against a response that arrives after this.
		adapter = null;
		fans = null;
		progressHud = null;
		listView = null;
		emptyLayout = null;
		emptyIcon = null;
		super.onDestroy();
	}

}
