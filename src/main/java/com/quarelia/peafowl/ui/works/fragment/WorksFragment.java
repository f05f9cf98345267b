/*
 * Shows a two-column grid of works that loads 14 at a time. When the type argument is "my_like" it
 * uses the liked-works presenter; otherwise it uses the search presenter with category and sort
 * filters. Arguments are read in onActivityCreated, and then initView wires up the grid, the
 * scroll listener and swipe refresh before starting page 1. Swipe refresh, the retry click and
 * scrolling to the end all go through loadData using the shared mCurrPage counter. The presenters
 * answer through success, successWork, failed or netWorkError, which merge the page into mDatas or
 * roll the counter back.
 */
package com.quarelia.peafowl.ui.works.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;
import com.quarelia.peafowl.data.model.discover.InfoDetailBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.presenter.search.SearchPresenter;
import com.quarelia.peafowl.presenter.userrelation.MyLikePresenter;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.search.contract.SearchContract;
import com.quarelia.peafowl.ui.userpage.contract.MyLikeContract;
import com.quarelia.peafowl.ui.works.activity.WorksIndexActivity;
import com.quarelia.peafowl.ui.works.adapter.WorksRecyclerAdapter;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorksFragment extends BaseFragment implements OnRefreshClickListener, LoadMoreRecyclerAdapter.OnItemClickListener, SearchContract.View, MyLikeContract.View {

    private WorksRecyclerAdapter mAdapter;
    private ArrayList<WorksBean> mDatas = new ArrayList<>();
    private StateRecyclerView mWorksRv;
    private LinearLayout mDefaultLay;
    private SearchPresenter presenter;
    /**
     * Read from the fragment arguments. categoryId and baseCategoryId go into the search request
     * unchanged, and mType selects which presenter loadData calls.
     */
    private String categoryId, mType,baseCategoryId;
    private GridLayoutManager mRvLayoutManager;
    /**
     * Adapter position of the last visible item, refreshed on every scroll and checked when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Set once a page comes back shorter than pageSize, or an empty later page arrives, so
     * scroll-to-end stops requesting more; a full page clears it.
     */
    private boolean isLastRow = false;
    /**
     * One-based page sent as pageNo. Refresh paths reset it to 1, which also makes setDatas
     * replace the list rather than append to it.
     */
    private int mCurrPage = 1;
    private int pageSize = 14;
    private SwipeRefreshLayout mySwiperefreshlayout;
    private MyLikePresenter mLikePresenter;
    /**
     * A value of 1 filters by isChosen and 2 filters by the cached city; any other value sends
     * neither.
     */
    private int mSortType;
    private View mView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments Bundle, because these values have to be
        // set before initView issues the first request.
        categoryId = getArguments().getString("category_id");
        mSortType = getArguments().getInt("sort_type");
        mType = getArguments().getString("type");
        baseCategoryId = getArguments().getString("baseCategoryId");
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView because initView, which runs later from onActivityCreated, looks up every
        // child view from it.
        mView = inflater.inflate(R.layout.works_fragment_lay, null);
        return mView;
    }

    private void initView() {
        // Both presenters are built before the first loadData call below, which uses whichever one
        // mType selects.
        mLikePresenter = new MyLikePresenter(this);
        presenter = new SearchPresenter(this,getActivity());
        mDefaultLay = (LinearLayout) mView.findViewById(R.id.no_result_default);
        mWorksRv = (StateRecyclerView) mView.findViewById(R.id.card_list);
        mWorksRv.setRefreshClickListener(this);
        mRvLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mWorksRv.setLayoutManager(mRvLayoutManager);
        mWorksRv.setOnScrollListener(new RecyclerViewScroll());
        mAdapter = new WorksRecyclerAdapter(getActivity(), mDatas);
        mAdapter.setOnItemClickListener(this);
        mWorksRv.setAdapter(mAdapter);
        mySwiperefreshlayout = (SwipeRefreshLayout) mView.findViewById(R.id.my_swiperefreshlayout);
        mySwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrPage = 1;
                loadData();
            }
        });
        // Shows the spinner for the first load; success, successWork and netWorkError turn it off.
        mySwiperefreshlayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        if ("my_like".equals(mType)) {
            Map<String, String> map = new HashMap<>();
            // Liked works are filtered by fromId and type "2"; no category or sort values apply
            // here.
            map.put("fromId", AppConfig.getTicket());
            map.put("pageNo", String.valueOf(mCurrPage));
            map.put("pageSize", String.valueOf(pageSize));
            map.put("type", "2");
            mLikePresenter.loadLikedWorks(map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("pageNo", String.valueOf(mCurrPage));
            map.put("pageSize", String.valueOf(pageSize));
            map.put("categoryId", categoryId);
            map.put("baseCategoryId", baseCategoryId);
            if (mSortType == 1) {
                map.put("isChosen", "0");
            } else if (mSortType == 2) {
                // The cached value is split on ':' and only the part before the first colon is
                // sent. For example, "A:B" sends "A", and "A" with no colon sends "A".
                String cityCode = (String) CacheUtil.get("cityCode", "");
                String[] arr = cityCode.split(":");
                String mCityCode = arr[0];
                map.put("cityCode", mCityCode);
            }
            presenter.loadModelTypeDetail(map);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored. The id sent is getId() unless that is 0, in which case
        // getWorksId() is used.
        if (position >= 0) {
            WorksBean bean = mDatas.get(position);
            String worksId;
            if (bean.getId() != 0) {
                worksId = String.valueOf(bean.getId());
            } else {
                worksId = String.valueOf(bean.getWorksId());
            }
            Intent intent = new Intent(getActivity(), WorksIndexActivity.class);
            Bundle bundle = new Bundle();
            // WorksIndexActivity receives the id as a string under "worksId", plus a fixed "form"
            // extra.
            bundle.putString("worksId",worksId);
            bundle.putString("form", "CollectionsFragment");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void refresh() {
        mySwiperefreshlayout.setRefreshing(true);
        mCurrPage = 1;
        loadData();
    }

    @Override
    public void success(Pager<WorksBean> pagerWork) {
        mySwiperefreshlayout.setRefreshing(false);
        if (pagerWork != null) {
            setDatas(pagerWork.getResult());
        } else {
            failed();
        }
    }

    private void setDatas(ArrayList<WorksBean> result) {
        // Clears any network-error state on the list before showing the new data.
        mWorksRv.setNetWorkError(false);
        if (result != null && result.size() > 0) {
            mDefaultLay.setVisibility(View.GONE);
            // Page 1 replaces the list so a refresh does not duplicate rows; later pages append.
            if (mCurrPage == 1) {
                mDatas.clear();
            }
            mDatas.addAll(result);
            // With pageSize 14, a page of 14 sets status 1 and clears isLastRow, while a page of 9
            // sets status 2 and sets isLastRow.
            if (result.size() < pageSize) {
                mAdapter.changeMoreStatus(2);
                isLastRow = true;
            } else {
                mAdapter.changeMoreStatus(1);
                isLastRow = false;
            }
        } else {
            // An empty page 1 empties the list and shows the no-result layout. An empty later page
            // keeps the rows and marks the end, leaving mCurrPage on that empty page number.
            if (mCurrPage == 1) {
                mDatas.clear();
            }
            if (mDatas.size() == 0) {
                mDefaultLay.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.changeMoreStatus(2);
                isLastRow = true;
            }
        }
    }

    @Override
    public void successStylist(Pager<ChooseStylistBean> pagerStylist) {

    }

    @Override
    public void successWork(Pager<WorksBean> pagerWork) {
        mySwiperefreshlayout.setRefreshing(false);
        if (pagerWork != null) {
            setDatas(pagerWork.getResult());
        } else {
            failed();
        }
    }

    @Override
    public void successInfo(Pager<InfoDetailBean> pagerInfo) {

    }

    @Override
    public void successBeauty(Pager<BeautyItemBean> pagerBeauty) {

    }

    @Override
    public void failed() {
        // Page 1 is left as is, so the counter never drops below 1.
        if (mCurrPage > 1) {
            mCurrPage--;
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        mySwiperefreshlayout.setRefreshing(false);
        // With nothing loaded, the list switches to its network-error state, whose retry click
        // calls refresh(). With rows already shown, they stay, and only the rollback and toast
        // from failed() happen.
        if (mDatas.size() == 0) {
            mWorksRv.setNetWorkError(true);
        } else {
            failed();
        }
    }

    /**
     * Loads the next page when scrolling stops with the last adapter item visible. With
     * getItemCount() of 15, position 14 must be the last visible one.
     */
    class RecyclerViewScroll extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mRvLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == mAdapter.getItemCount()) {
                // No request is made once isLastRow is set, or when the last visible position is
                // 0.
                if (!isLastRow && !(lastVisibleItem == 0)) {
                    mAdapter.changeMoreStatus(1);
                    // Advanced before the request so it asks for the following page. A failed
                    // request moves it back in failed().
                    mCurrPage++;
                    loadData();
                }
            }
        }
    }
}
