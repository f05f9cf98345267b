/*
 * Shows a paged, pull-to-refresh list of beauty-show posts, keeping only items whose auditing
 * status is "0" or whose customer id equals AppConfig.getTicket(). initView wires up the list,
 * adapter and swipe layout and starts the first load. loadData builds query parameters for
 * BeautyPresenter, which answers through success, failed or netWorkError. mCurrentPage, isLastRow
 * and isLoadingMore are shared between the scroll listener, which asks for the next page, and
 * those callbacks, which append rows and set the footer state. Reloads also come from the swipe
 * gesture, the empty-state retry, an EventBus "refresh" string and returns from the detail or
 * publish screens.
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
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.common.BeautyItemBean;
import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.discover.presenter.BeautyPresenter;
import com.quarelia.peafowl.ui.discover.activity.ShowBeautyDetailActivity;
import com.quarelia.peafowl.ui.discover.activity.ShowBeautyPublishActivity;
import com.quarelia.peafowl.ui.discover.adapter.BeautyRecyclerAdapter;
import com.quarelia.peafowl.ui.discover.contract.BeautyContract;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BeautyDiscoverFragment extends Fragment implements  OnRefreshClickListener,
        LoadMoreRecyclerAdapter.OnItemClickListener , BeautyContract.View {
    private StateRecyclerView mShowRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout noResultDefaultTv;

    private final String TAG = "ShowBeautyActivity";


    private BeautyPresenter presenter;

    private BeautyRecyclerAdapter mRecyclerAdapter;
    private Activity activity;
    /**
     * Page number sent as pageNO. It starts at 1, goes back to 1 on every refresh and is
     * incremented by the scroll listener.
     */
    private int mCurrentPage = 1;
    private ArrayList<BeautyItemBean> showDatas = new ArrayList<BeautyItemBean>();
    /**
     * Adapter position of the last visible row, written in onScrolled and read when scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * Set once a page returns fewer than pageSize items; while true, scrolling requests no more
     * pages until a response with a full page clears it.
     */
    private boolean isLastRow = false;
    /**
     * Stops a second next-page request while one is pending. success, failed and netWorkError all
     * clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * Sent as pageSize and also used as the threshold: a page with fewer raw items than this is
     * treated as the last one.
     */
    private int pageSize=15;
    private LinearLayoutManager linearLayoutManager;
    private View contentView ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_discover_beauty,container,false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), AppConstant.UMENG_ACTION_DISCOVER_SHOW.name);
        activity = getActivity();
        // The presenter must exist before initView, because initView immediately calls
        // refreshData, which goes through loadData to the presenter.
        presenter=new BeautyPresenter(this);

        // The check prevents a second registration if onActivityCreated runs again, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

    }

    private void initView() {
        String tittle=getResources().getString(R.string.beauty_show_detail_share_title);
        ((TextView)contentView.findViewById(R.id.common_txt_title)).setText(tittle);
        contentView.findViewById(R.id.beauty_btn_open_publish_page).setOnClickListener(new PublishClickListener());
        noResultDefaultTv= (LinearLayout) contentView.findViewById(R.id.no_result_default);
        mShowRecyclerView= (StateRecyclerView) contentView.findViewById(R.id.beauty_listview);
        mShowRecyclerView.setRefreshClickListener(this);
        linearLayoutManager= new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mShowRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over showDatas, the list that success clears and appends to.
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
        // position indexes showDatas directly. Request code 3 is ignored on return;
        // onActivityResult only looks at the extras.
        intent.putExtra("id",showDatas.get(position).getId());
        intent.putExtra("customerName", showDatas.get(position).getCustomerNickName());
        startActivityForResult(intent, 3);
    }


    class PublishClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            jumpToPublish();
        }
    }
    /**
     * to beauty show publish
     */
    private void jumpToPublish() {
        // Without a login, the login screen opens with the publish activity's class name under
        // "fromActivity". It is not started for result, so onActivityResult does not reload here.
        if (!AccountManager.isLoggedIn()) {
            Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
            intent.putExtra("fromActivity", ShowBeautyPublishActivity.class.getName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ShowBeautyPublishActivity.class);
            // Request code 2. Coming back from publish with no extras reloads page 1.
            startActivityForResult(intent, 2);

        }
    }

    private void loadData(int page) {
        Map<String, String> params = new HashMap<>();
        // Values are sent as strings; page 2 becomes "2" and pageSize becomes "15".
        params.put("pageNO", page + "");
        params.put("sort", "time");
        // userId is added only when the ticket is non-empty, so requests without a login leave it
        // out.
        if(!TextUtils.isEmpty(AppConfig.getTicket())){
            params.put("userId",AppConfig.getTicket());
        }
        params.put("pageSize",pageSize+"");
        presenter.getBeautyInfo(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("秀美丽界面");
    }

    @Override
    public void success(BeautyBean beautyBean) {
        // Clearing this first lets the next scroll to the bottom request again.
        isLoadingMore = false;
        mShowRecyclerView.setNetWorkError(false);
        mRefreshLayout.setRefreshing(false);
        ArrayList<BeautyItemBean> items=beautyBean.getItems();
        // Page 1 replaces the list; later pages append to it.
        if (mCurrentPage == 1) {
            showDatas.clear();
        }
        if (items.size() > 0) {
            noResultDefaultTv.setVisibility(View.GONE);
            mShowRecyclerView.setVisibility(View.VISIBLE);
            for(int i=0;i<items.size();i++){
                String customerId=items.get(i).getCustomerId();
                // Keeps an item only if its auditing status is "0" or it was posted by the current
                // ticket holder.
                if("0".equals(items.get(i).getAuditingStatus())||customerId.equals(AppConfig.getTicket())){
                    showDatas.add(beautyBean.getItems().get(i));
                }
            }
            // The last-page test counts raw items before filtering. For example, 15 returned with
            // 3 filtered out still counts as a full page, giving footer status 1 and allowing more
            // paging. 9 returned sets isLastRow and status 2.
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
            // The empty view appears only when nothing has been collected, so an empty page 3
            // leaves the earlier rows on screen.
            if (showDatas.size() == 0) {
                noResultDefaultTv.setVisibility(View.VISIBLE);
                mShowRecyclerView.setVisibility(View.GONE);
            }
        }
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
    public void failed() {
        isLoadingMore = false;
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        // Undoes the page increment only for a failed load-more. If scrolling moved to page 3 and
        // it fails, the page goes back to 2 so the next scroll retries page 3. A failed refresh
        // stays at page 1.
        if (isLoadingMore && mCurrentPage > 1) {
            mCurrentPage--;
        }
        isLoadingMore = false;
        mRefreshLayout.setRefreshing(false);
        mRecyclerAdapter.changeMoreStatus(2);
        // With no rows, the recycler shows its own network-error state, whose refresh listener is
        // this fragment. Otherwise a toast is shown through failed.
        if (showDatas.size() <= 0) {
            mShowRecyclerView.setNetWorkError(true);
        } else {
            failed();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no extras reloads from page 1, whatever the request code.
        if (data == null || data.getExtras() == null || data.getExtras().isEmpty()) {
            mCurrentPage = 1;
            loadData(mCurrentPage);
            return;
        }
        String returnStatus=data.getStringExtra("returnStatus");
        if(!TextUtils.isEmpty(returnStatus)){
            // A delete result reloads page 1. notifyDataSetChanged runs right away, before the
            // reload's response arrives. "back" changes nothing.
            if(AppConstant.SHOWBEAUTY_TYPE_DELETE_SUCCESS.value.equals(returnStatus)){
                mCurrentPage = 1;
                loadData(mCurrentPage);
                mRecyclerAdapter.notifyDataSetChanged();
            }else if("back".equals(returnStatus)){

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("秀美丽界面");

    }

    @Override
    public void onDestroy() {
        showDatas = null;
        // Matches the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshData() {
        // Setting the page to 1 makes success clear showDatas before it adds the fresh rows.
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
            lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView,newState);
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                // Asks for the next page only when scrolling settles with the adapter's final
                // position visible, isLastRow is false and no load is pending. With getItemCount()
                // of 16, lastVisibleItem must be 15.
                if(lastVisibleItem+1==mRecyclerAdapter.getItemCount()&&!isLastRow&&!isLoadingMore){
                    // A list whose last visible position is 0 never triggers paging.
                    if(lastVisibleItem!=0) {
                        // The footer goes to status 1 and the loading flag is set before the page
                        // number goes up and the request is sent.
                        mRecyclerAdapter.changeMoreStatus(1);
                        isLoadingMore = true;
                        mCurrentPage++;
                        loadData(mCurrentPage);
                    }
                }
            }
        }
    }
}
