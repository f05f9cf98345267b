/*
 * Shows one tag's trend items as a vertical list, fetched 10 per page through TrendListPresenter,
 * with pull-to-refresh and load-more paging. initView wires the swipe layout, adapter and click
 * handlers before initData creates the presenter and requests page 1. Every request goes through
 * getData, and the answer comes back in successTrendList, failed or netWorkError. Those callbacks
 * share the paging fields PAGE_COUNT, mTempPageCount, isLoadMore and isLoadingMore with the
 * refresh and load-more listeners. A response either replaces the list (first page) or is appended
 * (load-more). Tapping an item or its read-more control opens TrendDetailActivity.
 */
package com.quarelia.peafowl.ui.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.IdEncoder;
import com.quarelia.peafowl.common.baseadapter.OnItemClickListeners;
import com.quarelia.peafowl.common.baseadapter.OnLoadMoreListener;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.common.view.RecycleViewDivider;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.discover.TrendListBean;
import com.quarelia.peafowl.presenter.trend.TrendListPresenter;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.discover.adapter.TrendMoreAdapter;
import com.quarelia.peafowl.ui.discover.contract.TrendListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrendMoreActivity extends CommonNavActivity implements TrendListContract.View {
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerTrendMore;
    private TrendMoreAdapter mTrendMoreAdapter;
    private TrendListPresenter presenter;
    /**
     * Page number of the most recent request; load-more compares it with mTempPageCount to tell
     * whether the last page asked for has been answered.
     */
    private int PAGE_COUNT = 1;
    /**
     * Next page to request. It only advances when a load-more page brings at least one item, so
     * after an empty page it stays equal to PAGE_COUNT.
     */
    private int mTempPageCount = 2;
    /**
     * Picks how successTrendList uses a response: true appends it, false replaces the list.
     */
    private boolean isLoadMore;
    /**
     * True while a load-more request has been sent and its response has not come back yet.
     */
    private boolean isLoadingMore;
    private String tagId;
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_more);
        initView();
        initData();
    }

    private void initData() {
        presenter = new TrendListPresenter(this, this);
        getData(PAGE_COUNT);
    }

    private void initView() {
        Intent intent = getIntent();
        tagId = intent.getStringExtra("tagId");
        typeName = intent.getStringExtra("typeName");
        setTitleContent(typeName);
        showGoBackButton();
        mSwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_trend_more);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pending load-more response would be read as page 1, so wait for it first.
                if (isLoadingMore) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Resetting both counters restores the start state, so the next load-more asks for
                // page 2 again.
                PAGE_COUNT = 1;
                mTempPageCount=2;
                isLoadMore = false;
                getData(PAGE_COUNT);
            }
        });

        // The spinner covers the first load; while it shows, onLoadMore does nothing, so page 2
        // cannot be requested before page 1 arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        mTrendMoreAdapter = new TrendMoreAdapter(this, new ArrayList<>(), true);
        mTrendMoreAdapter.setLoadingView(R.layout.load_loading_layout);
        mTrendMoreAdapter.setOnItemClickListener(new OnItemClickListeners() {
            @Override
            public void onItemClick(ViewHolder holder, Object o, int position) {

                openDetail(holder, (TrendListBean.ResultBean) o, position);


            }

            // Only items with a non-null id open the detail screen. Its URL is the API host, the
            // details path and the IdEncoder-encoded id, and the summary extra falls back to the
            // subtitle when the summary is null.
            public void openDetail(ViewHolder holder, TrendListBean.ResultBean resultBean, int position) {
                Intent intent = new Intent(TrendMoreActivity.this, TrendDetailActivity.class);
                intent.putExtra("title", resultBean.getTitle());
                if (resultBean.getId() != null) {
                    intent.putExtra("url", RetrofitClient.baseHost + "news/html/details?id=" + IdEncoder.encode(resultBean.getId()));
                    intent.putExtra("from", "TrendMoreActivity");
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
        mTrendMoreAdapter.setOnReadMoreClick(new TrendMoreAdapter.OnReadMoreClick() {
            @Override
            public void clickReadMore(TrendListBean.ResultBean resultBean) {
                // Same destination as an item click, but without the image URL and summary extras.
                Intent intent = new Intent(TrendMoreActivity.this, TrendDetailActivity.class);
                intent.putExtra("title", resultBean.getTitle());
                if (resultBean.getId() != null) {
                    intent.putExtra("url", RetrofitClient.baseHost + "news/html/details?id=" + IdEncoder.encode(resultBean.getId()));
                    intent.putExtra("from", "TrendMoreActivity");
                    intent.putExtra("newsId", resultBean.getId());
                    intent.putExtra("readAmount", resultBean.getReadAmount());
                    startActivity(intent);
                }
            }
        });
        mTrendMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean refresh) {
                // Trace from the start: PAGE_COUNT 1 differs from mTempPageCount 2, so page 2 is
                // requested and PAGE_COUNT becomes 2. Until a non-empty response raises
                // mTempPageCount to 3, later callbacks see 2 == 2 and do nothing, unless the
                // adapter passes refresh as true.
                if ((PAGE_COUNT != mTempPageCount || refresh) && !mSwipeRefreshLayout.isRefreshing()) {
                    isLoadMore = true;
                    isLoadingMore = true;
                    PAGE_COUNT = mTempPageCount;
                    getData(PAGE_COUNT);

                }
            }
        });

        mRecyclerTrendMore = (RecyclerView) findViewById(R.id.recycler_trend_more);
        mRecyclerTrendMore.addItemDecoration(new RecycleViewDivider(this, 0, 1, getResources().getColor(R.color.gray2)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerTrendMore.setLayoutManager(layoutManager);
        mRecyclerTrendMore.setAdapter(mTrendMoreAdapter);


    }

    /**
     * Asks for one page of 10 items of the current tag.
     */
    private void getData(int pageCount) {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tagId);
        params.put("pageNo", pageCount + "");
        params.put("pageSize", 10 + "");
        presenter.loadTrendList(params);
    }

    @Override
    public void successTrendList(TrendListBean data) {
        // Cleared before anything else so that pull-to-refresh is allowed again whatever the
        // response holds.
        isLoadingMore = false;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (isLoadMore) {
            // An empty page marks the end: the footer becomes the end layout and mTempPageCount
            // stays unchanged, which blocks further load-more calls.
            if (data.getResult().size() == 0) {
                mTrendMoreAdapter.setLoadingView(R.layout.load_end_layout);
            } else {
                mTempPageCount++;
                mTrendMoreAdapter.setLoadMoreData(data.getResult());
            }

        } else {
            // With a page size of 10, a first page of fewer than 10 items has no successor, so the
            // end view is set before the data.
            if (data.getResult().size() < 10) {
                mTrendMoreAdapter.setLoadEndView(R.layout.load_end_layout);
            }
            mTrendMoreAdapter.setNewData(data.getResult());
        }
    }

    @Override
    public void failed() {
        // The page counters are left unchanged, so after a failed load-more the same page is
        // requested again only when the adapter passes refresh as true, or a pull-to-refresh
        // starts over.
        isLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void netWorkError() {
        isLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
