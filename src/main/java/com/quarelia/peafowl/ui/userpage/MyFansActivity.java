/*
 * Shows a paged list of fans for the user whose id arrives in the "targetId" intent extra, and
 * lets the user open a fan's page or start a chat with them. onCreate builds the views and
 * requests page 1. Pull-to-refresh and the retry listener both reset to page 1, while the scroll
 * listener advances mCurrentPage when the list comes to rest on its final row. The scroll
 * listener, the request callbacks and requestSuccess all share mCurrentPage, isLastRow and mDatas.
 * requestSuccess clears the list only for page 1 and uses the page size to decide whether more
 * pages may follow.
 */
package com.quarelia.peafowl.ui.userpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.model.myfollow.CusBean;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.common.adapter.LoadMoreRecyclerAdapter;
import com.quarelia.peafowl.ui.myfollow.contract.MyfollowContract;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;
import com.quarelia.peafowl.ui.userpage.adapter.CustomerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @className: MyFansActivity
 * @description: 我的粉丝列表
 */
public class MyFansActivity extends CommonNavActivity implements OnRefreshClickListener, LoadMoreRecyclerAdapter.OnItemClickListener, CustomerAdapter.OnChatClick {
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * 1-based number of the page last requested; onError steps it back after a failed later page.
     */
    private int mCurrentPage = 1;
    private CustomerAdapter mAdapter;
    private StateRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private RelativeLayout mNoResultLay;
    /**
     * Backing list passed to the adapter in initView; requestSuccess fills it in place.
     */
    private ArrayList<CusBean> mDatas = new ArrayList<CusBean>();
    /**
     * Updated on every scroll and read when scrolling stops.
     */
    private int lastVisibleItem;
    private MyfollowContract.Api api = RetrofitClient.createService(MyfollowContract.Api.class);
    /**
     * Also the end-of-list threshold: a page with fewer items than this marks the last page.
     */
    private int pageSize = 15;//分页大小
    /**
     * True after a short or null page; it blocks scroll-triggered loads until a later page 1 load
     * returns a full page.
     */
    private boolean isLastRow = false;


    /**
     * 进入页面是引用
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myfans_list);
        initView();
        // Initial load; the spinner turned on in initView stays until requestSuccess or onError
        // clears it.
        getData(mCurrentPage);
    }

    private void initView() {
        setTitleContent(getResources().getString(R.string.my_fans_title));
        showGoBackButton();
        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.my_swiperefreshlayout);
        mRecyclerView = (StateRecyclerView) findViewById(R.id.myfans_rv);
        mRecyclerView.setRefreshClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerViewScroll());
        mAdapter = new CustomerAdapter(this, mDatas);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnChatClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mNoResultLay = (RelativeLayout) findViewById(R.id.rl_my_fan_list_defalt_tip);

        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes requestSuccess clear the old rows before adding new
                // ones.
                mCurrentPage = 1;
                getData(mCurrentPage);
            }
        });
        mySwipeRefreshLayout.setRefreshing(true);
    }


    /**
     * item点击事件
     *
     * @param view
     * @param postion
     */
    @Override
    public void onItemClick(View view, int postion) {
        // Assumes adapter positions match mDatas indices one to one.
        CusBean cusBean = mDatas.get(postion);
        Intent intent;
        // Role "2" opens the stylist home page keyed by the relation staff id; any other role,
        // including null, opens the user page with the customer id and role.
        if ("2".equals(cusBean.getAppUserRoleType())) {
            //点击的是造型师 跳转到造型师首页
            intent = new Intent(this, StylistIndexActivity.class);
            intent.putExtra("staffAppUserId", cusBean.getRelationStaffAppUserId());
        } else {
            //点击的是普通顾客
            intent = new Intent(this, UserPageActivity.class);
            intent.putExtra("targetId", cusBean.getCustomerId());
            intent.putExtra("appUserRoleType", cusBean.getAppUserRoleType());
        }
        startActivity(intent);
    }

    @Override
    public void onChatClick(CusBean item) {
        String appUserRoleType = item.getAppUserRoleType();
        String userId;
        // Same role split as onItemClick, used to choose the chat id; a null or empty id opens no
        // chat.
        if ("2".equals(appUserRoleType)) {
            // 造型师
            userId = item.getRelationStaffAppUserId();
        } else {
            userId = item.getCustomerId();
        }
        if (!TextUtils.isEmpty(userId)) {
            startAliIm(userId, appUserRoleType);
        }
    }

    /**
     * 跳转到阿里IM聊天
     *
     * @param user_id
     * @param userRole
     */
    private void startAliIm(String user_id, String userRole) {
        // 跳转到聊天页面
        YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
        // Nothing happens when no IM kit is available.
        if (null != imKit) {
            // The id gets a role suffix: for a stylist with id "123" it becomes "123_1", and for
            // anyone else "123_0".
            user_id = user_id + "_" + ("2".equals(userRole) ? "1" : "0");
            String appKey = "2".equals(userRole) ? "STYLIST_IM_APP_KEY" : "CUSTOMER_IM_APP_KEY";
            Intent intent = imKit.getChattingActivityIntent(user_id, appKey);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause.
        MobclickAgent.onPageStart("我的粉丝界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的粉丝界面");
    }

    //网络请求
    public void getData(int pageNo) {

        // getExtras() is dereferenced directly, so the activity must be started with extras.
        String targetId = getIntent().getExtras().getString("targetId");

        Map<String, String> map = new HashMap<String, String>();
        map.put("targetId", targetId);
        map.put("type", AppConstant.FANS_TYPE_CUMTOMER.value);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));

        // The request runs on the io scheduler, and results arrive on the main thread so the
        // callbacks can touch views.
        api.getFansList(RequestParams.buildParams(map))
                .map(new BackResultMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<CusBean>>() {
                    @Override
                    public void onNext(Pager<CusBean> backResult) {
                        requestSuccess(backResult);
                    }


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mySwipeRefreshLayout.setRefreshing(false);
                        // A failed later page is asked for again on the next scroll to the end.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                            mAdapter.changeMoreStatus(0);
                        }
                        // Marks the list as being in network-error state; requestSuccess clears
                        // this flag.
                        mRecyclerView.setNetWorkError(true);
                    }

                });
    }


    //网络请求成功
    private void requestSuccess(Pager<CusBean> backResult) {

        // Example: page 1 returns 15 items, so the list is replaced and more-status becomes 0.
        // Page 2 then returns 4 items, which are appended; more-status becomes 2 and isLastRow
        // becomes true.
        mySwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setNetWorkError(false);
        ArrayList<CusBean> cusBeans = backResult.getResult();

        if (mCurrentPage == 1) {
            mDatas.clear();
        }

        if (cusBeans != null && cusBeans.size() > 0) {
            mDatas.addAll(cusBeans);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoResultLay.setVisibility(View.GONE);
        } else {
            //没有数据显示提示View
            if (mCurrentPage == 1) {
                mRecyclerView.setVisibility(View.GONE);
                mNoResultLay.setVisibility(View.VISIBLE);
            }
        }
        //没有数据或者小于pageSize
        if (cusBeans == null || cusBeans.size() < pageSize) {
            mAdapter.changeMoreStatus(2);
            isLastRow = true;
        } else {
            mAdapter.changeMoreStatus(0);
            isLastRow = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * 点击重新刷新的接口实现方法
     */
    @Override
    public void refresh() {
        // Called by the list view's retry action; it reloads from page 1.
        mCurrentPage = 1;
        getData(mCurrentPage);
    }

    /**
     * Loads the next page when scrolling stops at the end of the list.
     */
    class RecyclerViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //当停止滑动的时候最后一项的位置=当前的所有item个数那么就进行加载
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLastRow && lastVisibleItem != 0) {
                mAdapter.changeMoreStatus(1);
                mCurrentPage++;
                getData(mCurrentPage);
            }
        }
    }

}
