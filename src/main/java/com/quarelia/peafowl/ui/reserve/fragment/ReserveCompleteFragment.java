/*
 * Shows the customer's reservations with tab status 1 as a paged list, loading 15 at a time
 * through ReserveInfoPresenter into a list shared with the RecyclerView adapter. The first page
 * loads when the activity is created. Pull-to-refresh and the empty-state refresh restart at page
 * 1, and stopping a scroll on the last item requests the next page. Presenter callbacks replace or
 * extend the list, switch between the list and the placeholder, set the footer state and roll back
 * the page counter on failure. Row callbacks open a reserve deep link, a chat screen or a
 * stylist's page.
 */
package com.quarelia.peafowl.ui.reserve.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.reserve.MyReserveBean;
import com.quarelia.peafowl.presenter.reserve.ReserveInfoPresenter;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.reserve.adapter.MyReserveCompleteAdapter;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReserveCompleteFragment extends Fragment implements OnRefreshClickListener, ReserveInfoPresenter.ReserveInfoView, MyReserveCompleteAdapter.OnBtnClickListener, MyReserveCompleteAdapter.OnCustomerImageClick {
    private Activity mContext;
    private SwipeRefreshLayout swiperefreshlayout;
    private int currIndex = 0;
    private RelativeLayout mRlMyReserveDefaltIcon;
    private View mView;
    private StateRecyclerView myReserveRv;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the last visible row. It is refreshed on every scroll and checked when scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * Page of the latest request. It is 1 for a fresh load, raised before each load-more and
     * lowered again when that load fails, so a retry asks for the same page.
     */
    private int mCurrentPage = 1;
    /**
     * Passed to the adapter in initView. successReserveList clears it and appends to it rather
     * than replacing it.
     */
    private ArrayList<MyReserveBean> reserveDatas = new ArrayList<>();
    private MyReserveCompleteAdapter myReserveRecylerAdapter;
    private ReserveInfoPresenter reserveInfoPresenter;
    /**
     * Set once a page comes back shorter than pageSize. While it is true, scrolling to the end
     * loads nothing more.
     */
    private boolean isLastRow = false;
    private int pageSize = 15;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_reserve_complete, null);

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before initView builds the layout manager and adapter with it. The
        // presenter must also exist before requestData uses it.
        mContext = getActivity();
        initView();

        reserveInfoPresenter = new ReserveInfoPresenter(mContext, this);
        requestData(mCurrentPage);
    }

    private void initView() {
        mRlMyReserveDefaltIcon = (RelativeLayout) mView.findViewById(R.id.rl_my_reserve_defalt_icon);
        myReserveRv = (StateRecyclerView) mView.findViewById(R.id.myreserve_listview);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myReserveRv.setLayoutManager(linearLayoutManager);
        myReserveRecylerAdapter = new MyReserveCompleteAdapter(mContext, reserveDatas);
        myReserveRv.setAdapter(myReserveRecylerAdapter);
        myReserveRv.setOnScrollListener(new RecyclerViewScroll());
        myReserveRv.setRefreshClickListener(this);
        myReserveRecylerAdapter.setOnBtnClickListener(this);
        myReserveRecylerAdapter.setOnCustomerImageClick(this);

        swiperefreshlayout = (SwipeRefreshLayout) mView.findViewById(R.id.my_swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                requestData(mCurrentPage);
            }
        });
        // Shows the spinner for the first load; successReserveList and netWorkError turn it off.
        swiperefreshlayout.setRefreshing(true);
    }

    /**
     * Builds the query for one page: the customer id from the stored ticket, the page number, the
     * page size and tab status 1. Page 2 sends pageNo 2 and size 15.
     */
    private void requestData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppConfig.getTicket());
        map.put("pageNo", String.valueOf(page));
        map.put("size", String.valueOf(pageSize));
        map.put("tabStatus", "1");
        reserveInfoPresenter.loadReserveInfo(map);
    }

    @Override
    public void refresh() {
        mCurrentPage = 1;
        requestData(mCurrentPage);
    }

    @Override
    public void successReserveList(Pager<MyReserveBean> data) {
        myReserveRv.setNetWorkError(false);
        swiperefreshlayout.setRefreshing(false);
        if (data != null) {
            ArrayList<MyReserveBean> list = data.getResult();
            if (mCurrentPage == 1) {
                reserveDatas.clear();
            }
            if (list.size() > 0) {
                myReserveRv.setVisibility(View.VISIBLE);
                mRlMyReserveDefaltIcon.setVisibility(View.GONE);
                reserveDatas.addAll(list);
            } else {
                // An empty later page keeps the rows already shown. The placeholder appears only
                // when nothing has loaded at all.
                if (reserveDatas.size() == 0) {
                    myReserveRv.setVisibility(View.GONE);
                    mRlMyReserveDefaltIcon.setVisibility(View.VISIBLE);
                }
            }
            // A full page, such as 15 of 15, may have more behind it, so the footer goes to state
            // 0 and load-more stays on. A short page, such as 7 rows, sets state 2 and isLastRow.
            if (pageSize <= list.size()) {
                myReserveRecylerAdapter.changeMoreStatus(0); //修改加载更多状态
                isLastRow = false;
            } else {
                myReserveRecylerAdapter.changeMoreStatus(2); //修改加载更多状态
                isLastRow = true;
            }
        } else {
            // A null reply undoes the page increment, so the next scroll asks for the same page
            // again.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            myReserveRecylerAdapter.changeMoreStatus(2); //修改加载更多状态
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    @Override
    public void successCancel(Map<String, String> data) {

    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);   //dx，dy表示水平和竖直方向的滚动距离,向右水平滚动值大于0,向下竖直滚动值大于0
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();  //得到最后一项position
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped on the adapter's last item, the last page
            // has not been reached and the last visible index is not 0. With getItemCount 16,
            // stopping at index 15 passes because 15 + 1 == 16.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == myReserveRecylerAdapter.getItemCount() && !isLastRow && lastVisibleItem != 0) {
                myReserveRecylerAdapter.changeMoreStatus(1);
                mCurrentPage++;
                requestData(mCurrentPage);
            }
        }
    }

    @Override
    public void failed() {
        // Only rolls back the page counter; the list, footer and spinner are left as they are.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
    }

    @Override
    public void netWorkError() {
        swiperefreshlayout.setRefreshing(false);
        // With nothing loaded, the list switches to its network-error state, and this fragment, as
        // its refresh listener, restarts at page 1. When rows are already shown they stay, and
        // only the page is rolled back.
        if (reserveDatas.size() <= 0) {
            myReserveRv.setNetWorkError(true);
        } else {
            failed();
        }
    }

    /**
     * 点击再约店铺
     */
    @Override
    public void onClickResumeStaff(MyReserveBean data, int position) {
        // A null row does nothing. When logged in, it opens a customer_reserve deep link carrying
        // the stylist, store and staff ids as they are, unless the stylist id equals the current
        // ticket. When logged out, it opens the login screen instead.
        if (null != data) {
            String relationStaffAppUserId = data.getRelationStaffAppUserId(); //发型师id
            if (AccountManager.isLoggedIn()) {  //登录状态
                if (!AppConfig.getTicket().equals(relationStaffAppUserId)) {
                    String storeId = data.getStoreId();
                    String staffId = data.getStaffId();
                    String url = "mgg://customer_reserve?staffAppUserId=" + relationStaffAppUserId + "&" + "storeId=" + storeId + "&" + "staffId=" + staffId;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            } else {   //未登录进入登录页面
                startActivity(new Intent(mContext, LoginAndRegisterActivity.class));
            }
        }
    }

    /***
     * 点击聊天
     */
    @Override
    public void onClickChatBtn(String userId, String userName) {
        startAliIm(userId);
    }

    /**
     * 启动聊天页面
     */
    private void startAliIm(String userId) {
        // The chat id is the user id with _1 appended, so 123 becomes 123_1. With no IM kit
        // nothing happens, and a null chat intent shows a toast instead.
        userId += "_1";
        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
        if (mIMKit != null) {
            Intent intent = mIMKit.getChattingActivityIntent(userId, "YOUR_IM_APP_KEY");
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastUtils.showTextToast("该用户暂时无法私信，请稍后再试");
            }
        }
    }

    @Override
    public void onImageClick(String staffAppUserId, String storeId) {
        Intent intent = new Intent(mContext, StylistIndexActivity.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("staffAppUserId", staffAppUserId);
        startActivity(intent);
    }
}
