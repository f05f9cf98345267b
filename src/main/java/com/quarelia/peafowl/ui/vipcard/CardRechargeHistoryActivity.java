/*
 * Shows the user's card recharge history as a paged list that supports pull-to-refresh and loads
 * more rows when scrolled to the bottom. initView wires up the list, adapter and presenter and
 * starts the first request. loadData builds the request parameters from the current page, and the
 * presenter answers through success, failed or netWorkError. mCurrPage, isLastRow and mDatas are
 * shared between the scroll listener and those callbacks: the listener moves to the next page,
 * success replaces or appends rows and decides whether another page may exist, and failed steps
 * the page back so that page is requested again.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.vipcard.adapter.CardRechargeAdapter;
import com.quarelia.peafowl.ui.vipcard.bean.CardRechargeHistoryItemBean;
import com.quarelia.peafowl.ui.vipcard.contract.CardRechargeHistoryContract;
import com.quarelia.peafowl.ui.vipcard.presenter.CardRechargeHistoryPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardRechargeHistoryActivity extends CommonNavActivity implements OnRefreshClickListener, CardRechargeHistoryContract.View {

    private StateRecyclerView mRechargeHistoryRv;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private LinearLayoutManager mRvLayoutManager;
    /**
     * Written on every scroll event and read once scrolling stops, to tell whether the last item
     * is on screen.
     */
    private int lastVisibleItem;
    private CardRechargeAdapter mCardRechargeAdapter;
    private CardRechargeHistoryPresenter mPresenter;
    private LinearLayout mDefaultLay;

    /**
     * Becomes true once a page comes back shorter than pageSize or empty, and stops further
     * load-more requests until a page fills again.
     */
    private boolean isLastRow = false;
    /**
     * Page numbers start at 1; a result for page 1 replaces the list instead of being appended.
     */
    private int mCurrPage = 1;
    private int pageSize = 15;
    /**
     * The adapter gets this same list at construction, so clearing or adding here changes what it
     * shows.
     */
    private List<CardRechargeHistoryItemBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_history_lay);
        initView();
    }

    private void initView() {
        showGoBackButton();
        setTitleContent("充值历史");
        mDefaultLay = (LinearLayout) findViewById(R.id.no_result_default);
        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.my_swiperefreshlayout);
        mRechargeHistoryRv = (StateRecyclerView) findViewById(R.id.recharge_history_list);
        mRechargeHistoryRv.setRefreshClickListener(this);
        mRvLayoutManager = new LinearLayoutManager(this);
        mRvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRechargeHistoryRv.setLayoutManager(mRvLayoutManager);
        mRechargeHistoryRv.setOnScrollListener(new RecyclerViewScroll());
        // Pull-to-refresh restarts at page 1, so success clears the old rows before adding new
        // ones.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrPage = 1;
                loadData();
            }
        });
        mCardRechargeAdapter = new CardRechargeAdapter(this, mDatas);
        mRechargeHistoryRv.setAdapter(mCardRechargeAdapter);
        mPresenter = new CardRechargeHistoryPresenter(this);
        // Shows the spinner for the first load; success and failed hide it.
        mySwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("appUserId", AppConfig.getTicket());
        map.put("type", "1");
        // pageNo and pageSize are sent as decimal strings, e.g. "2" and "15" for the second page.
        map.put("pageNo", String.valueOf(mCurrPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("phone", AppConfig.getPhone());
        mPresenter.loadRechargeHistory(map);
    }

    @Override
    public void success(Pager<CardRechargeHistoryItemBean> pager) {
        // Hides the spinner and clears any network error state that netWorkError set on the list.
        mySwipeRefreshLayout.setRefreshing(false);
        mRechargeHistoryRv.setNetWorkError(false);
        if (pager.getResult() != null) {
            List<CardRechargeHistoryItemBean> dataList = pager.getResult();
            if (null != dataList && dataList.size() > 0) {
                // Clearing only for page 1 keeps a refresh from duplicating rows, while later
                // pages are appended.
                if (mCurrPage==1){
                    mDatas.clear();
                }
                mRechargeHistoryRv.setVisibility(View.VISIBLE);
                mDefaultLay.setVisibility(View.GONE);
                mDatas.addAll(dataList);
                // more status: 0 = more can be loaded, 1 = loading, 2 = nothing more
                if (pageSize <= dataList.size()) {
                    mCardRechargeAdapter.changeMoreStatus(0);
                    isLastRow = false;
                } else {
                    mCardRechargeAdapter.changeMoreStatus(2);
                    isLastRow = true;
                }
            } else {
                // An empty page 1 wipes the old rows; an empty later page keeps them and only
                // marks the end.
                if (mCurrPage==1){
                    mDatas.clear();
                }
                mCardRechargeAdapter.changeMoreStatus(2);
                isLastRow = true;
            }
        }
        // Also covers a null result: when nothing is loaded, the list is hidden and the default
        // empty layout is shown.
        if (mDatas.size() <= 0) {
            isLastRow = true;
            mCardRechargeAdapter.changeMoreStatus(2);
            mRechargeHistoryRv.setVisibility(View.GONE);
            mDefaultLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failed() {
        mySwipeRefreshLayout.setRefreshing(false);
        // A load-more request has already raised mCurrPage, so it is stepped back and the footer
        // reset to 0, letting the next scroll to the bottom retry the same page.
        if (mCurrPage > 1) {
            mCurrPage -= 1;
            mCardRechargeAdapter.changeMoreStatus(0);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        // With no rows, the list shows its network error state; with rows, they stay visible and
        // this is handled like any other failure.
        if (mDatas.size() == 0) {
            mySwipeRefreshLayout.setRefreshing(false);
            mRechargeHistoryRv.setNetWorkError(true);
        } else {
            failed();
        }
    }

    @Override
    public void refresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        mCurrPage = 1;
        loadData();
    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mRvLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A load is sent only when scrolling has stopped on the adapter's final position, more
            // pages may exist, and that position is not 0; e.g. with getItemCount 16 it fires when
            // position 15 is visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mCardRechargeAdapter.getItemCount() && !isLastRow && (lastVisibleItem != 0)) {
                // Sets the footer to status 1 before the request; success or failed then change it
                // to 0 or 2.
                mCardRechargeAdapter.changeMoreStatus(1);
                mCurrPage += 1;
                loadData();
            }
        }
    }
}
