/*
 * Lists salons sorted by popularity, optionally narrowed by a keyword ("kw") and a store id string
 * ("storeIds") read from the intent extras. Every request goes through getLikeData, which builds a
 * fresh parameter map and calls searchSalons on the presenter; pull-to-refresh and retry restart
 * at page 1 and the scroll listener asks for the next page. Results come back through the
 * SalonContract.View callbacks, where mCurrentPage decides whether a page replaces or extends
 * showResultBeans, and a page shorter than pageSize ends further loading. Page start and end are
 * reported to the analytics agent in onResume and onPause.
 */
package com.quarelia.peafowl.ui.salon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.data.model.salon.SalonDetailBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.salon.adapter.SalonListAdapter;
import com.quarelia.peafowl.ui.salon.contract.SalonContract;
import com.quarelia.peafowl.ui.salon.presenter.SalonPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取沙龙列表
 */
public class SalonListActivity extends CommonNavActivity implements OnRefreshClickListener
        ,LoadMoreRecyclerAdapter.OnItemClickListener, SalonContract.View{

    /**
     * Page of the latest request; incremented before a load-more request and decremented again if
     * it fails.
     */
    private int mCurrentPage = 1;

    private int lastVisibleItem;

    /**
     * 是否是最后一项
     */
    private boolean isLastRow = false;

    /**
     * 沙龙列表适配器
     */
    private SalonListAdapter mSalonAdapter;

    /**
     * 沙龙列表数据来源
     */
    private ArrayList<SalonBean> showResultBeans = new ArrayList<>();

    private SalonPresenter presenter;

    private int pageSize = 15;

    private String keyword;

    /**
     * Passed through unchanged as the storeIds request parameter.
     */
    private String storeIds;

    private StateRecyclerView mSalonRecyclerView;

    private TextView noSalonDefault;

    private LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout swiperefreshlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.salon_index);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras both keyword and storeIds stay null and the list is unfiltered.
        if(bundle != null){
            keyword = bundle.getString("kw");    // 搜索的关键词
            storeIds = bundle.getString("storeIds");
        }

        // initView must come first, since the spinner set below belongs to the layout it looks up,
        // and the presenter has to exist before getLikeData.
        initView();
        presenter = new SalonPresenter(this,this);
        swiperefreshlayout.setRefreshing(true);
        getLikeData(mCurrentPage);
    }

    /**
     * 按人气排序请求指定页的沙龙列表
     *
     * @param currentPage
     */
    private void getLikeData(int currentPage) {
        // A new map per call, so nothing carries over between requests except what the fields
        // supply.
        Map<String, String> params = new HashMap<>();
        params.put("pageNo",""+currentPage);
        params.put("orderBy","pop");
        // An empty keyword is left out, while storeIds is sent whenever it is non-null.
        if(keyword != null && keyword.length()  > 0 ){
            params.put("searchKey",keyword);
        }
        if(storeIds != null){
            params.put("storeIds",storeIds);
        }

        params.put("pageSize",String.valueOf(pageSize));
        presenter.searchSalons(params);
    }

    private void initView() {

        setTitleContent(getResources().getString(R.string.salon_index_txt_title));
        showGoBackButton();

        noSalonDefault = (TextView) findViewById(R.id.no_salon_defalt);
        mSalonRecyclerView = (StateRecyclerView) findViewById(R.id.salon_index_list);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSalonRecyclerView.setLayoutManager(linearLayoutManager);
        mSalonAdapter = new SalonListAdapter(this, showResultBeans);
        mSalonAdapter.setOnItemClickListener(this);
        mSalonRecyclerView.setAdapter(mSalonAdapter);
        mSalonRecyclerView.setOnScrollListener(new RecyclerViewScroll());
        mSalonRecyclerView.setRefreshClickListener(this);

        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.demo_swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets to page 1 so the next result replaces the list.
                mCurrentPage = 1;
                getLikeData(mCurrentPage);
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent newIntent = new Intent(this, SalonDetailActivity.class);
        newIntent.putExtra("salonId", "" + showResultBeans.get(position).getStoreId());
        startActivity(newIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("沙龙界面");
    }

    /**
     * Example with pageSize 15: a first page of 15 replaces the list and keeps loading open; a
     * later page of 4 is appended and ends loading; an empty first page hides the list and shows
     * noSalonDefault.
     */
    @Override
    public void successSalonList(Pager<SalonBean> results) {

        mSalonRecyclerView.setNetWorkError(false);
        swiperefreshlayout.setRefreshing(false);
        mSalonRecyclerView.setVisibility(View.VISIBLE);
        noSalonDefault.setVisibility(View.GONE);

        // A null result only toasts; the list, page counter and load-more status stay as they
        // were.
        if(results == null){
            ToastUtils.showToast(R.string.system_isbusy);
            return;
        }
        List<SalonBean> aStores = results.getResult();

        if (mCurrentPage == 1) {
            showResultBeans.clear();
        }

        if (aStores != null && aStores.size() > 0) {
            showResultBeans.addAll(aStores);
        } else {
            if (mCurrentPage == 1) {
                mSalonRecyclerView.setVisibility(View.GONE);
                noSalonDefault.setVisibility(View.VISIBLE);
            }
        }

        if (aStores != null && aStores.size() >= pageSize) {
            //0为初始默认状态 1为正在加载 2为加载结束
            mSalonAdapter.changeMoreStatus(0);
            isLastRow = false;
        } else {
            mSalonAdapter.changeMoreStatus(2);
            isLastRow = true;
        }
    }

    @Override
    public void successStylist(Pager<ChooseStylistBean> results) {

    }

    @Override
    public void successSalonDetail(SalonDetailBean detailBean) {

    }

    @Override
    public void successSalonAction(ArrayList<Map<String, String>> results) {

    }

    @Override
    public void failed() {
        // Moving a later page back lets the next scroll to the end retry it; a failed first page
        // stays at page 1.
        swiperefreshlayout.setRefreshing(false);
        if (mCurrentPage > 1) {
            mCurrentPage--;
            mSalonAdapter.changeMoreStatus(0);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        // Results arriving after the activity starts finishing are ignored.
        if (isFinishing()) {
            return;
        }

        swiperefreshlayout.setRefreshing(false);

        // With nothing listed the view shows its network-error state; otherwise the error is
        // handled like any other failure.
        if (showResultBeans.size() <= 0) {
            mSalonRecyclerView.setNetWorkError(true);
        } else {
            failed();
        }
    }

    @Override
    public void successBrand(ArrayList<BrandBean> results) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("沙龙界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Retry callback registered through setRefreshClickListener; restarts at page 1.
     */
    @Override
    public void refresh() {
        mCurrentPage = 1;
        getLikeData(mCurrentPage);
    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling has stopped on the adapter's final position, more pages
            // remain and that position is not 0; for example, with getItemCount() of 16,
            // lastVisibleItem must be 15.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == mSalonAdapter.getItemCount()
                    && isLastRow == false && lastVisibleItem != 0) {
                // 1为正在加载
                mSalonAdapter.changeMoreStatus(1);
                // Incremented before the request so the result is appended rather than replacing
                // the list.
                int currentPage = ++mCurrentPage;
                getLikeData(currentPage);
            }
        }
    }
}
