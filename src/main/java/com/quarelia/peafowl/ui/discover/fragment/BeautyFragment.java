/*
 * Shows a paged, pull-to-refresh list of beauty-show posts whose source depends on the "type"
 * argument. "my_show" asks BeautyPresenter for the current user's posts, "my_like" asks
 * MyLikePresenter for liked posts, and any other type asks for the general list. Results from both
 * presenters go into setData, which clears or appends rows and sets the footer. setData filters by
 * auditing status only for "beauty_show". Paging state is only mCurrentPage and isLastRow, shared
 * between the scroll listener and the response callbacks. Reloads also come from the swipe
 * gesture, the empty-state retry, an EventBus "refresh" string and returns from the detail screen.
 */
package com.quarelia.peafowl.ui.discover.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;
import com.quarelia.peafowl.data.model.discover.InfoDetailBean;
import com.quarelia.peafowl.presenter.userrelation.MyLikePresenter;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.discover.presenter.BeautyPresenter;
import com.quarelia.peafowl.ui.discover.activity.ShowBeautyDetailActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyRecyclerAdapter;
import com.quarelia.peafowl.ui.discover.contract.BeautyContract;
import com.quarelia.peafowl.ui.userpage.contract.MyLikeContract;
import com.quarelia.peafowl.ui.works.model.WorksBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BeautyFragment extends Fragment implements OnRefreshClickListener,
        LoadMoreRecyclerAdapter.OnItemClickListener , BeautyContract.View  , MyLikeContract.View{


    private StateRecyclerView mShowRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout noResultDefaultTv;

    private BeautyPresenter presenter;
    private MyLikePresenter mLikePresenter;

    private BeautyRecyclerAdapter mRecyclerAdapter;
    private Activity activity;
    /**
     * Sent as pageNO. It is reset to 1 by refreshData, incremented by the scroll listener and
     * decremented by netWorkError.
     */
    private int mCurrentPage = 1;
    private ArrayList<BeautyItemBean> showDatas = new ArrayList<BeautyItemBean>();
    private int lastVisibleItem;
    /**
     * Set when a page returns fewer than pageSize raw items; while true, scrolling requests no
     * more pages until a response with a full page clears it.
     */
    private boolean isLastRow = false;
    /**
     * Sent as pageSize and also used as the last-page threshold in setData.
     */
    private int pageSize=15;
    private LinearLayoutManager linearLayoutManager;
    private View contentView ;
    /**
     * Taken from the "type" argument. It chooses the request in loadData and the filter in
     * setData.
     */
    private String mType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.beauty_fragment_lay,container,false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_DISCOVER_SHOW.name);
        activity = getActivity();
        // Needs an arguments Bundle; its "type" string is read once here.
        Bundle bundle=getArguments();
        mType=bundle.getString("type");

        // Both presenters are created before initView, because initView's first load may use
        // either one, depending on mType.
        presenter=new BeautyPresenter(this);
        mLikePresenter = new MyLikePresenter(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

    }

    private void initView() {
        noResultDefaultTv= (LinearLayout) contentView.findViewById(R.id.no_result_default);
        mShowRecyclerView= (StateRecyclerView) contentView.findViewById(R.id.beauty_listview);
        mShowRecyclerView.setRefreshClickListener(this);
        linearLayoutManager= new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerAdapter = new BeautyRecyclerAdapter(activity, showDatas);
        mShowRecyclerView.setAdapter(mRecyclerAdapter);
        mShowRecyclerView.setOnScrollListener(new RecyclerViewScroll());
        mRecyclerAdapter.setOnItemClickListener(this);
        mRefreshLayout= (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Turns the spinner on by hand, because the swipe gesture did not start this first load.
        mRefreshLayout.setRefreshing(true);
        refreshData();
    }

    @Override
    public void refresh() {
        mRefreshLayout.setRefreshing(true);
        refreshData();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ShowBeautyDetailActivity.class);
        // position indexes showDatas directly. Request code 3 is ignored on return; only the
        // extras matter.
        intent.putExtra("id",showDatas.get(position).getId());
        intent.putExtra("customerName", showDatas.get(position).getCustomerNickName());
        startActivityForResult(intent, 3);
    }

    private void loadData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNO", page + "");
        params.put("pageSize",pageSize+"");
        params.put("sort", "time");

        // "my_show" filters by customerId set to the current ticket and sends no userId.
        if ("my_show".equals(mType)){
            params.put("customerId", AppConfig.getTicket());
            presenter.getBeautyInfo(params);
        }else if ("my_like".equals(mType)){
            // "my_like" sends type "3" and fromId through MyLikePresenter. The results come back
            // through successBeauty.
            params.put("type","3");
            params.put("fromId",AppConfig.getTicket());
            mLikePresenter.loadLikedBeauties(params);
        }else {
            // The general list adds userId only when the ticket is non-empty.
            if(!TextUtils.isEmpty(AppConfig.getTicket())){
                params.put("userId",AppConfig.getTicket());
            }
            presenter.getBeautyInfo(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("秀美丽界面");
    }

    @Override
    public void success(BeautyBean beautyBean) {
        // The list response and the liked response both end in setData, so they share the same
        // paging and empty-state rules.
        ArrayList<BeautyItemBean> items= beautyBean.getItems();
        setData(items);

    }

    private void setData(ArrayList<BeautyItemBean> items) {
        mShowRecyclerView.setNetWorkError(false);
        mRefreshLayout.setRefreshing(false);
        // Page 1 replaces the list; later pages append to it.
        if (mCurrentPage == 1) {
            showDatas.clear();
        }
        // The null check lets a pager with no result count as an empty page.
        if (items != null && items.size() > 0) {
            noResultDefaultTv.setVisibility(View.GONE);
            mShowRecyclerView.setVisibility(View.VISIBLE);
            for(int i=0;i<items.size();i++){
                String customerId=items.get(i).getCustomerId();
                String auditingStatus = items.get(i).getAuditingStatus();
                // Only "beauty_show" keeps just items with auditing status "0" or the current
                // user's own. "my_show", "my_like" and other types keep every item.
                if(mType.equals("beauty_show")){
                    if("0".equals(auditingStatus)||customerId.equals(AppConfig.getTicket())){
                        showDatas.add(items.get(i));
                    }
                }else {
                    showDatas.add(items.get(i));
                }
            }
            // Counts raw items before filtering. For example, 15 returned with some filtered out
            // still counts as a full page, giving status 1. 9 returned sets isLastRow and status
            // 2.
            if (items.size() < pageSize) {
                isLastRow = true;
                mRecyclerAdapter.changeMoreStatus(2);
            } else {
                isLastRow = false;
                mRecyclerAdapter.changeMoreStatus(1);
            }
        } else {
            isLastRow = true;
            mRecyclerAdapter.changeMoreStatus(2);
            // The empty view appears only when nothing has been collected, so an empty later page
            // leaves the earlier rows on screen.
            if (showDatas.size() == 0) {
                noResultDefaultTv.setVisibility(View.VISIBLE);
                mShowRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void successWork(Pager<WorksBean> pager) {

    }

    @Override
    public void successInfo(Pager<InfoDetailBean> pager) {

    }

    @Override
    public void successBeauty(Pager<BeautyItemBean> pager) {
        ArrayList<BeautyItemBean> items = pager.getResult();
        setData(items);
    }

    @Override
    public void failed() {
        // Only shows a toast; paging state and the refresh spinner are left as they are.
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void success(BeautyDetailBean beautyDetailBean) {

    }

    @Override
    public void successDel(Map<String, String> map) {

    }

    @Override
    public void successPublish(Map<String, String> map) {

    }

    @Override
    public void netWorkError() {
        mRefreshLayout.setRefreshing(false);
        // Without a loading flag, any page above 1 is rolled back. A failed page 4 goes back to 3,
        // and a failed refresh stays at 1.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        mRecyclerAdapter.changeMoreStatus(2);
        // With no rows, the recycler shows its network-error state, whose refresh listener is this
        // fragment. Otherwise a toast is shown.
        if (showDatas.size() <= 0) {
            mShowRecyclerView.setNetWorkError(true);
        } else {
            failed();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no extras reloads page 1, whatever the request code.
        if (data == null || data.getExtras() == null || data.getExtras().isEmpty()) {
            refreshData();
            return;
        }
        String returnStatus=data.getStringExtra("returnStatus");
        if(!TextUtils.isEmpty(returnStatus)){
            // A delete result reloads page 1; "back" changes nothing.
            if(AppConstant.SHOWBEAUTY_TYPE_DELETE_SUCCESS.value.equals(returnStatus)){
                refreshData();

            }else if("back".equals(returnStatus)){

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshData() {
        // Setting the page to 1 makes setData clear showDatas before it adds the fresh rows.
        mCurrentPage = 1;
        loadData(mCurrentPage);
    }

    @Subscribe
    public void onEventMainThread(String action) {
        // Receives any String posted on the default EventBus; only "refresh" triggers a reload.
        if ("refresh".equals(action)) {
            refreshData();
        }
    }


    class RecyclerViewScroll extends RecyclerView.OnScrollListener{

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView,dx,dy);
            // Records the adapter position of the last visible row, which onScrollStateChanged
            // reads when scrolling stops.
            lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView,newState);
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                // There is no in-flight check here. Each time scrolling settles on the final
                // position while isLastRow is false, the page is incremented and another request
                // is sent.
                if(lastVisibleItem+1==mRecyclerAdapter.getItemCount()&&!isLastRow){
                    // A list whose last visible position is 0 never triggers paging.
                    if(lastVisibleItem!=0) {
                        mRecyclerAdapter.changeMoreStatus(1);
                        mCurrentPage++;
                        loadData(mCurrentPage);
                    }
                }
            }
        }
    }
}
