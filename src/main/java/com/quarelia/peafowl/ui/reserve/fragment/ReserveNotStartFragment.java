/*
 * Lists the current user's pending reservations, loaded page by page through ReserveInfoPresenter,
 * and lets the user cancel one, chat with its stylist, or open the stylist's page. Every load goes
 * through requestData with mCurrentPage; the presenter answers through successReserveList or
 * netWorkError, which fill reserveDatas, the same list the adapter shows. Swipe-to-refresh and the
 * retry click reset the page to 1, and scrolling to the last row at rest asks for the next page
 * until a short page sets isLastRow. A cancel stores the chosen row and its index, and
 * successCancel removes that row when the server answers with the success code.
 */
package com.quarelia.peafowl.ui.reserve.fragment;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.reserve.MyReserveBean;
import com.quarelia.peafowl.presenter.reserve.ReserveInfoPresenter;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.reserve.adapter.MyReserveRecylerAdapter;
import com.quarelia.peafowl.ui.stylist.activity.StylistIndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 待进行
 */
public class ReserveNotStartFragment extends Fragment implements OnRefreshClickListener, ReserveInfoPresenter.ReserveInfoView, MyReserveRecylerAdapter.OnBtnClickListener, MyReserveRecylerAdapter.OnCustomerImageClick {

    /**
     * Adapter position of the row whose cancel was confirmed; successCancel removes this index
     * from reserveDatas.
     */
    private int currIndex = 0;//正在操作取消预约是的数据在adapter数据源中下表
    /**
     * Starts at 1, goes back to 1 on refresh, goes up before each scroll load, and goes down again
     * when a later page fails or comes back null.
     */
    private int mCurrentPage = 1;//我的预约当前页面
    private StateRecyclerView myReserveRv;
    private View mView;
    private Activity mContext;
    private MyReserveRecylerAdapter myReserveRecylerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ReserveInfoPresenter reserveInfoPresenter;
    /**
     * The adapter gets this same instance, so clearing or appending here changes what the list
     * shows.
     */
    private ArrayList<MyReserveBean> reserveDatas=new ArrayList<>();
    private RelativeLayout mDefaultLay; //缺省界面
    private int lastVisibleItem;
    /**
     * Set when a page returns fewer than pageSize rows; while true, the scroll listener loads
     * nothing more.
     */
    private boolean isLastRow=false;//当前是否是最后一页
    /**
     * Sent as "size"; a reply with at least this many rows means another page may exist.
     */
    private int pageSize=15;
    private SwipeRefreshLayout swiperefreshlayout;
    /**
     * Set only when the user confirms a cancel; successCancel removes a row only if it is
     * non-null.
     */
    private MyReserveBean cancelReserveBean;//用于取消预约


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are not applied.
        mView = inflater.inflate(R.layout.fragment_reserve_not_start, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before the presenter is built, and the presenter before requestData,
        // because requestData calls it.
        super.onActivityCreated(savedInstanceState);
        mContext=getActivity();
        initView();
        reserveInfoPresenter=new ReserveInfoPresenter(mContext, this);
        requestData(mCurrentPage);
    }

    //绑定控件
    private void initView() {
        mDefaultLay= (RelativeLayout) mView.findViewById(R.id.rl_my_reserve_defalt_icon);
        myReserveRv = (StateRecyclerView)mView.findViewById(R.id.myreserve_listview);
        linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myReserveRv.setLayoutManager(linearLayoutManager);
        myReserveRecylerAdapter=new MyReserveRecylerAdapter(mContext,reserveDatas);
        myReserveRv.setAdapter(myReserveRecylerAdapter);
        myReserveRv.setOnScrollListener(new RecyclerViewScroll());
        myReserveRv.setRefreshClickListener(this);
        myReserveRecylerAdapter.setOnBtnClickListener(this);
        myReserveRecylerAdapter.setOnCustomerImageClick(this);
        swiperefreshlayout= (SwipeRefreshLayout) mView.findViewById(R.id.my_swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPage=1;
                requestData(mCurrentPage);
            }
        });
        // Shows the spinner for the first load started in onActivityCreated; successReserveList or
        // netWorkError turn it off.
        swiperefreshlayout.setRefreshing(true);
    }
    /**
     * Every list request asks for tab 0 of this customer's reservations, with the page number and
     * page size as strings.
     */
    private void requestData(int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppConfig.getTicket());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("size", String.valueOf(pageSize));
        // 待进行 tabStatus=0
        map.put("tabStatus", 0 + "");
        reserveInfoPresenter.loadReserveInfo(map);
    }
    /**
     * Called from the StateRecyclerView retry view; it starts over from the first page, the same
     * way a swipe does.
     */
    @Override
    public void refresh() {
        mCurrentPage=1;
        requestData(mCurrentPage);
    }

    //  网络获取的预约信息
    @Override
    public void successReserveList(Pager<MyReserveBean> pager) {
        //如果发送成功 则不显示wifi异常
        myReserveRv.setNetWorkError(false);
        //关闭滚动
        swiperefreshlayout.setRefreshing(false);
        // A non-null pager is a reply with data; a null pager is handled in the else branch.
        if (pager != null){
            //查询数据不为null
            ArrayList<MyReserveBean> result = pager.getResult();
            // Page 1 replaces the list, so a refresh never adds rows twice.
            if (mCurrentPage == 1) {//清空数据源
                reserveDatas.clear();
            }
            // An empty later page leaves the rows already shown; the empty view appears only if
            // nothing has been loaded at all.
            if (result.size() > 0) {
                //返回查询数据
                myReserveRv.setVisibility(View.VISIBLE);
                mDefaultLay.setVisibility(View.GONE);
                reserveDatas.addAll(result);
            } else if (reserveDatas.size() == 0) {
                //已经查询到数据并且当前第一页数据为null的时候，显示缺省界面
                myReserveRv.setVisibility(View.GONE);
                mDefaultLay.setVisibility(View.VISIBLE);
            }
            // Example: 15 rows returned gives footer state 0 and isLastRow false; 7 rows gives
            // state 2 and isLastRow true. A final page of exactly 15 rows costs one more request,
            // which returns 0 rows and then sets isLastRow.
            if (pageSize <= result.size()) {
                // 可加载更多
                myReserveRecylerAdapter.changeMoreStatus(0);
                isLastRow = false;
            } else {
                // 没有更多
                myReserveRecylerAdapter.changeMoreStatus(2);
                isLastRow = true;
            }
        } else {
            // A null pager marks paging as finished and shows a toast; rows already shown are
            // kept. The page counter goes back so the same page is requested next time.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            myReserveRecylerAdapter.changeMoreStatus(2);
            ToastUtils.showToast(R.string.net_link_exception);
        }
    }

    /**
     * Handles the server reply to a cancel. On the success code it removes the stored row and
     * switches between the list and the empty view. A timeout code or any other code shows a toast
     * instead. Any exception, for example a null map, is caught and printed.
     */
    @Override
    public void successCancel(Map<String, String> map) {
        try {
            if(AppConstant.BACK_CODE_SUCCESS.value.equals(map.get("code"))){
                if(null != cancelReserveBean){
                    reserveDatas.remove(currIndex);
                }
                myReserveRecylerAdapter.notifyDataSetChanged();
                if (reserveDatas.isEmpty()) {
                    myReserveRv.setVisibility(View.GONE);
                    mDefaultLay.setVisibility(View.VISIBLE);
                }else{
                    myReserveRv.setVisibility(View.VISIBLE);
                    mDefaultLay.setVisibility(View.GONE);
                }
            }else if(AppConstant.BACK_CODE_TIMEOUT.value.equals(map.get("code"))){
                ToastUtils.showToast(R.string.net_link_exception);
            }else{
                ToastUtils.showToast(R.string.system_isbusy);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //显示获取数据异常提示
    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    /**
     * Puts back the page counter and resets the footer so scrolling to the end tries again. An
     * empty list shows the network error view; otherwise failed() shows a toast.
     */
    @Override
    public void netWorkError() {
        //关闭滚动
        swiperefreshlayout.setRefreshing(false);
        if (mCurrentPage > 1) {
            mCurrentPage--;
            myReserveRecylerAdapter.changeMoreStatus(0);
        }
        if (reserveDatas.size() <= 0) {
            myReserveRv.setNetWorkError(true);
        } else {
            failed();
        }
    }

    @Override
    public void onClickCancelBtn(final MyReserveBean reserveBean, final int index) {
        int cancleColor= getResources().getColor(R.color.c4);
        int confirmColor= getResources().getColor(R.color.c9);
        new CommonDialog.Builder(mContext)
                .setMessage("确认要取消本次预约？")
                .setCancelAction("否", cancleColor)
                .setConfirmAction("是",confirmColor)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            cancelReserveBean = reserveBean;
                            currIndex = index;
                            String rid = reserveBean.getId();
                            String[] ids = new String[]{rid, reserveBean.getStaffId(), reserveBean.getReserveTime(), reserveBean.getCustomerMobile()};
                            Map<String, String> map = new HashMap<>();
                            map.put("rid", rid);
                            reserveInfoPresenter.cancelReserve(map);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClickChatBtn(String id, String name) {
        startAliIm(id);
    }

    /**
     * Opens a private chat with the stylist, whose IM user id is the given id with "_1" added. If
     * the IM kit is null, nothing happens; if no intent comes back, a toast says the user can't be
     * messaged right now.
     */
    private void startAliIm(String id) {
        String userid = id + "_1";
        YWIMKit imKit = null;
        //连接sdk登录服务和开启聊天界面
        imKit = LoginSampleHelper.getInstance().getIMKit();
        if (imKit != null) {
            //通过对方的user id开发私聊界面Activity的Intent。
            Intent intent = imKit.getChattingActivityIntent(userid, "YOUR_APP_KEY");
            if (intent != null) {
                //开始聊天
                startActivity(intent);
            } else {
                ToastUtils.showTextToast("该用户暂时无法私信，请稍后再试");
            }
        }
    }

    /**
     * Opens the stylist's home page and passes both ids as extras.
     */
    @Override
    public void onImageClick(String staffAppUserId,String storeId) {
        Intent stylistIndex=new Intent(mContext, StylistIndexActivity.class);
        stylistIndex.putExtra("storeId",storeId);
        stylistIndex.putExtra("staffAppUserId",staffAppUserId);
        startActivity(stylistIndex);
    }

    //滚动监听
    class RecyclerViewScroll extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only when scrolling has stopped with the final adapter item on screen; for
            // example, a count of 16 needs lastVisibleItem to be 15.
            if(newState==RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem+1 == myReserveRecylerAdapter.getItemCount())){
                // Skips loading when the final item is at position 0, so a one-item list never
                // pages.
                if(!isLastRow && lastVisibleItem != 0){
                    // 加载中
                    myReserveRecylerAdapter.changeMoreStatus(1);
                    // The page number goes up before the request; netWorkError or a null pager
                    // brings it back down.
                    mCurrentPage++;
                    requestData(mCurrentPage);
                }
            }
        }
    }
}
