/*
 * Shows a paged list of members followed by the user whose id arrives as fromId, with
 * MyfollowPresenter fetching data and CustomerAdapter drawing rows. getData sends the current page
 * to the presenter, and results come back through successCus or failed. Pull-to-refresh, the retry
 * in the state view and an EventBus 0 event restart at page 1, while scrolling to the bottom asks
 * for the next page. mCurrentPage and isLastRow are shared between the scroll listener and these
 * callbacks.
 */
package com.quarelia.peafowl.ui.myfollow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.myfollow.CusBean;
import com.quarelia.peafowl.data.model.salon.SalonBean;
import com.quarelia.peafowl.presenter.userrelation.MyfollowPresenter;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.myfollow.bean.StaffBean;
import com.quarelia.peafowl.ui.myfollow.contract.MyfollowContract;
import com.quarelia.peafowl.ui.userpage.UserPageActivity;
import com.quarelia.peafowl.ui.userpage.adapter.CustomerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowPeopleFragment extends Fragment implements OnRefreshClickListener, LoadMoreRecyclerAdapter.OnItemClickListener, MyfollowContract.View, CustomerAdapter.OnChatClick {
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private StateRecyclerView mRecyclerView;
    private LinearLayout mNoResultLay;
    private LinearLayoutManager mLinearLayoutManager;
    private View mView;

    /**
     * Page to request next; 1 means a fresh load that replaces mDatas, and load-more raises it
     * before requesting.
     */
    private int mCurrentPage = 1;
    private ArrayList<CusBean> mDatas = new ArrayList<>();
    private CustomerAdapter mAdapter;
    private MyfollowPresenter presenter;
    /**
     * A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 15;
    private int lastVisibleItem;
    /**
     * Set once a short page arrives, and it blocks load-more until a full-size reply clears it.
     */
    private boolean isLastRow = false;
    private String fromId;

    /**
     * fromId must be stored in the arguments here, because onActivityCreated reads it through
     * getArguments(), and a fragment built without them has no arguments.
     */
    public static FollowPeopleFragment newInstance(String fromId) {
        FollowPeopleFragment fragment = new FollowPeopleFragment();
        Bundle args = new Bundle();
        args.putString("fromId", fromId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        mView = layoutInflater.inflate(R.layout.follow_people_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fromId = getArguments().getString("fromId");
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // onActivityCreated from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before getData because it creates the presenter that getData calls,
        // and fromId must be read before either of them.
        initView();
        getData();
    }
    private void initView() {
        presenter = new MyfollowPresenter(getActivity(), this);
        mySwipeRefreshLayout = (MySwipeRefreshLayout) mView.findViewById(R.id.my_swiperefreshlayout);
        mRecyclerView = (StateRecyclerView) mView.findViewById(R.id.my_follow_rv);
        mRecyclerView.setRefreshClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerViewScroll());
        mAdapter = new CustomerAdapter(getActivity(), mDatas);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnChatClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mNoResultLay = (LinearLayout) mView.findViewById(R.id.no_result_default);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage = 1;
                getData();
            }
        });
        // Shows the spinner for the first load; successCus and failed turn it off.
        mySwipeRefreshLayout.setRefreshing(true);
    }
    @Override
    public void refresh() {
        mCurrentPage = 1;
        getData();
    }

    @Override
    public void successSalon(Pager<SalonBean> data) {

    }

    @Override
    public void successCus(ArrayList<CusBean> data) {
        mySwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setNetWorkError(false);
        if (data != null && data.size() > 0) {
            // Page 1 replaces the list and later pages append to it; for example, 15 rows followed
            // by 8 gives 23.
            if(mCurrentPage == 1){
                mDatas.clear();
            }
            mDatas.addAll(data);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoResultLay.setVisibility(View.GONE);
        } else {
            // An empty later page keeps the rows already shown; only an empty first page swaps in
            // the no-result view.
            if(mCurrentPage == 1){
                mRecyclerView.setVisibility(View.GONE);
                mNoResultLay.setVisibility(View.VISIBLE);
            }
        }

        // A full page (15 or more rows) sets footer status 0 and allows another load. A shorter or
        // null reply sets status 2 and stops paging, so a reply of 8 rows ends it.
        if(data != null && data.size() >= pageSize){
            mAdapter.changeMoreStatus(0);
            isLastRow = false;
        }else{
            mAdapter.changeMoreStatus(2);
            isLastRow = true;
        }
    }

    @Override
    public void failed() {
        mySwipeRefreshLayout.setRefreshing(false);
        // Takes back the load-more increment so the next scroll asks for the same page again; a
        // failed page 3 drops to 2, and the next load requests 3.
        if (mCurrentPage > 1) {
            mCurrentPage -= 1;
        }
        mRecyclerView.setNetWorkError(true);
    }

    @Override
    public void successStylist(ArrayList<StaffBean> data) {

    }

    @Override
    public void onItemClick(View view, int position) {
        CusBean cusBean = mDatas.get(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserPageActivity.class);//个人主页
        intent.putExtra("targetId", cusBean.getCustomerId());
        intent.putExtra("userName", cusBean.getNickName());
        intent.putExtra("appUserRoleType", cusBean.getAppUserRoleType());
        intent.putExtra("pos", "0");
        startActivity(intent);
    }

    @Override
    public void onChatClick(CusBean cusBean) {
        startAliIm(cusBean.getCustomerId());
    }

    //跳转阿里聊天页面
    private void startAliIm(String customerId) {
        // The IM target id is the customer id with "_0" appended, e.g. "123" becomes "123_0".
        String targetId = customerId + "_" + 0;
        YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
        // With no IM kit the tap does nothing; with a kit but no intent a toast is shown.
        if (ywimKit != null) {
            Intent intent = ywimKit.getChattingActivityIntent(targetId, "YOUR_ALI_IM_APP_KEY");
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastUtils.showTextToast("该用户暂时无法私信，请稍后再试");
            }

        }
    }

    /**
     * A follow or unfollow on a user's page opened from this tab posts 0, which reloads the list
     * from page 1.
     */
    @Subscribe
    public void onEventMainThread(Integer code) {
        if (code == 0) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //加载数据
    private void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("fromId",fromId);
        map.put("type", AppConstant.FANS_TYPE_CUMTOMER.value);
        map.put("pageSize",String.valueOf(pageSize));
        map.put("pageNo",String.valueOf(mCurrentPage));
        presenter.loadFollowedCus(map);
    }

    /***
     * 滚动监听
     */
    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the last visible position is recorded while scrolling; the decision to load
            // waits until scrolling stops.
            lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page once scrolling stops with the final adapter item in view and
            // paging not finished. A last visible position of 0 never triggers a load, so a list
            // whose only visible row is its first does not page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLastRow && lastVisibleItem != 0) {
                // Status 1 is set before the request, and successCus later replaces it with 0 or
                // 2.
                mAdapter.changeMoreStatus(1);
                mCurrentPage += 1;
                getData();
            }
        }
    }
}
