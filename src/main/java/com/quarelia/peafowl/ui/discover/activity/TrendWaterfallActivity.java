/*
 * Shows one tag's trend items in a two-column staggered grid, paged 10 at a time through
 * TrendListPresenter. initView sets up the title, swipe layout, adapter callbacks and grid before
 * initData creates the presenter and requests page 1. getData sends each request, and
 * successTrendList either replaces the grid with a first page or appends a load-more page.
 * PAGE_COUNT, mTempPageCount and isLoadMore are shared between the refresh listener, the load-more
 * listener and the response callbacks. The detail button and item clicks both open
 * TrendDetailActivity.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.baseadapter.OnItemClickListeners;
import com.quarelia.peafowl.common.baseadapter.OnLoadMoreListener;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.TrendListBean;
import com.quarelia.peafowl.presenter.trend.TrendListPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.discover.adapter.MyWaterFallAdapter;
import com.quarelia.peafowl.ui.discover.contract.TrendListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 瀑布流式页面
 */

public class TrendWaterfallActivity extends CommonNavActivity implements TrendListContract.View {
    private RecyclerView mRecyclerTrendWaterfall;
    private MySwipeRefreshLayout mSwipeTrendWaterfall;
    private String tagId,typeName;
    private MyWaterFallAdapter mAapter;
    private TrendListPresenter presenter;
    /**
     * isLoadMore picks append (true) or replace (false) in successTrendList. PAGE_COUNT is the
     * page last requested and mTempPageCount the next one to ask for.
     */
    private boolean isLoadMore;
    private int PAGE_COUNT=1;
    private int mTempPageCount=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_waterfall);
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        tagId = intent.getStringExtra("tagId");
        typeName = intent.getStringExtra("typeName");
        setTitleContent(typeName);
        showGoBackButton();
        mSwipeTrendWaterfall = (MySwipeRefreshLayout)findViewById(R.id.swipe_trend_waterfall);
        mRecyclerTrendWaterfall = (RecyclerView) findViewById(R.id.recycler_trend_waterfall);
        mSwipeTrendWaterfall.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeTrendWaterfall.setRefreshing(true);
                // With isLoadMore false and both counters back at their start values, the page 1
                // response replaces the grid and the next load-more asks for page 2.
                isLoadMore=false;
                PAGE_COUNT=1;
                mTempPageCount=2;
                getData(PAGE_COUNT);
            }
        });
        mAapter = new MyWaterFallAdapter(this, new ArrayList<>(), true);
        // Both click paths build the same intent. Only items with a non-null id open
        // TrendDetailActivity, with the API host, details path and IdEncoder-encoded id as URL.
        // The subtitle stands in when the summary is null.
        mAapter.setOnDetailClick(new MyWaterFallAdapter.OnDetailClick() {
            @Override
            public void onDetailBtnClick(TrendListBean.ResultBean resultBean) {
                Intent intent = new Intent(TrendWaterfallActivity.this, TrendDetailActivity.class);
                intent.putExtra("title", resultBean.getTitle());
                if (resultBean.getId() != null) {
                    intent.putExtra("url",RetrofitClient.baseHost+"news/html/details?id=" + IdEncoder.encode(resultBean.getId()));
                intent.putExtra("from", "TrendWaterfallActivity");
                intent.putExtra("newsId", resultBean.getId());
                intent.putExtra("readAmount", resultBean.getReadAmount());
                intent.putExtra("imageUrl",resultBean.getListPic());
                if(resultBean.getSummary()!=null){
                    intent.putExtra("summry",resultBean.getSummary());
                }else { intent.putExtra("summry",resultBean.getSubtitle());

                }
                startActivity(intent);
            }
            }
        });
        mAapter.setOnItemClickListener(new OnItemClickListeners() {
            @Override
            public void onItemClick(ViewHolder holder, Object o, int position) {
                openDetail(holder,(TrendListBean.ResultBean)o,position);
            }
            public void openDetail(ViewHolder holder, TrendListBean.ResultBean resultBean, int position) {
                Intent intent = new Intent(TrendWaterfallActivity.this, TrendDetailActivity.class);
                intent.putExtra("title", resultBean.getTitle());
                if (resultBean.getId() != null) {

                    intent.putExtra("url",RetrofitClient.baseHost+"news/html/details?id=" + IdEncoder.encode(resultBean.getId()));
                    intent.putExtra("from", "TrendWaterfallActivity");
                intent.putExtra("newsId", resultBean.getId());
                intent.putExtra("readAmount", resultBean.getReadAmount());
                intent.putExtra("imageUrl",resultBean.getListPic());
                if(resultBean.getSummary()!=null){
                    intent.putExtra("summry",resultBean.getSummary());
                }else { intent.putExtra("summry",resultBean.getSubtitle());

                }
                startActivity(intent);

            }
            }
        });
        mAapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean refresh) {
                // A request is skipped while PAGE_COUNT equals mTempPageCount. That is the state
                // after a page has been requested and until a non-empty page comes back, unless
                // the adapter passes refresh as true. For example, from 1 and 2 it requests page 2
                // and sets PAGE_COUNT to 2.
                if (PAGE_COUNT != mTempPageCount || refresh) {
                    isLoadMore = true;
                    PAGE_COUNT = mTempPageCount;
                    getData(PAGE_COUNT);
                }
            }
        });

        // Two vertical columns. GAP_HANDLING_NONE keeps the layout manager from moving items
        // between columns by itself to close gaps.
        final StaggeredGridLayoutManager  layoutManager = new StaggeredGridLayoutManager (2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerTrendWaterfall.setLayoutManager(layoutManager);
        mAapter.setLoadingView(R.layout.load_loading_layout);
        mRecyclerTrendWaterfall.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Invalidating span assignments on each scroll state change lets the next layout
                // place items into columns afresh, since automatic gap handling is off.
                layoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerTrendWaterfall.setAdapter(mAapter);



    }

    private void initData() {
        presenter = new TrendListPresenter(this, this);
        getData(PAGE_COUNT);
    }
    /**
     * Asks the presenter for one page of 10 items of the current tag; the answer arrives in
     * successTrendList, failed or netWorkError.
     */
    private void getData(int pageCount) {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tagId);
        params.put("pageNo",pageCount+"");
        params.put("pageSize", 10 + "");
        presenter.loadTrendList(params);
    }

    @Override
    public void successTrendList(TrendListBean data) {
        if (mSwipeTrendWaterfall.isRefreshing()) {
            mSwipeTrendWaterfall.setRefreshing(false);

        }
        if (isLoadMore) {
            // An empty appended page switches the footer to the end layout and leaves
            // mTempPageCount unchanged, which stops further load-more requests.
            if(data.getResult().size()==0){
                mAapter.setLoadingView(R.layout.load_end_layout);
            }else{
            mTempPageCount++;
                mAapter.setLoadMoreData(data.getResult());
            }

        } else {
            // A first page under 10 items cannot have a successor, so the footer shows the end
            // layout.
            if(data.getResult().size()<10){
                mAapter.setLoadingView(R.layout.load_end_layout);
            }
            mAapter.setNewData(data.getResult());
        }
    }

    @Override
    public void failed() {
        // Only the spinner is reset. The page counters stay as they are, so a failed page is never
        // counted as loaded.
        if (mSwipeTrendWaterfall.isRefreshing()) {
            mSwipeTrendWaterfall.setRefreshing(false);

        }
    }

    @Override
    public void netWorkError() {
        if (mSwipeTrendWaterfall.isRefreshing()) {
            mSwipeTrendWaterfall.setRefreshing(false);

        }
    }
}
