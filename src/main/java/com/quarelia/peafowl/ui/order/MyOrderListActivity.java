/*
 * Shows the user's orders as a paged, pull-to-refresh list and drives payment, comment and
 * bill-scan flows from it. Requests go through OrderPresenter, and results come back through the
 * PaymentView callbacks implemented here. Paging state (mCurrentPage, isLastRow, lastVisibleItem)
 * is shared by the scroll listener, the refresh paths and the result callbacks: a load-more bumps
 * mCurrentPage before requesting, and failed() rolls it back. onBtnClick must store chooseBilling
 * and chooseCompanyId before the detail and pay-info callbacks read them.
 */
package com.quarelia.peafowl.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.PermissionUtils;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.view.OnRefreshClickListener;
import com.quarelia.peafowl.common.view.StateRecyclerView;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.presenter.payment.OrderPresenter;
import com.quarelia.peafowl.thridpart.zxing.activity.CaptureActivity;
import com.quarelia.peafowl.ui.comment.CommentDetailActivity;
import com.quarelia.peafowl.ui.comment.StaffCommentActivity;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.payment.CardPayDetailsActivity;
import com.quarelia.peafowl.ui.payment.IndividualPayActivity;
import com.quarelia.peafowl.ui.payment.PayChannelActivity;
import com.quarelia.peafowl.ui.payment.adapter.MyBillingRecycleAdapter;
import com.quarelia.peafowl.ui.payment.ui.PaymentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费清单列表
 */
public class MyOrderListActivity extends CommonNavActivity implements OnRefreshClickListener, MyBillingRecycleAdapter.OnBtnClickListener,PaymentView {
    private RelativeLayout defaultLayout;
    private StateRecyclerView mBillingRv;
    /**
     * One-based page number. It is reset to 1 by every refresh, pre-incremented by a load-more and
     * decremented again by failed().
     */
    private int mCurrentPage = 1;
    /**
     * The same list instance is handed to the adapter in initView, so it is filled in place:
     * cleared on page 1 and appended to for later pages.
     */
    private ArrayList<OrderBean> mOrderData = new ArrayList<>();
    private MyBillingRecycleAdapter mBillingAdapter;
    /**
     * Billing number and company of the row last tapped in onBtnClick, read later when the detail
     * and pay-info results arrive.
     */
    private String chooseBilling;
    private String chooseCompanyId;
    /**
     * Request code for the scanner started by the permission grant; onActivityResult reads the
     * scan only under this code.
     */
    private static int SCAN_RESULT_BILL = 1;
    /**
     * A result returning with this request code reloads the list, whatever its result code.
     */
    private final int BILLING_COMMENT = 2;
    // 用于判断RecycleView是否已经加载到最后一行
    private boolean isLastRow = false;
    /**
     * Adapter position of the last visible row, updated on each scroll and checked when scrolling
     * stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page size sent to the server; a page with fewer rows than this is treated as the last one.
     */
    private int pageSize = 15;
    private SwipeRefreshLayout mySwiperefreshlayout;
    private OrderPresenter presenter;
    /**
     * Detail from the last successOrderDetail, forwarded to the payment screen in
     * successOrderPayInfo.
     */
    private OrderDetailInfo orderDetailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_myconsumehistory_list);
        // The presenter is created before refreshData runs, and initView must come before
        // refreshData, which uses the swipe layout it finds.
        presenter = new OrderPresenter(this,this);
        initView();
        refreshData();
    }

    private void requestData(int currentPage) {

        Map<String, String> params = new HashMap<>();
        params.put("appUserId",AppConfig.getTicket()+ "");
        params.put("p", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // The answer arrives in successOrderList, or in failed or netWorkError.
        presenter.loadOrderList(params);
    }

    private void initView() {
        setTitleContent(getResources().getString(R.string.my_consumehistorylist_title));
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
        defaultLayout = (RelativeLayout) findViewById(R.id.rl_my_billing_defalt_tip);
        mBillingRv = (StateRecyclerView) findViewById(R.id.billing_list);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBillingRv.setLayoutManager(linearLayoutManager);
        mBillingRv.setOnScrollListener(new RecyclerViewScroll());
        mBillingAdapter = new MyBillingRecycleAdapter(this ,mOrderData);
        mBillingAdapter.setOnBtnClickListener(this);//设置监听
        mBillingRv.setAdapter(mBillingAdapter);
        mBillingRv.setRefreshClickListener(this);
        mySwiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.my_swiperefreshlayout);
        mySwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求最新数据
                mCurrentPage = 1;
                // The swipe gesture already shows the spinner, so this path only resets the page
                // and requests it.
                requestData(mCurrentPage);
            }
        });
    }

    class RecyclerViewScroll extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped, the last adapter position is visible, no
            // short page has been seen and the list is not showing just position 0. Example: with
            // 16 adapter items, stopping at lastVisibleItem 15 triggers a load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == mBillingAdapter.getItemCount() && !isLastRow && lastVisibleItem != 0) {
                // Status 1 is set while a page loads; successOrderList and failed later set 0 or
                // 2.
                mBillingAdapter.changeMoreStatus(1);
                // Pre-increment stores and sends the next page in one step; failed() undoes it if
                // the load fails.
                requestData(++mCurrentPage);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one, then reloads from
        // page 1.
        setIntent(intent);
        refreshData();
    }

    @Override
    public void refresh() {
        refreshData();
    }

    /**
     * 根据账单状态打开账单详情或请求支付信息
     */
    @Override
    public void successOrderDetail(OrderDetailInfo detailInfo) {
        OrderDetailInfo.DataBean dataBean = detailInfo.getData();

        // Missing billing info, or info whose string form is empty, is reported as an invalid
        // order and the list is reloaded.
        if(dataBean.getBillingInfo()==null || dataBean.getBillingInfo().toString().length()<=0){
            ToastUtils.showToast(R.string.invalid_order);
            refreshData();
        }else{
            orderDetailInfo = detailInfo;
            // Status "1" opens the detail screen with the detail and billing number; any other
            // status asks for pay info, which is handled in successOrderPayInfo.
            if("1".equals(dataBean.getBillingInfo().getStatus())){
                Intent intent = new Intent(this,OrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("object",detailInfo);
                bundle.putString("billingNO",chooseBilling);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                presenter.loadPayOrderInfo(chooseBilling);
            }
        }
    }

    private void refreshData() {
        // The spinner shown here is cleared by successOrderList or netWorkError.
        mySwiperefreshlayout.setRefreshing(true);
        mCurrentPage = 1;
        requestData(mCurrentPage);
    }

    /**
     * 回调结果
     */
    @Override
    public void success(Map<String, String> map) {
        try {
            // On the success code, the numeric data picks the message: 0 and 2 are toasts about
            // the user's own bill, values above 2 reload the list, and 1 or negatives do nothing.
            // A non-numeric value throws in parseInt and is caught below.
            if (AppConstant.BACK_CODE_SUCCESS.value.equals(map.get("code"))) {
                String data = map.get("data");
                if (TextUtils.isEmpty(data) ||"null".equals(data) ) {
                    ToastUtils.showToast(R.string.scan_failed);
                } else if (Integer.parseInt(data) == 0) {
                    ToastUtils.showTextToast("自己本身的单子，单据未结算");
                } else if (Integer.parseInt(data) == 2) {
                    ToastUtils.showTextToast("自己本身的单子，单据已结算");
                } else if (Integer.parseInt(data) > 2) {
                    refreshData();
                }
            }else if("7000".equals(map.get("code"))) {
                String data = map.get("data");
                if("-1".equals(data)){
                    ToastUtils.showToast(R.string.not_find_order_info);
                }else if("-2".equals(data)){
                    ToastUtils.showToast(R.string.not_check_vip_info);
                }else if("-3".equals(data)){
                    ToastUtils.showToast(R.string.other_vip_order);
                }else if("-4".equals(data)){
                    ToastUtils.showToast(R.string.order_status_error);
                }
            } else {
                ToastUtils.showToast(R.string.system_isbusy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success() { }

    @Override
    public void netWorkError() {
        mySwiperefreshlayout.setRefreshing(false);
        // With no rows loaded, the list shows its network-error state; otherwise failed() rolls
        // back the page and shows a toast.
        if (mOrderData.size() <= 0) {
            mBillingRv.setNetWorkError(true);
        } else {
            failed();
        }
    }

    @Override
    public void failed() {
        // Only a load-more has a page to undo; a failed page 1 keeps mCurrentPage at 1.
        if (mCurrentPage > 1) {
            mCurrentPage--;
            mBillingAdapter.changeMoreStatus(0);
        }
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void successOrderList(Pager<OrderBean> pager) {
        mBillingRv.setNetWorkError(false);
        mySwiperefreshlayout.setRefreshing(false);
        // A null pager leaves the list unchanged but still reaches the empty check below.
        if (pager != null) {
            ArrayList<OrderBean> mData = pager.getResult();
            // Page 1 replaces the list; later pages append.
            if (mCurrentPage == 1) {
                mOrderData.clear();
            }
            if (mData != null && mData.size() > 0) {
                //设置默认无数据背景布局隐藏
                mBillingRv.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);

                mOrderData.addAll(mData);
                // A full page (15 of 15) may have more after it, so loading stays enabled. A short
                // page (9 of 15) sets isLastRow and status 2, which stops the scroll listener.
                if (pageSize <= mData.size()) {
                    mBillingAdapter.changeMoreStatus(0);
                    isLastRow = false;
                } else {
                    mBillingAdapter.changeMoreStatus(2);
                    isLastRow = true;
                }
            } else {
                mBillingAdapter.changeMoreStatus(2);
                isLastRow = true;
            }
        }
        // An empty list after any page shows the default layout instead of the list and disables
        // loading more.
        if (mOrderData.size() <= 0) {
            isLastRow = true;
            mBillingAdapter.changeMoreStatus(2);//当无数据的时候,不显示加载更多
            mBillingRv.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void successOrderPayInfo(OrderPayInfo orderPayInfo) {
        String prepayCode=orderPayInfo.getData().getPrepayCode();
        ArrayList<GeneralPayBean.CardListBean> discountCardList = new ArrayList<>();
        // Only prepayCode "0" opens a payment screen; -1, -2, -3 and any other code show a message
        // instead.
        if("0".equals(prepayCode)) {
            Intent intent = new Intent();
            Bundle  bundle = new Bundle();
            bundle.putString("billing", chooseBilling);
            bundle.putString("companyId",chooseCompanyId);
            // Any times-pay entries send the user to the card pay screen with payType "0".
            if(orderPayInfo.getData().getTimesPay().size()>0){
                MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
                intent.setClass(this, CardPayDetailsActivity.class);
                bundle.putString("payType", "0");
            }else{
                ArrayList<GeneralPayBean.CardListBean> cardList = orderPayInfo.getData().getGeneralPay().getCardList();

                // Sums the balances of cards with consumeMode 0 or 2, and collects cards with mode
                // 1 or 3 as discount cards. Example: mode 0 with balance 50, a mode 1 card and
                // mode 2 with balance 0 give a cash balance of 50 and one discount card.
                double cashCardBalance = 0;
                for (int i = 0; i < cardList.size(); i++) {
                    int consumeMode=cardList.get(i).getConsumeMode();
                    if (consumeMode == 0 || 2==consumeMode) {
                        cashCardBalance += cardList.get(i).getBalance();
                    }
                    if (1 == consumeMode|| 3==consumeMode) {
                        discountCardList.add(cardList.get(i));
                    }
                }

                // A positive cash balance opens the channel picker without a payType; otherwise
                // the individual pay screen gets payType "1".
                if (cashCardBalance > 0) {
                    MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_PAY.name);
                    intent.setClass(this, PayChannelActivity.class);
                }else{
                    MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
                    intent.setClass(this, IndividualPayActivity.class);
                    bundle.putString("payType", "1");
                }
            }
            // On the times-pay branch this list is still empty, since only the general-pay branch
            // fills it.
            bundle.putSerializable("discountCards", discountCardList);
            bundle.putSerializable("orderPayInfo", orderPayInfo);
            bundle.putSerializable("orderDetailInfo", orderDetailInfo);
            intent.putExtras(bundle);
            this.startActivity(intent);
        }else if("-1".equals(prepayCode)){
            ToastUtils.showTextToast("所消费的次卡项目，没有可匹配的次卡，支付中止！");
        }else if("-2".equals(prepayCode)){
            ToastUtils.showTextToast("合并单从单不允许发起支付，请找前台人员发起主单支付！");
        }else if("-3".equals(prepayCode)){
            ToastUtils.showTextToast("此单为废单或已结单不允许支付！");
        }else{
            ToastUtils.showTextToast("账单异常，请在前台处理！");
        }
    }
    @Override
    public void onBtnClick(boolean isdisable, String billingNo, String companyId, String orderStatus) {
        // A disabled row only shows a toast and leaves the stored selection unchanged.
        if (isdisable) {
            ToastUtils.showTextToast("该账单已在门店收银系统支付过，App不提供在线中途继续支付");
        } else {
            chooseBilling = billingNo;
            chooseCompanyId = companyId;
            // The detail is requested with false only when the row status is the literal "付款";
            // every other status passes true.
            if("付款".equals(orderStatus)){
                presenter.loadOrderDetail(billingNo,false);
            }else {
                presenter.loadOrderDetail(billingNo,true);
            }
        }
    }

    @Override
    public void clickCommentBtn(boolean isEvaluation, OrderBean orderBean) {
        // An already evaluated order opens its comment by id; otherwise the staff comment screen
        // gets the billing number, company and this class name as the origin.
        if(isEvaluation) {
            //查看详情
            Intent intent2 = new Intent(this, CommentDetailActivity.class);
            intent2.putExtra("comment_id", orderBean.getCommentId());
            startActivity(intent2);
        } else{
            MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_COMMENT.name);
            Intent intent = new Intent(this, StaffCommentActivity.class);
            intent.putExtra("billingNo", orderBean.getBillingNo());
            intent.putExtra("companyId", orderBean.getCompanyId());
            intent.putExtra("from_activity", MyOrderListActivity.class.getName());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan is read only on RESULT_OK under the scan request code. A JSON result whose type
        // is "pay" sends its "billingNO" value as "billingNo"; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == SCAN_RESULT_BILL) {
            String result = data.getExtras().getString("result");
            if(!TextUtils.isEmpty(result) && !"null".equals(result)) {
                try {
                    JSONObject object = new JSONObject(result);

                    if ("pay".equals(object.optString("type"))) {
                        Log.e("scan", result);
                        Map<String,String> params = new HashMap<>();
                        params.put("appUserId", AppConfig.getTicket());
                        params.put("billingNo", object.optString("billingNO"));
                        presenter.billingScan(params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked separately from the scan branch, so this refresh does not depend on the result
        // code.
        if (requestCode == BILLING_COMMENT) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("我的账单界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的账单界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the leave-screen event when the activity is destroyed.
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_OUT.name);
    }

    /**
     * 授权Grant
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Only request code 1 opens the scanner, for a result under SCAN_RESULT_BILL; other
            // granted codes are ignored.
            switch (requestCode) {
                case 1:
                     Intent intent = new Intent(MyOrderListActivity.this, CaptureActivity.class);
                     startActivityForResult(intent, SCAN_RESULT_BILL);
                    break;
            }
        }
    };
}
