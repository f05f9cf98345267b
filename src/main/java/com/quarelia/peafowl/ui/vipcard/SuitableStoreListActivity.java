/*
 * Lists the stores where a card can be used, 15 per request, sorted by distance. The list is
 * loaded through SuitableStorePresenter, which reports back through the contract callbacks.
 * isCross decides the filter: "-1" sends companyIds, "0" sends storeIds, and any other value sends
 * neither. When the list comes to rest with its last row visible and more pages remain, the next
 * page is requested. A successful response recomputes totalPage and appends the rows. Tapping a
 * phone number opens the dialer.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.presenter.SuitableStorePresenter;
import com.quarelia.peafowl.ui.vipcard.adapter.SuitableStoreAdapter;
import com.quarelia.peafowl.ui.vipcard.contract.SuitableStoreContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 适用门店列表
 */
public class SuitableStoreListActivity extends CommonNavActivity implements SuitableStoreAdapter.PhoneCallClick, SuitableStoreContract.View {
	private SuitableStorePresenter mPrsenter;
	private ListView mStoreListView; // 适用门店列表
	private SuitableStoreAdapter mAdapter;
	/**
	 * The intent value may be null; the literal-first equals calls in loadData handle that and
	 * send no id filter.
	 */
	private String isCross = "";
	private ArrayList<SalonBean> suitableStores = new ArrayList<SalonBean>();

	private String companyIds; // 跨店
	private String storeIds; // 本店门店
	private int currPage = 1; // 当前页
	private int totalPage; // 总页数
	/**
	 * Starts true so that scrolling cannot request another page before the first response arrives.
	 */
	private boolean isLoading = true;
	/**
	 * When true, the idle-scroll handler skips loading; its value is recomputed on every onScroll.
	 */
	private boolean isLastRow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suitable_store_list_lay);
		companyIds = getIntent().getStringExtra("companyIds");
		storeIds = getIntent().getStringExtra("storeIds");
		mPrsenter = new SuitableStorePresenter(this,this);
		initView();
		loadData();
	}

	private void initView() {
		initStatusView();
		this.showGoBackButton();
		this.setTitleContent("适用门店");
		isCross = getIntent().getStringExtra("isCross");
		mStoreListView = (ListView) this.findViewById(R.id.store_listview);
		mAdapter = new SuitableStoreAdapter(SuitableStoreListActivity.this, suitableStores);
		mAdapter.setPhoneCallListener(SuitableStoreListActivity.this);
		mStoreListView.setAdapter(mAdapter);

		mStoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// currPage is advanced before the request; getSuitableStoresFail steps it back if
				// the request fails.
				if (!isLastRow && scrollState == SCROLL_STATE_IDLE) {
					++currPage;
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loading is allowed only when pages remain, no request is in flight and the last
				// item is visible. Example: totalPage 3, currPage 2, not loading, 5 + 10 == 15
				// gives false, so the next idle state loads page 3.
				isLastRow = currPage >= totalPage || isLoading || (firstVisibleItem + visibleItemCount != totalItemCount);
			}
		});
	}

	private void loadData() {
		isLoading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		if ("-1".equals(isCross)) {// 跨店
			params.put("companyIds", companyIds);
		} else if ("0".equals(isCross)) {// 本店
			params.put("storeIds", storeIds);
		}
		params.put("orderBy", "distance");
		params.put("pageSize", "15");
		// Page numbers are 1-based, following the initial currPage of 1.
		params.put("pageNo", currPage + "");
		mPrsenter.loadSuitableStores(params);
	}

	@Override
	public void getSuitableStoresSuccess(BackResult<Pager<SalonBean>> storesResult) {
		statusLayout.hideNetWorkErrView();
		isLoading = false;
		Pager<SalonBean> pager = storesResult.getData();
		// Ceiling division: 31 items at 15 per page gives 2 here, and the remainder of 1 makes it
		// 3 below.
		totalPage = pager.getTotalItems() / pager.getPageSize();
		totalPage = (pager.getTotalItems() % pager.getPageSize() != 0) ? totalPage + 1 : totalPage;
		List<SalonBean> stores = pager.getResult();
		if ((null != stores) && (stores.size() > 0)) {
			// Page 1 replaces the list, so reloading from the start does not duplicate rows. An
			// empty or null page leaves the list unchanged.
			if (currPage == 1) {
				suitableStores.clear();
			}
			suitableStores.addAll(stores);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getSuitableStoresFail() {
		// Clears the loading flag and steps currPage back so the failed page is requested again.
		isLoading = false;
		if (currPage > 1) {
			--currPage;
		}
	}

	@Override
	public void netWorkError() {
		statusLayout.showNetWorksView();
	}

	@Override
	public void retry() {
		// Reloads the current page with the same filter.
		loadData();
	}

	@Override
	public void phoneCallClick(String phone) {
		// Empty numbers are ignored. ACTION_DIAL only opens the dialer with the number filled in
		// and does not place the call.
		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}
}
