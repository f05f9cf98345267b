/*
 * Shows one page-by-page list of the user's coupons, filtered by the status string passed in the
 * fragment arguments. requestData sends page number, page size, ticket, phone and status through
 * CouponPresenter, and the answer comes back in success, failed or netWorkError, which change the
 * shared list couponDatas that MyCouponAdapter displays. Pull-to-refresh restarts at page 1, and
 * the scroll listener asks for the next page when the last row is reached and isLastRow is false.
 * Tapping a coupon opens its detail through a view Intent.
 */
package com.quarelia.peafowl.ui.coupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.coupon.presenter.CouponPresenter;
import com.quarelia.peafowl.ui.coupon.adapter.MyCouponAdapter;
import com.quarelia.peafowl.ui.coupon.contract.CouponContract;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouponListFragment extends BaseFragment implements OnRefreshClickListener, LoadMoreRecyclerAdapter.OnItemClickListener, CouponContract.View {

    private ArrayList<CouponBean> couponDatas = new ArrayList<>();
    private RelativeLayout mDefaultLay;
    private StateRecyclerView couponRv;
    private View mView;
    private LinearLayoutManager mRvLayoutManager;

    /**
     * Page number sent as pageNo; reset to 1 by pull-to-refresh and refresh, raised by the scroll
     * listener, and lowered again by failed.
     */
    private int mCurrentPage = 1;
    /**
     * Also the paging threshold: a response with at least this many items means more may follow.
     */
    private int pageSize = 15;
    private int lastVisibleItem;
    /**
     * Becomes true when a page comes back short or empty, which stops the scroll listener from
     * asking for more.
     */
    private boolean isLastRow = false;
    private MyCouponAdapter couponAdapter;
    private CouponPresenter presenter;
    private String currentType;
    private SwipeRefreshLayout mySwiperefreshlayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.coupon_list_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // The fragment must be created with arguments holding a String under "status"; it is sent
        // as the st parameter and also handed to the adapter.
        currentType = (String) getArguments().getSerializable("status");
        mDefaultLay = (RelativeLayout) mView.findViewById(R.id.rl_my_coupon_defalt_tip);
        couponRv = (StateRecyclerView) mView.findViewById(R.id.coupon_list);
        couponRv.setRefreshClickListener(this);
        mRvLayoutManager = new LinearLayoutManager(getActivity());
        mRvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRv.setLayoutManager(mRvLayoutManager);
        couponAdapter = new MyCouponAdapter(getActivity(), couponDatas, currentType);
        couponAdapter.setOnItemClickListener(this);
        couponRv.setAdapter(couponAdapter);
        couponRv.setOnScrollListener(new RecyclerViewScroll());

        mySwiperefreshlayout = (SwipeRefreshLayout) mView.findViewById(R.id.my_swiperefreshlayout);
        mySwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                requestData(mCurrentPage, currentType);
            }
        });
        // The spinner is on from the start. Only success, failed or netWorkError turns it off.
        mySwiperefreshlayout.setRefreshing(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The coupon number goes into a view URI, and the activity that handles it reads the
        // number from the Intent data.
        String couponNo = couponDatas.get(position).getCouponNo();
        Uri uri = Uri.parse("mgg://coupon_detail" + "?" + "couponNo=" + couponNo);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    private void initData() {
        if (AccountManager.isLoggedIn()) {
            // Requests only while the list is empty, so returning to a fragment that already shows
            // coupons keeps them without reloading; the presenter is created here, and requestData
            // relies on it.
            if (couponDatas.size() == 0) {
                presenter = new CouponPresenter(getActivity(), this);
                requestData(mCurrentPage, currentType);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginAndRegisterActivity.class);
            startActivity(intent);
        }
    }

    private void requestData(int page, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("appUserId", AppConfig.getTicket());
        map.put("phone", AppConfig.getPhone());
        map.put("st", type);
        presenter.loadCouponList(map);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void success(BackResult<Pager<CouponBean>> result) {
        couponRv.setNetWorkError(false);
        mySwiperefreshlayout.setRefreshing(false);
        couponRv.setVisibility(View.VISIBLE);
        mDefaultLay.setVisibility(View.GONE);
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
            Pager<CouponBean> data = result.getData();
            // Page 1 replaces the list; later pages are appended to it.
            if (mCurrentPage == 1) {
                couponDatas.clear();
            }
            if (data != null && data.getResult().size() > 0) {
                ArrayList<CouponBean> couponList = data.getResult();
                // With pageSize 15, a page of 15 items leaves loading open, while a page of 7
                // marks the last row.
                if (pageSize <= couponList.size()) {
                    couponAdapter.changeMoreStatus(0);
                    isLastRow = false;
                } else {
                    couponAdapter.changeMoreStatus(2);
                    isLastRow = true;
                }
                couponDatas.addAll(couponList);
                couponAdapter.notifyDataSetChanged();
            } else {
                couponAdapter.changeMoreStatus(2);
                isLastRow = true;
            }
            // If the list is still empty after this response, the default layout takes the place
            // of the list.
            if (couponDatas.size() == 0) {
                couponAdapter.changeMoreStatus(2);
                isLastRow = true;
                couponRv.setVisibility(View.GONE);
                mDefaultLay.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-success code leaves the list and the paging state as they were.
            ToastUtils.showToast(R.string.system_isbusy);
        }
    }

    @Override
    public void failed() {
        mySwiperefreshlayout.setRefreshing(false);
        // A failed next-page load undoes the increment: if page 3 fails the counter returns to 2,
        // so the next scroll asks for page 3 again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
            couponAdapter.changeMoreStatus(0);
        }
        // The full error view appears only when no coupon is shown; otherwise the loaded items
        // stay and only a toast appears.
        if (couponDatas.size() <= 0) {
            couponRv.setNetWorkError(true);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void successCouponDetail(BackResult<CouponBean> result) {

    }

    @Override
    public void netWorkError() {
        mySwiperefreshlayout.setRefreshing(false);
        if (couponDatas.size() <= 0) {
            couponRv.setNetWorkError(true);
        } else {
            // With items on screen, a network error is handled as a normal failure, which also
            // rolls back the page.
            failed();
        }
    }

    @Override
    public void refresh() {
        mCurrentPage = 1;
        // Because initData requests only for an empty list, this reload does something only when
        // the list is empty, as in the error state.
        initData();
    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Updated on every scroll so the idle check below knows the last visible adapter
            // position.
            lastVisibleItem = mRvLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With getItemCount 16 and position 15 visible, stopping the scroll asks for the next
            // page. Position 0 is excluded, so a list whose last visible position is the first
            // does not trigger a load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == couponAdapter.getItemCount()
                    && !isLastRow
                    && lastVisibleItem != 0) {
                couponAdapter.changeMoreStatus(1);
                mCurrentPage++;
                requestData(mCurrentPage, currentType);
            }
        }
    }
}
