/*
 * Shows the breakdown of one paid bill, either from an OrderDetailInfo passed in the intent under
 * "object" or, when that extra is absent, by asking OrderPresenter to load the bill named by the
 * "billingNO" extra. Both paths end in showOrderDetail, which fills the header totals and then
 * hands the same DataBean to showConsumeInfo, showPriceDetail and showCardPay before setting date,
 * order number and store from the type-list map. Load failures from the presenter show a toast.
 * onResume and onPause pair the analytics page start and end under the same page name.
 */
package com.quarelia.peafowl.ui.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.DateUtil;
import com.quarelia.peafowl.common.util.ListViewUtil;
import com.quarelia.peafowl.common.util.Logger;
import com.quarelia.peafowl.data.model.BillingInfoBean;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.presenter.payment.OrderPresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.BaseActivity2;
import com.quarelia.peafowl.ui.payment.adapter.MemberCardAdapter;
import com.quarelia.peafowl.ui.payment.adapter.PayDetailAdapter;
import com.quarelia.peafowl.ui.payment.ui.PaymentView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayOrderDetailActivity extends BaseActivity2 implements PaymentView {
    private LinearLayout memberCardPanel;
    /**
     * Bill number from the launching intent; it is used only when no ready-made detail object was
     * passed.
     */
    private String billingNo;
    private RelativeLayout thirdPanel;
    private TextView thirdNameText;
    private TextView thirdPriceText;
    private TextView preferentialPriceText;
    private TextView bankCardPriceText;
    private TextView totalPriceText, discountPriceText, salonText, orderNoText, consumeDateText;
    private ListViewForScrollView cardPayList;
    private ListViewForScrollView projectList;
    private PayDetailAdapter consumeInfoAdapter;
    /**
     * Fresh copy of the consumed-item list each time showConsumeInfo runs; it backs
     * consumeInfoAdapter.
     */
    private ArrayList<OrderDetailInfo.DataBean.ConsumeInfoListBean> consumeInfoList;
    /**
     * Created only on the load path in onCreate, so it stays null when the detail arrives in the
     * intent.
     */
    private OrderPresenter orderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_detail_layout);
        // Must run before showOrderDetail, which writes straight into the view fields found here.
        initViews();
        billingNo = getIntent().getStringExtra("billingNO");
        OrderDetailInfo orderDetailInfo = (OrderDetailInfo) getIntent().getSerializableExtra("object");
        // A passed-in detail is rendered at once with no network call; otherwise the presenter
        // answers through successOrderDetail or failed.
        if (orderDetailInfo != null) {
            try {
                showOrderDetail(orderDetailInfo);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            orderPresenter = new OrderPresenter(this, this);
            orderPresenter.loadOrderDetail(billingNo, true);
        }
    }

    private void initViews() {
        setPageTitle("账单详情");
        initTopBar();
        consumeDateText = (TextView) findViewById(R.id.pay_order_detail_consume_date);
        orderNoText = (TextView) findViewById(R.id.pay_order_detail_order_no);
        salonText = (TextView) findViewById(R.id.pay_order_detail_salon);
        totalPriceText = (TextView) findViewById(R.id.pay_detail_total_price);
        discountPriceText = (TextView) findViewById(R.id.pay_detail_discount_price);
        preferentialPriceText = (TextView) findViewById(R.id.pay_detail_preferential_price);
        bankCardPriceText = (TextView) findViewById(R.id.pay_detail_bank_card_price);
        memberCardPanel = (LinearLayout) findViewById(R.id.member_card_paid_info_panel);
        projectList = (ListViewForScrollView) findViewById(R.id.paid_info_project_list);
        thirdPanel = (RelativeLayout) findViewById(R.id.pay_detail_third_panel);
        thirdNameText = (TextView) findViewById(R.id.pay_detail_third_name);
        thirdPriceText = (TextView) findViewById(R.id.pay_detail_third_price);
        cardPayList = (ListViewForScrollView) findViewById(R.id.member_card_list_view);
    }

    @Override
    public void navTopButtonClick(View v) {
        // Only the back button is handled; any other top-bar id falls through and does nothing.
        switch (v.getId()) {
            case R.id.common_btn_go_back:
                finish();
                break;
        }
    }

    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void netWorkError() {
        // A network error gets the same generic toast as any other failure.
        failed();
    }

    /**
     * No-op here, because the only request this screen issues is loadOrderDetail.
     */
    @Override
    public void successOrderList(Pager<OrderBean> mPager) {
    }

    @Override
    public void successOrderPayInfo(OrderPayInfo payInfo) {
    }

    @Override
    public void successOrderDetail(OrderDetailInfo jsonObject) {
        // Any exception while rendering is logged under the tag "orderDetail", and the views keep
        // whatever had already been set before the failure.
        try {
            showOrderDetail(jsonObject);
        } catch (Exception e) {
            Logger.e("orderDetail", e.toString());
        }
    }

    /**
     * Header first, then items, prices and card payments, then date, order number and store. Both
     * the count map and the type-list map come from the same DataBean.
     */
    private void showOrderDetail(OrderDetailInfo jsonObject) throws ParseException {
        OrderDetailInfo.DataBean dataBean = jsonObject.getData();
        BillingInfoBean billingInfo = dataBean.getBillingInfo();
        // The total is the value of getAllPriceWithoutTimesProject with a yuan sign, and the
        // preferential line shows getDiscountPrice with a leading minus.
        totalPriceText.setText("￥" + billingInfo.getAllPriceWithoutTimesProject());
        preferentialPriceText.setText("-￥" + billingInfo.getDiscountPrice());
        OrderDetailInfo.DataBean.ConsumeCountMapBean consumeCountMap = dataBean.getConsumeCountMap();
        OrderDetailInfo.DataBean.ConsumeTypeListMapBean consumeTypeListMap = dataBean.getConsumeTypeListMap();
        showConsumeInfo(dataBean);
        showPriceDetail(dataBean, consumeCountMap);
        showCardPay(consumeCountMap, consumeTypeListMap);
        // finishTime is printed as year-month-day only. This is the step whose ParseException the
        // method declares and onCreate catches.
        consumeDateText.setText("消费日期：" + DateUtil.format(consumeTypeListMap.getFinishTime(), "yyyy-MM-dd"));
        orderNoText.setText("单号：" + consumeTypeListMap.getOrderNo());
        salonText.setText("服务沙龙：" + consumeTypeListMap.getStorename());


    }

    /**
     * Builds one map per card payment with the keys "name", "price" and "unit" for
     * MemberCardAdapter. The rows come from stored-value, times and consume-times lists, appended
     * in that order.
     */
    private void showCardPay(OrderDetailInfo.DataBean.ConsumeCountMapBean consumeCountMap,
                             OrderDetailInfo.DataBean.ConsumeTypeListMapBean consumeTypeListMap) {
        List<Map<String, String>> cardPayDetailList = new ArrayList<>();

        // The panel shows only when the count map exists and either the stored-card total or the
        // times-project count is above zero. Otherwise it is hidden and the list adapter is left
        // untouched.
        if (consumeCountMap != null && ((consumeCountMap.getStorageCardAllConsumePrice() > 0) || consumeCountMap.getTimesProjectAllNum() > 0)) {
            memberCardPanel.setVisibility(View.VISIBLE);
            //储值
            ArrayList<OrderDetailInfo.DataBean.CardPayBean> cardPayStoredList = consumeTypeListMap.getStorageCardPayList();
            if (cardPayStoredList != null && cardPayStoredList.size() > 0) {
                for (int i = 0, size = cardPayStoredList.size(); i < size; i++) {
                    OrderDetailInfo.DataBean.CardPayBean memberCardPay = cardPayStoredList.get(i);
                    Map<String, String> cardItems = new HashMap<>();
                    cardItems.put("name", memberCardPay.getCardName());
                    // Price is whatever getCardPay returns, turned to text by string
                    // concatenation.
                    cardItems.put("price", memberCardPay.getCardPay() + "");
                    cardItems.put("unit", "元");
                    cardPayDetailList.add(cardItems);
                }
            }

            //计次
            ArrayList<OrderDetailInfo.DataBean.CardPayBean> cardPayTimesList = consumeTypeListMap.getTimesCardPayList();
            if (cardPayTimesList != null && cardPayTimesList.size() > 0) {
                for (int i = 0, size = cardPayTimesList.size(); i < size; i++) {
                    OrderDetailInfo.DataBean.CardPayBean cardPayTmp = cardPayTimesList.get(i);
                    Map<String, String> cardItems = new HashMap<>();
                    cardItems.put("name", cardPayTmp.getCardName());
                    cardItems.put("price", cardPayTmp.getCardPay() + "");
                    // Example: one stored-value card and one times card give two rows, the first
                    // with unit "元" and the second with unit "次".
                    cardItems.put("unit", "次");
                    cardPayDetailList.add(cardItems);
                }
            }

            //会员卡计次卡消费
            ArrayList<OrderDetailInfo.DataBean.CardPayBean> consumeTimesCardPayList = consumeTypeListMap.getConsumeTimesCardPayList();
            if (consumeTimesCardPayList != null && consumeTimesCardPayList.size() > 0) {
                for (int i = 0; i < consumeTimesCardPayList.size(); i++) {
                    OrderDetailInfo.DataBean.CardPayBean cardPayTmp = consumeTimesCardPayList.get(i);
                    Map<String, String> cardItems = new HashMap<>();
                    cardItems.put("name", cardPayTmp.getCardName());
                    cardItems.put("price", cardPayTmp.getCardPay() + "");
                    // Unlike the two lists above, these rows take their unit from the bean itself.
                    cardItems.put("unit", cardPayTmp.getUnit());
                    cardPayDetailList.add(cardItems);
                }
            }


            cardPayList.setAdapter(new MemberCardAdapter(this, cardPayDetailList));
            // Called after setAdapter so the height is worked out with the rows just supplied.
            ListViewUtil.setListViewHeight(cardPayList);
        } else {
            memberCardPanel.setVisibility(View.GONE);
        }
    }

    private void showPriceDetail(OrderDetailInfo.DataBean dataBean, OrderDetailInfo.DataBean.ConsumeCountMapBean consumeCountMap) {

        String thirdName = dataBean.getThirdPayMap().getPayTypeName();
        // The third-party panel appears only for a name that is non-null, non-empty and not the
        // literal text "null". Otherwise its visibility is left as the layout sets it.
        if (thirdName != null && !"".equals(thirdName) &&
                !"null".equals(thirdName)) {
            thirdPanel.setVisibility(View.VISIBLE);
            thirdNameText.setText(thirdName + ":");
            // With no count map the third-party price text is not set, though the panel may still
            // be shown.
            if (consumeCountMap != null) {
                thirdPriceText.setText("￥" + consumeCountMap.getThirdPayAllConsumePrice());
            }
        }
        //抵金券
        double fakeCoupon = 0;
        // The coupon line is always written. With no count map it reads "-￥0.0", since a zero
        // double concatenates as "0.0".
        if (consumeCountMap != null) {
            double couponTotal = consumeCountMap.getCouponAllConsumePrice();
            fakeCoupon += couponTotal;
        }
        discountPriceText.setText("-￥" + fakeCoupon);
        //银行卡支付
        if (consumeCountMap != null) {
            // Bank-card payment is the sum of the money-card and other-card totals. It is not set
            // at all when the count map is null.
            bankCardPriceText.setText("￥" + (consumeCountMap.getMoneyCardAllConsumePrice() + consumeCountMap.getOthersCardAllConsumePrice()));
        }
    }

    /**
     * 消费项目信息
     */
    private void showConsumeInfo(OrderDetailInfo.DataBean dataBean) {
        consumeInfoList = new ArrayList<>();
        // addAll puts the same item objects into a new list, so the adapter holds a list owned by
        // this activity.
        consumeInfoList.addAll(dataBean.getConsumeInfoList());
        consumeInfoAdapter = new PayDetailAdapter(this, consumeInfoList);
        projectList.setAdapter(consumeInfoAdapter);
        ListViewUtil.setListViewHeight(projectList);
    }

    @Override
    public void success(Map<String, String> mMap) {

    }

    @Override
    public void success() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("订单详情界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情界面");
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout and drops the view and data references before the superclass
        // teardown runs.
        setContentView(R.layout.empty_layout);
        consumeDateText = null;
        orderNoText = null;
        salonText = null;
        totalPriceText = null;
        discountPriceText = null;
        preferentialPriceText = null;
        bankCardPriceText = null;
        memberCardPanel = null;
        projectList = null;
        billingNo = null;
        thirdPanel = null;
        consumeInfoList = null;
        thirdNameText = null;
        thirdPriceText = null;
        cardPayList = null;
        consumeInfoAdapter = null;
        super.onDestroy();
    }
}
