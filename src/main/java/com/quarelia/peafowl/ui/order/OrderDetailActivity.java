/*
 * Shows the details of one billing. It reads a billing number and an optional already-loaded
 * detail object from the launching intent, and either renders that object at once or asks the
 * presenter to fetch it by number. Fetched results come back through the PaymentView callbacks:
 * successOrderDetail hides the network-error view and renders, netWorkError shows that view, and
 * retry fetches again by the same number. initData fills the header text, the price summary, the
 * project list, the third-party payment row and the member card payment and balance lists, and
 * hides sections that have nothing to show.
 */
package com.quarelia.peafowl.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.DateUtil;
import com.quarelia.peafowl.data.model.BillingInfoBean;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.ActivityBean;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.presenter.payment.OrderPresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.payment.adapter.ActivityDiscountAdapter;
import com.quarelia.peafowl.ui.payment.adapter.MemberCardAdapter;
import com.quarelia.peafowl.ui.payment.adapter.MemberCardBalanceAdapter;
import com.quarelia.peafowl.ui.payment.adapter.PayDetailAdapter;
import com.quarelia.peafowl.ui.payment.ui.PaymentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class OrderDetailActivity extends CommonNavActivity implements PaymentView {
    // 消费日期、服务沙龙
    private TextView payOrderDateView, payOrderServiceSalonView;
    // 水单号
    private TextView payOrderNOView;
    // 价格
    private TextView payOrderTotalPriceView, payOrderDiscountPriceView, payOrderPreferentialPriceView, payOrderBankCardPriceView;
    // 项目列表
    private ListViewForScrollView projectList;
    // 第三方支付
    private RelativeLayout thirdPanel;
    private TextView thirdPayNameView, thirdPayPriceView;
    // 储值卡、次卡支付
    private LinearLayout memberCardPaidInfoPanel;
    private ListViewForScrollView memberCardListView;
    private ListViewForScrollView memberCardBalanceListView;

    private PayDetailAdapter adapter;
    /**
     * Replaced with a fresh list on every render in consumeInfoList, so rows from an earlier
     * render never stay behind.
     */
    private ArrayList<OrderDetailInfo.DataBean.ConsumeInfoListBean> mData;
    /**
     * Loaded in onCreate before any render and passed to String.format for every price on the
     * screen.
     */
    private String mMoneyFormat;
    // 单号
    private String billingNO;

    /**
     * Built with this activity for both arguments; its results arrive through the PaymentView
     * methods below.
     */
    private OrderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and money format must be ready before initView and initData, because both use
        // them.
        setContentView(R.layout.pay_order_detail_layout);
        mMoneyFormat = getString(R.string.money_format);
        initView();
        // Created before the branch so that both the first fetch and a later retry can use it.
        presenter = new OrderPresenter(this, this);
        // Read even when a detail object is supplied, because retry reloads by this number.
        billingNO = getIntent().getStringExtra("billingNO");
        OrderDetailInfo info = (OrderDetailInfo) getIntent().getSerializableExtra("object");
        // When the caller passes the detail object, the screen renders from it and makes no
        // request.
        if (info != null) {
            initData(info);
        } else {
            presenter.loadOrderDetail(billingNO, false);
        }
    }

    /**
     * Assigns every view field, including the three declared lower in the class, so it must run
     * before initData writes to any of them.
     */
    private void initView() {
        initStatusView();
        setTitleContent("账单详情");
        showGoBackButton();
        payOrderDateView = (TextView) findViewById(R.id.pay_order_detail_consume_date);
        payOrderNOView = (TextView) findViewById(R.id.pay_order_detail_order_no);
        payOrderServiceSalonView = (TextView) findViewById(R.id.pay_order_detail_salon);

        payOrderTotalPriceView = (TextView) findViewById(R.id.pay_detail_total_price);
        payOrderDiscountPriceView = (TextView) findViewById(R.id.pay_detail_discount_price);
        payOrderPreferentialPriceView = (TextView) findViewById(R.id.pay_detail_preferential_price);
        payOrderBankCardPriceView = (TextView) findViewById(R.id.pay_detail_bank_card_price);

        memberCardPaidInfoPanel = (LinearLayout) findViewById(R.id.member_card_paid_info_panel);
        projectList = (ListViewForScrollView) findViewById(R.id.paid_info_project_list);
        thirdPanel = (RelativeLayout) findViewById(R.id.pay_detail_third_panel);
        thirdPayNameView = (TextView) findViewById(R.id.pay_detail_third_name);
        thirdPayPriceView = (TextView) findViewById(R.id.pay_detail_third_price);
        mMemberCardBalanceLay = (LinearLayout) findViewById(R.id.member_card_balance_lay);
        memberCardListView = (ListViewForScrollView) findViewById(R.id.member_card_list_view);
        memberCardBalanceListView = (ListViewForScrollView) findViewById(R.id.member_card_balance_list);
        mActivityDiscountLay = (LinearLayout) findViewById(R.id.activity_discount_lay);
        mActivityDiscountList = (ListViewForScrollView) findViewById(R.id.activity_discount_list);
    }

    @Override
    public void navTopButtonClick(View view) {
        // Only the back button has an action; clicks with any other id do nothing.
        switch (view.getId()) {
            case R.id.common_btn_go_back:
                finish();
                break;
        }
    }

    @Override
    public void failed() {
        // Shows a toast only and leaves whatever is already on screen in place.
        ToastUtils.showLongToast(R.string.get_data_exception);
    }

    @Override
    public void success() {

    }

    @Override
    public void success(Map<String, String> map) {

    }

    @Override
    public void successOrderList(Pager<OrderBean> orderBeanPager) {

    }

    @Override
    public void successOrderPayInfo(OrderPayInfo orderPayInfo) {

    }

    @Override
    public void successOrderDetail(OrderDetailInfo info) {
        // Clears the error view left by an earlier netWorkError before the data is drawn.
        statusLayout.hideNetWorkErrView();
        initData(info);
    }

    private void initData(OrderDetailInfo info) {
        // The data, its billing info and the type list map are used without null checks, so the
        // detail must contain them.
        OrderDetailInfo.DataBean data = info.getData();

        BillingInfoBean billingInfo = data.getBillingInfo();
        payOrderTotalPriceView.setText(String.format(mMoneyFormat, billingInfo.getAllPriceWithoutTimesProject()));
        // Activity amounts get their own list, so the preferential row shows the billing discount
        // minus each of them. For example, a discount of 50 with activities of 20 and 10 is shown
        // as "-" followed by 20 in the money format.
        float discountPrice = billingInfo.getDiscountPrice();
        ArrayList<ActivityBean> activityInfo = (ArrayList<ActivityBean>) info.getData().getActivityInfo();
        if (activityInfo != null && activityInfo.size() > 0) {//活动优惠的数据集合
            //活动优惠显示
            mActivityDiscountLay.setVisibility(View.VISIBLE);
            // This local adapter hides the field of the same name, which keeps holding the
            // project-list adapter.
            ActivityDiscountAdapter adapter = new ActivityDiscountAdapter(this, activityInfo, "order_detail");
            mActivityDiscountList.setAdapter(adapter);

            for (int i = 0; i < activityInfo.size(); i++) {
                discountPrice = discountPrice - activityInfo.get(i).getDiscountedPrice();
            }

        } else {
            mActivityDiscountLay.setVisibility(View.GONE);
        }
        payOrderPreferentialPriceView.setText("-" + String.format(mMoneyFormat, discountPrice));

        OrderDetailInfo.DataBean.ConsumeCountMapBean consumeCountMap = data.getConsumeCountMap();
        OrderDetailInfo.DataBean.ConsumeTypeListMapBean consumeTypeListMap = data.getConsumeTypeListMap();
        // Each section reads its own part of data and sets its own views, so the order of these
        // calls does not change the result.
        consumeInfoList(data);
        thirdPayInfo(data, consumeCountMap);
        cardPayInfo(consumeCountMap, consumeTypeListMap);


        // The finish time is formatted as a day only. The Chinese labels are part of the shown
        // text.
        payOrderDateView.setText("消费日期：" + DateUtil.format(consumeTypeListMap.getFinishTime(), "yyyy-MM-dd"));
        payOrderNOView.setText("水单号：" + consumeTypeListMap.getSNo());
        payOrderServiceSalonView.setText("服务沙龙：" + consumeTypeListMap.getStorename());
    }

    private LinearLayout mMemberCardBalanceLay;
    private LinearLayout mActivityDiscountLay;//活动优惠布局
    private ListViewForScrollView mActivityDiscountList;//活动优惠项目列表

    /**
     * 储值卡、次卡支付信息
     */
    private void cardPayInfo(OrderDetailInfo.DataBean.ConsumeCountMapBean countMapBean,
                             OrderDetailInfo.DataBean.ConsumeTypeListMapBean typeListMapBean) {
        // The two lists grow together, one entry in each for every card bean, so they are empty in
        // the same cases. Payment rows carry name, price and unit, and balance rows carry name,
        // balance and type.
        List<Map<String, String>> list = new ArrayList<>();
        List<Map<String, String>> balanceList = new ArrayList<>();
        Map<String, String> map;
        // Both sections are shown first and hidden again at the end if they are empty, so a second
        // render can bring back a section that was hidden.
        memberCardPaidInfoPanel.setVisibility(View.VISIBLE);
        mMemberCardBalanceLay.setVisibility(View.VISIBLE);

        // 会员卡
        ArrayList<OrderDetailInfo.DataBean.CardPayBean> storageCardPayList = typeListMapBean.getStorageCardPayList();
        if (storageCardPayList != null && storageCardPayList.size() > 0) {
            // Stored value card rows come first and use the yuan unit. For example, two stored
            // value cards and one times card give three rows in each list, in that order.
            for (int i = 0, size = storageCardPayList.size(); i < size; i++) {
                OrderDetailInfo.DataBean.CardPayBean cardPayBean = storageCardPayList.get(i);
                map = new HashMap<>();
                map.put("name", cardPayBean.getCardName());
                map.put("price", cardPayBean.getCardPay() + "");
                map.put("unit", "元");
                list.add(map);

                map = new HashMap<>();
                map.put("name", cardPayBean.getCardName());
                map.put("balance", String.valueOf(cardPayBean.getCardBalance()));
                map.put("type", "vip_card");
                balanceList.add(map);
            }
        }

        // 次卡
        ArrayList<OrderDetailInfo.DataBean.CardPayBean> timesCardPayList = typeListMapBean.getTimesCardPayList();
        if (timesCardPayList != null && timesCardPayList.size() > 0) {
            for (int i = 0, size = timesCardPayList.size(); i < size; i++) {
                OrderDetailInfo.DataBean.CardPayBean cardPayBean = timesCardPayList.get(i);
                map = new HashMap<>();
                map.put("name", cardPayBean.getCardName());
                map.put("price", cardPayBean.getCardPay() + "");
                map.put("unit", "次");
                list.add(map);

                map = new HashMap<>();
                map.put("name", cardPayBean.getCardName());
                map.put("balance", String.valueOf(cardPayBean.getCardBalance()));
                map.put("type", "time_card");
                balanceList.add(map);
            }
        }

        // 消费次卡，单位取自数据
        ArrayList<OrderDetailInfo.DataBean.CardPayBean> consumeTimesCardPayList = typeListMapBean.getConsumeTimesCardPayList();
        // These beads supply their own unit, but their balance rows use the same "time_card" type
        // as the times cards above.
        if (consumeTimesCardPayList != null && consumeTimesCardPayList.size() > 0) {
            for (int i = 0; i < consumeTimesCardPayList.size(); i++) {
                OrderDetailInfo.DataBean.CardPayBean cardPayBean = consumeTimesCardPayList.get(i);
                map = new HashMap<>();
                map.put("name", cardPayBean.getCardName());
                map.put("price", cardPayBean.getCardPay() + "");
                map.put("unit", cardPayBean.getUnit());
                list.add(map);

                map = new HashMap<>();
                map.put("name", cardPayBean.getCardName());
                map.put("balance", String.valueOf(cardPayBean.getCardBalance()));
                map.put("type", "time_card");
                balanceList.add(map);
            }
        }

        // New adapters are attached on every call, even when the lists are empty, so no stale rows
        // stay in the hidden lists.
        MemberCardAdapter memberCardAdapter = new MemberCardAdapter(this, list);
        memberCardListView.setAdapter(memberCardAdapter);

        MemberCardBalanceAdapter memberCardBalanceAdapter = new MemberCardBalanceAdapter(this, balanceList);
        memberCardBalanceListView.setAdapter(memberCardBalanceAdapter);
        if (balanceList.isEmpty()) {
            // 如果余额列表没有数据，隐藏余额区域
            mMemberCardBalanceLay.setVisibility(View.GONE);
        }
        if (list.isEmpty()) {
            // 如果支付列表没有数据，隐藏支付区域
            memberCardPaidInfoPanel.setVisibility(View.GONE);
        }
    }

    private void thirdPayInfo(OrderDetailInfo.DataBean data, OrderDetailInfo.DataBean.ConsumeCountMapBean countMapBean) {
        // The third-pay map must be present. A null or empty name, or the literal text "null",
        // counts as no third-party payment.
        String orderType = data.getThirdPayMap().getPayTypeName();
        if (orderType != null && !"".equals(orderType) && !"null".equals(orderType)) {
            // The panel is only switched on here. When there is no name, it keeps the visibility
            // it already has.
            thirdPanel.setVisibility(View.VISIBLE);
            thirdPayNameView.setText(orderType + ":");
            // Without the count map, the third-party price text is left as it was.
            if (countMapBean != null) {
                thirdPayPriceView.setText(String.format(mMoneyFormat, countMapBean.getThirdPayAllConsumePrice()));
            }
        }
        // Only the coupon total goes into this row. It stays 0.00 when the count map is missing,
        // and it is shown with a leading minus sign.
        double payOrderDiscountPrice = 0.00;
        if (countMapBean != null) {
            payOrderDiscountPrice += countMapBean.getCouponAllConsumePrice();
        }
        // 优惠
        payOrderDiscountPriceView.setText("-" + String.format(mMoneyFormat, payOrderDiscountPrice));
        // 银行卡
        if (countMapBean != null) {
            // Money card and other card totals are added together, so 30 and 20 are shown as 50.
            // Without the count map, the row keeps its previous text.
            payOrderBankCardPriceView.setText(String.format(mMoneyFormat, countMapBean.getMoneyCardAllConsumePrice() + countMapBean.getOthersCardAllConsumePrice()));
        }
    }

    private void consumeInfoList(OrderDetailInfo.DataBean data) {
        mData = new ArrayList<>();
        // The consume info list must be non-null, because ArrayList.addAll throws on null.
        mData.addAll(data.getConsumeInfoList());
        adapter = new PayDetailAdapter(this, mData);
        projectList.setAdapter(adapter);
    }

    @Override
    public void netWorkError() {
        statusLayout.showNetWorksView();
    }

    @Override
    public void retry() {
        // Uses the same number and flag as the first fetch in onCreate.
        presenter.loadOrderDetail(billingNO, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
        // so the analytics count the visit as one page session.
        MobclickAgent.onPageStart("订单详情界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
