/*
 * Shows the user's bills as a paged list and starts payment, commenting or bill scanning from it.
 * Each resume reloads page 1 through OrderPresenter, and results come back through the PaymentView
 * callbacks: successOrderList fills the shared orders list that the adapter displays. A row's pay
 * button stores billingNo and companyId, requests the order detail, and then either opens the
 * detail screen or requests payment info, which picks one of three payment screens. The scan
 * button opens CaptureActivity, and a scanned "pay" code is sent to billingScan, whose reply
 * arrives in success(Map).
 */
package com.quarelia.peafowl.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarelia.peafowl.presenter.payment.OrderPresenter;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.thridpart.zxing.activity.CaptureActivity;
import com.quarelia.peafowl.ui.comment.CommentDetailActivity;
import com.quarelia.peafowl.ui.comment.StaffCommentActivity;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.payment.ui.PaymentView;
import com.quarelia.peafowl.ui.payment.adapter.OrderListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyConsumeHistoryActivity extends BaseActivity2 implements PaymentView, OrderListAdapter.OnBtnClickListener {

    /**
     * Request code for CaptureActivity, matched in onActivityResult; it differs from
     * reloadRequestCode (2).
     */
    private static int REQUEST_SCAN = 1;
    private ListView listView;
    private OrderPresenter presenter;
    private int pageNo = 1;
    private int totalPages = 0;
    /**
     * The adapter is built on this very list, so the list is changed in place and the adapter is
     * notified rather than rebuilt; successOrderList clears it only for page 1.
     */
    private ArrayList<OrderBean> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * Set by onBtnClick before the detail request and read later by successOrderDetail and
     * successOrderPayInfo.
     */
    private String billingNo;
    private String companyId;
    /**
     * Holds the last order detail that had billing info; successOrderPayInfo forwards it to the
     * payment screens.
     */
    private OrderDetailInfo orderDetailInfo;
    private RelativeLayout emptyTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.usercenter_myconsumehistory_list);
        // The presenter receives this activity as its view, so every result arrives through the
        // callback methods below.
        presenter = new OrderPresenter(this, this);
        initViews();
    }

    private void loadPage(int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appUserId", "" + AppConfig.getTicket());
        map.put("p", "" + page);
        presenter.loadOrderList(map);
    }

    /**
     * pageNo must be 1 before the load, because successOrderList clears old rows only for page 1.
     */
    private void resetToFirstPage() {
        pageNo = 1;
        loadPage(pageNo);
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        setTitleText(getResources().getString(R.string.my_consumehistorylist_title));
        findViewById(R.id.common_btn_go_back).setVisibility(View.VISIBLE);
        emptyTip = (RelativeLayout) findViewById(R.id.rl_my_billing_defalt_tip);

//		扫一扫按钮
        findViewById(R.id.common_btn_scan).setVisibility(View.VISIBLE);
        findViewById(R.id.common_btn_scan).setOnClickListener(
                new ScanClickListener());
        listView = (ListView) findViewById(R.id.usercenter_myConsumehistory_deplay_layout);
        listView.setOnScrollListener(new OrderScrollListener());

        // Built once over orders, before any page is loaded, so the list starts empty.
        adapter = new OrderListAdapter(this, orders);
        listView.setAdapter(adapter);
        adapter.setOnBtnClickListener(this);
    }

    @Override
    /**
     * 查询订单信息的回调
     * @param orderDetailInfo
     */
    public void successOrderDetail(OrderDetailInfo orderDetailInfo) {
        // getData must not be null. The bill number used below is the one last stored by
        // onBtnClick.
        OrderDetailInfo.DataBean orderDetailInfoData = orderDetailInfo.getData();
        // Billing info counts as present only when it is non-null and its toString is non-empty;
        // otherwise the order is reported invalid.
        if (orderDetailInfoData.getBillingInfo() != null && orderDetailInfoData.getBillingInfo().toString().length() > 0) {
            // Kept so successOrderPayInfo can forward it to the payment screens.
            this.orderDetailInfo = orderDetailInfo;

            // A billing status of "1" opens the detail screen with the detail object and the bill
            // number; any other status first fetches payment info, which arrives in
            // successOrderPayInfo.
            if ("1".equals(orderDetailInfoData.getBillingInfo().getStatus())) {// 订单详情
                Intent intent = new Intent();
                intent.setClass(this, PayOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", orderDetailInfo);
                bundle.putString("billingNO", billingNo);
                intent.putExtras(bundle);
                this.startActivity(intent);
            } else {
                //根据订单编号获取账单信息
                presenter.loadPayOrderInfo(billingNo);
            }
        } else {
            ToastUtils.showToast(R.string.invalid_order);
            // An invalid order also reloads the list from page 1.
            resetToFirstPage();
        }
    }

    @Override
    /**
     * 扫码查询账单的回调
     * @param paymentComData
     */
    public void success(Map<String, String> paymentComData) {
        try {
            // On the success code, data is parsed as an integer: 0 and 2 show a toast, values
            // above 2 reload the list, and 1 or negative values do nothing. A non-numeric value
            // throws NumberFormatException, which the catch below absorbs.
            if (AppConstant.BACK_CODE_SUCCESS.value.equals(paymentComData.get("code"))) {
                String piad = paymentComData.get("data");
                if (!TextUtils.isEmpty(piad) && !"null".equals(piad)) {
                    if (Integer.parseInt(piad) == 0) {// 未结算
                        ToastUtils.showTextToast("自己本身的单子，单据未结算");
                    } else if (Integer.parseInt(piad) == 2) {
                        ToastUtils.showTextToast("自己本身的单子，单据已结算");
                    } else if (Integer.parseInt(piad) > 2) {
                        resetToFirstPage();
                    }
                } else {
                    ToastUtils.showToast(R.string.scan_failed);
                }
            } else if ("7000".equals(paymentComData.get("code"))) {
                String data = paymentComData.get("data");
                if ("-1".equals(data)) {
                    ToastUtils.showToast(R.string.not_find_order_info);
                } else if ("-2".equals(data)) {
                    ToastUtils.showToast(R.string.not_check_vip_info);
                } else if ("-3".equals(data)) {
                    ToastUtils.showToast(R.string.other_vip_order);
                } else if ("-4".equals(data)) {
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
    public void success() {
    }

    @Override
    public void failed() {
        ToastUtils.showToast(R.string.system_isbusy);
    }

    @Override
    public void netWorkError() {
        // A network error shows the same busy toast as any other failure.
        failed();
    }

    @Override
    public void successOrderList(Pager<OrderBean> orderBeanList) {

        // The clear happens before the null check, so a null result for page 1 empties the list
        // and the block below shows the empty tip.
        if (pageNo == 1) {
            orders.clear();
        }
        if (orderBeanList != null) {
            int pageSize = orderBeanList.getPageSize();
            int totalItems = orderBeanList.getTotalItems();
            // Rounds up: 45 items at pageSize 10 gives 5 pages, and 40 gives 4. A pageSize of 0
            // gives 0 pages.
            totalPages = pageSize == 0 ? 0 : totalItems % pageSize == 0 ? totalItems / pageSize : (totalItems / pageSize) + 1;

            ArrayList<OrderBean> result = orderBeanList.getResult();
            // A non-empty page hides the tip and appends its rows; an empty page only updates
            // totalPages.
            if (result.size() > 0) {
                emptyTip.setVisibility(View.GONE);
                orders.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }

        if (orders.size() <= 0) {
            emptyTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void successOrderPayInfo(OrderPayInfo orderPayInfo) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("billing", billingNo);
        bundle.putString("companyId", companyId);
        // A non-empty times-pay list means a count card: the card pay detail screen opens with
        // payType "0".
        if (orderPayInfo.getData().getTimesPay().size() > 0) {// 判断是否是次卡
            MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
            intent.setClass(this, CardPayDetailsActivity.class);
            bundle.putString("payType", "0");

        } else {

            ArrayList<GeneralPayBean.CardListBean> cardList = orderPayInfo.getData().getGeneralPay().getCardList();

            double balance = 0.0;
            // Sums balances of cards whose consumeMode reads "0" or "2"; for example, a mode 0
            // card with 30 and a mode 1 card with 50 give 30.
            for (int i = 0; i < cardList.size(); i++) {
                String consumeMode = String.valueOf(cardList.get(i).getConsumeMode());
                if ("0".equals(consumeMode) || "2".equals(consumeMode)) {
                    balance += cardList.get(i).getBalance();
                }
            }

            // A positive balance opens the payment channel screen with payType "2"; zero or less
            // opens the individual pay screen with payType "1".
            if (balance > 0) {
                MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_PAY.name);
                intent.setClass(this, PayChannelActivity.class);
                bundle.putString("payType", "2");
            } else {
                MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
                intent.setClass(this, IndividualPayActivity.class);
                bundle.putString("payType", "1");
            }
        }
        // All three targets receive the same bill number, company id, payment info and the stored
        // order detail.
        bundle.putSerializable("orderPayInfo", orderPayInfo);
        bundle.putSerializable("orderDetailInfo", orderDetailInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBtnClick(boolean status, String billingNo, String companyId) {
        // An already-paid bill only shows a toast and sends no request.
        if (status) {
            ToastUtils.showTextToast("该账单已在门店收银系统支付过，App不提供在线中途继续支付");
        } else {
            // Stored before the request because successOrderPayInfo and successOrderDetail read
            // these fields.
            this.billingNo = billingNo;
            this.companyId = companyId;
            //获取当前订单支付所需信息
            presenter.loadOrderDetail(billingNo, false);
        }
    }

    @Override
    public void clickCommentBtn(boolean status, OrderBean orderBean) {

        // With status true the existing comment opens by its id; otherwise the comment screen
        // opens with the bill number and company id.
        if (status) {
            Intent intent = new Intent(this, CommentDetailActivity.class);
            intent.putExtra("comment_id", orderBean.getCommentId());
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_COMMENT.name);
            Intent intent = new Intent(this, StaffCommentActivity.class);
            intent.putExtra("billingNo", orderBean.getBillingNo());
            intent.putExtra("companyId", orderBean.getCompanyId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_SCAN is parsed; the result extra must be a JSON
        // object.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SCAN) {
            // 处理扫描结果
            Bundle bundle = data.getExtras();
            String scan = bundle.getString("result");
            if (!TextUtils.isEmpty(scan) && !"null".equals(scan)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(scan);
                    String type = jsonObject.optString("type");
                    // Only type "pay" triggers a request, sending the user ticket and the bill
                    // number read from "billingNO"; other types and malformed JSON do nothing
                    // beyond the caught exception.
                    if ("pay".equals(type)) {
                        Log.e("scan", scan);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("appUserId", AppConfig.getTicket());
                        map.put("billingNo", jsonObject.optString("billingNO"));
                        //通过扫描账单信息获取后获取当前账单的支付信息
                        presenter.billingScan(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any result for request code 2 reloads from page 1, whatever the resultCode.
        if (requestCode == reloadRequestCode) {
            resetToFirstPage();
        }
    }

    private final int reloadRequestCode = 2;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的账单界面");
        // Runs on every resume, including the first, since onCreate loads nothing. The list is
        // reloaded from page 1.
        resetToFirstPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的账单界面");
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout, drops the list view and records a leave event before the
        // superclass teardown.
        setContentView(R.layout.empty_layout);


        listView = null;
        MobclickAgent.onEvent(this, AppConstant.UMENG_ACTION_MY_CONSUMP_OUT.name);
        super.onDestroy();
    }


    class OrderScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // At rest with the last row visible and more pages left, the next page is requested;
            // for example, totalPages 5 and pageNo 4 loads page 5, and further scrolling then
            // loads nothing.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (pageNo < totalPages) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            pageNo++;
                            loadPage(pageNo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * 扫一扫按钮点击
     */
    class ScanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A return value of 0 is PackageManager.PERMISSION_GRANTED; the camera permission is
            // checked for the named package.
            boolean permissionGranted = getPackageManager().checkPermission(
                    "android.permission.CAMERA",
                    "com.quarelia.peafowl.android"
            ) == 0;

            if (permissionGranted) {
                Intent intent = new Intent(MyConsumeHistoryActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
            } else {
                // Without the permission the scanner is not opened and only a toast is shown.
                ToastUtils.showToast(R.string.no_permission_to_take_phone);
            }
        }
    }
}
