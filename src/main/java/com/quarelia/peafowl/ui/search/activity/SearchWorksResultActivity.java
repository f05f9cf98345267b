/*
 * Shows a paged grid of works, either from a keyword search or, when launched with from set to
 * homePage, from a category listing. It has two sort orders, new and hot, and each keeps its own
 * list, page counter and page total. onCreate reads the intent, wires the views, builds the
 * presenter and asks for page one of the new sort; the presenter answers through success, failed
 * and netWorkError. Scrolling to the end fetches the next page of the active sort, and the sort
 * buttons switch which list the single adapter shows. Each response is routed to a list by the
 * orderBy value it was requested with.
 */
package com.quarelia.peafowl.ui.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.presenter.search.SearchPresenter;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.common.CommonNavActivity;
import com.quarelia.peafowl.ui.search.adapter.WorksGVAdapter;
import com.quarelia.peafowl.ui.search.contract.SearchContract;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchWorksResultActivity extends CommonNavActivity implements SearchContract.View{
	private String from;
	private String keywords;
	private WorksGVAdapter adapter;
	private LinearLayout mRlDefaltTip;
	private RelativeLayout mRlBack;
	private TextView txtHot;
	private TextView txtNew;
	private GridView gridView;
	/**
	 * Selected sort tab, 1 for new and 2 for hot, set by sortButtonClick; it starts at 0, so the
	 * first click on either button is not treated as a repeat.
	 */
	private int tab;
	/**
	 * One-based page numbers of the new and hot lists; each is raised before its next page is
	 * requested, and lowered again by failed when above one.
	 */
	private int currentPage = 1;
	private int currentPageHot = 1;
	/**
	 * Page totals from the latest response of each sort; while 0, the scroll listener never asks
	 * for more.
	 */
	private int totalPages;
	private int totalPagesHot;
	private String sort = "new";
	private boolean isFirst;//标识是否第一次加载按热度排序的结果
	/**
	 * Becomes true once the grid gets its adapter; while false, an empty page shows the no-result
	 * tip instead of the grid.
	 */
	private boolean isFirstLoad;
	private ArrayList<WorksBean> workBeans = new ArrayList<WorksBean>();
	private ArrayList<WorksBean> workHotBeans = new ArrayList<WorksBean>();
	private LoadingDialog2 loadingLayer;
	private SearchPresenter presenter;
	public  String baseCategoryId;
	private String categoryId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_main);
		loadingLayer= new LoadingDialog2(this);
		loadingLayer.show(getResources().getString(R.string.tips_txt));
		handleIntentData();
		initView();
		presenter = new SearchPresenter(this,this);
		initData();
	}
	/**
	 * First page request: the category listing when launched from homePage, the keyword search
	 * otherwise.
	 */
	private void initData() {
		if(!TextUtils.isEmpty(from) && "homePage".equals(from)){
			callHomePageType(currentPage);
		}else{
			callSearchWorks(sort,currentPage);
		}
	}
	/**
	 * Page size is fixed at 10 and orderBy carries the current sort; success reads orderBy back
	 * from the response params to pick the list the page joins, so it must stay in the map.
	 */
	private void callHomePageType(int currentPage) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("pageNo",""+currentPage);
		map.put("pageSize","10");
		map.put("categoryId",categoryId);
		map.put("orderBy",sort);
		map.put("baseCategoryId","39");
		presenter.loadModelTypeDetail(map);
	}
	private void callSearchWorks(String sort,int currentPage){
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchKey",keywords);
		params.put("baseCategoryId","39");
		params.put("orderBy",sort);
		params.put("pageNo",currentPage + "");
		params.put("pageSize","10");
		presenter.searchWorks(params);
	}
	private void handleIntentData() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		keywords = intent.getStringExtra("kw");
		// A missing or whitespace-only kw extra falls back to the default title.
		if(keywords == null || keywords.trim().length() == 0){
			setTitleContent(getString(R.string.search_result_default_title));
		}else{
			setTitleContent(keywords);
		}
		categoryId = intent.getStringExtra("categoryId");

		findViewById(R.id.search_result_works_sort).setVisibility(View.VISIBLE);
	}

	private void initView() {
		initStatusView();
		mRlDefaltTip = (LinearLayout) findViewById(R.id.no_result_default);
		gridView = (GridView) findViewById(R.id.search_result_grid_view);
		mRlBack=(RelativeLayout) findViewById(R.id.common_btn_go_back);
		mRlBack.setVisibility(View.VISIBLE);
		// Finishes with RESULT_OK and back set to searchResult on the launching intent, exactly as
		// the hardware back key does in onKeyDown.
		mRlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("back","searchResult");
				setResult(RESULT_OK,intent);
				finish();

			}
		});
		txtNew = (TextView) findViewById(R.id.beauty_btn_sort_new);
		txtHot = (TextView) findViewById(R.id.beauty_btn_sort_hot);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Asks for the next page only when scrolling stops with the last item visible and
				// the active sort has pages left; the counter is bumped first so failed can undo
				// it.
				if("hot".equals(sort)){
					if(currentPageHot < totalPagesHot
							&& scrollState == SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount()-1){
						currentPageHot++;
						if(!TextUtils.isEmpty(from) && "homePage".equals(from)) {
							callHomePageType(currentPageHot);
						}else{
							callSearchWorks(sort, currentPageHot);
						}
					}
				}else {
					if(currentPage < totalPages
							&& scrollState == SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount()-1){
						currentPage++;
						if(!TextUtils.isEmpty(from) && "homePage".equals(from)) {
							callHomePageType(currentPage);
						}else{
							callSearchWorks(sort,currentPage);
						}
					}
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//进入详情
				if(view.getTag() != null){
					WorksGVAdapter.WorksViewHolder holder = (WorksGVAdapter.WorksViewHolder) view.getTag();
					// Position indexes the list of the shown sort, which is the list the adapter
					// was last given.
					WorksBean bean = ("hot".equals(sort) ? workHotBeans : workBeans).get(position);
					Intent intent = new Intent();
					intent.setClass(SearchWorksResultActivity.this, WorksIndexActivity.class);
					Bundle bundleDetail = new Bundle();
					bundleDetail.putString("worksId",String.valueOf(bean.getWorksId()));
					bundleDetail.putString("stylistId", String.valueOf(bean.getId()));
					intent.putExtras(bundleDetail);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Handles the sort buttons, whose tags are 1 for new and 2 for hot; a tag equal to the current
	 * tab does nothing, otherwise both buttons are reset to the unselected colour before the
	 * chosen one is highlighted.
	 */
	public void sortButtonClick(View view){
		int vTag;
		Object obj = view.getTag();
		if (obj !=null){
			vTag = Integer.parseInt(obj.toString());
			if (vTag == tab) {
				return;
			}
		}
		if (obj != null) {
			txtNew.setTextColor(getResources().getColor(R.color.c4));
			findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.GONE);
			txtHot.setTextColor(getResources().getColor(R.color.c4));
			findViewById(R.id.beauty_btn_sort_hot_bl).setVisibility(View.GONE);
		}
		if("1".equals(obj)){
			tab = 1;
			txtNew.setTextColor(getResources().getColor(R.color.c2));
			findViewById(R.id.beauty_btn_sort_new_bl).setVisibility(View.VISIBLE);
			sort = "new";
			if (workBeans != null && workBeans.size() > 0) {
				mRlDefaltTip.setVisibility(View.GONE);
				adapter.setData(workBeans);
			}else{
				mRlDefaltTip.setVisibility(View.VISIBLE);
			}
		}else if("2".equals(obj)){
			tab = 2;
			txtHot.setTextColor(getResources().getColor(R.color.c2));
			findViewById(R.id.beauty_btn_sort_hot_bl).setVisibility(View.VISIBLE);
			sort = "hot";
			// The first switch to hot fetches its current page behind the loading dialog; later
			// switches only show the cached hot list or the empty tip.
			if(isFirst == false){
				loadingLayer.show(getResources().getString(R.string.tips_txt));
				if(!TextUtils.isEmpty(from) && "homePage".equals(from)) {
					callHomePageType(currentPageHot);
				}else{
					callSearchWorks(sort, currentPageHot);
				}
				isFirst = true;
			}else {
				if (workHotBeans != null && workHotBeans.size() > 0) {
					mRlDefaltTip.setVisibility(View.GONE);
					adapter.setData(workHotBeans);
				}else{
					mRlDefaltTip.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	@Override
	public void success(Pager<WorksBean> baseData) {
		statusLayout.hideNetWorkErrView();
		if(loadingLayer!= null && loadingLayer.isShowing()){
			loadingLayer.dismiss();
		}
		if(baseData == null){
			ToastUtils.showToast(R.string.net_link_exception);
			return;
		}
		int totalPage = 0;
		int total = baseData.getTotalItems();
		int pageSize = baseData.getPageSize();
		// Ceiling division for the page total: 25 items at page size 10 give 25 / 10 + 1 = 3
		// pages, 20 items give exactly 2, and a page size of 0 leaves it at 0.
		if (pageSize !=0 && total % pageSize == 0) {
			totalPage = total / pageSize;
		}else if (pageSize !=0 && total % pageSize != 0) {
			totalPage = total / pageSize + 1;
		}
		try {
			ArrayList<WorksBean> CacheBeans = baseData.getResult();
			// A page of a sort no longer shown joins that sort's list, which shows when the sort
			// is chosen again.
			String asked = (String) baseData.getParams().get("orderBy");
			if (!sort.equals(asked)) {
				if ("hot".equals(asked)) {
					totalPagesHot = totalPage;
					workHotBeans.addAll(CacheBeans);
				} else {
					totalPages = totalPage;
					workBeans.addAll(CacheBeans);
				}
				return;
			}
			// An empty page shows the no-result tip only while nothing has been displayed; once
			// the grid is up, an empty later page changes nothing on screen.
			if(CacheBeans.size() == 0){
				if(!isFirstLoad){
					mRlDefaltTip.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
			}else{
				mRlDefaltTip.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				// Each page is appended to the list of the sort shown, which asked for it.
				if("hot".equals(sort)){
					totalPagesHot = totalPage;
					workHotBeans.addAll(CacheBeans);
					// The adapter is still null here when hot answers before any non-empty new
					// page has arrived.
					if (adapter == null) {
						adapter = new WorksGVAdapter(SearchWorksResultActivity.this,workHotBeans);
						gridView.setAdapter(adapter);
						isFirstLoad = true;
					} else {
						adapter.setData(workHotBeans);
					}
				}else{
					totalPages = totalPage;
					workBeans.addAll(CacheBeans);
					// Either branch creates the adapter only once; later pages reach it through
					// setData with the whole accumulated list.
					if (!isFirstLoad) {
						adapter = new WorksGVAdapter(SearchWorksResultActivity.this,workBeans);
						gridView.setAdapter(adapter);
						isFirstLoad = true;
					} else {
						adapter.setData(workBeans);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void successStylist(Pager<ChooseStylistBean> baseData) {
	}

	@Override
	public void failed() {
		if(loadingLayer!= null && loadingLayer.isShowing()){
			loadingLayer.dismiss();
		}
		// Undoes the page bump of the failed request; a failed first hot page with nothing loaded
		// clears isFirst, so the next tap on hot requests it again.
		if("hot".equals(sort)){
			if(currentPageHot > 1){
				currentPageHot--;
			}else if(workHotBeans.isEmpty()){
				isFirst = false;
			}
		}else if(currentPage > 1){
			currentPage--;
		}
	}

	@Override
	public void netWorkError() {
		statusLayout.showNetWorksView();
	}

	@Override
	public void retry() {
		// Requests the current page of the active sort again.
		int page = "hot".equals(sort) ? currentPageHot : currentPage;
		if(!TextUtils.isEmpty(from) && "homePage".equals(from)){
			callHomePageType(page);
		}else{
			callSearchWorks(sort,page);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key closes an open loading dialog; only the back key also finishes with the
		// searchResult result.
		if(loadingLayer!= null && loadingLayer.isShowing()){
			loadingLayer.dismiss();
		}
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = getIntent();
			intent.putExtra("back","searchResult");
			setResult(RESULT_OK,intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("搜索作品结果界面");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索作品结果界面");
	}
	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and drops references to views, lists and presenter before the
		// framework teardown.
		setContentView(R.layout.empty_layout);
		gridView = null;
		adapter = null;
		workBeans = null;
		workHotBeans = null;
		mRlBack = null;
		from = null;
		loadingLayer = null;
		presenter = null;
		workBeans = null;
		workHotBeans = null;
		super.onDestroy();
	}

}
