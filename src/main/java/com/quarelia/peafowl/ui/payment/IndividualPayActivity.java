/*
 * Runs the online checkout screen for one order: it reads the order, its pay info and any discount
 * cards from the launching intent, then shows the items, totals, coupon, card, marketing activity
 * and pay-method choices. Each change of coupon or card sends a trial submit whose result, held in
 * payResultBean, recalculates the amounts shown and sets isFree. Confirming either goes straight
 * to Alipay or WeChat, or first sends a real submit, with a password when the card needs one; that
 * result decides between done, an error toast, or carrying on to the third-party payment. An
 * Alipay result is then checked with the server and retried a few times, and leaving by back
 * cancels the settlement through an order redo before finishing.
 */
package com.quarelia.peafowl.ui.payment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.BigDecimalUtils;
import com.quarelia.peafowl.common.ImageToast;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.ByteDecoder;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.PriceReviewBean;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.data.model.payment.ActivityBean;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.OrderRedoBean;
import com.quarelia.peafowl.data.model.payment.PayResultBean;
import com.quarelia.peafowl.data.model.payment.WeixinModel;
import com.quarelia.peafowl.presenter.OrderPayPresenter;
import com.quarelia.peafowl.presenter.OrderRedoPresenter;
import com.quarelia.peafowl.presenter.payment.OnlinePayPresenter;
import com.quarelia.peafowl.presenter.payment.OnlinePayResultPresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.payment.adapter.PayDetailsServiceItemListAdapter;
import com.quarelia.peafowl.ui.payment.adapter.PayTypeAdaper;
import com.quarelia.peafowl.ui.payment.contract.OnlinePayContract;
import com.quarelia.peafowl.ui.payment.dialog.ActivityDiscountIntroDialog;
import com.quarelia.peafowl.ui.payment.dialog.PasswordInputDialog;
import com.quarelia.peafowl.ui.payment.ui.CheckPayResultView;
import com.quarelia.peafowl.ui.payment.ui.OrderPayView;
import com.quarelia.peafowl.ui.payment.ui.OrderRedoView;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付界面
 */
public class IndividualPayActivity extends PayActivity implements View.OnClickListener, OnlinePayContract.View, PasswordInputDialog.PasswordListener, CheckPayResultView, OrderPayView {

    @BindView(R.id.payment_type_list)
    ListViewForScrollView payTypeListView;

    @BindView(R.id.listview_card_pay_details_fw)
    ListViewForScrollView serviceItemList;

    @BindView(R.id.total_price)
    TextView serviceItemSum;

    @BindView(R.id.need_pay)
    TextView needPayAll;

    @BindView(R.id.but_pay_commit)
    Button submitBtn;

    @BindView(R.id.coupon_lay)
    RelativeLayout couponLayout;

    @BindView(R.id.txt_use_coupon_count)
    TextView useCouponCount;

    @BindView(R.id.discount_price_txt)
    TextView discountPriceTv;

    @BindView(R.id.discount_price)
    TextView mDiscountContentTv;

    @BindView(R.id.relayout_selected_vipcard)
    LinearLayout selectedVipCard;

    @BindView(R.id.vip_card_lay)
    RelativeLayout mVipCardLay;

    @BindView(R.id.selected_card_name)
    TextView selectedVipcardName;

    @BindView(R.id.tv_it_vip_content)
    TextView vipContent;

    /**
     * Shown only when there is more than one discount card to choose from.
     */
    @BindView(R.id.card_arrow_icon)
    ImageView mCardArrowIcon;

    @BindView(R.id.tv_coupon_price)
    TextView mCouponPriceTv;

    @BindView(R.id.tv_activity_content)
    TextView mActivityContentTv;

    @BindView(R.id.activity_lay)
    RelativeLayout mActivityLay;

    @BindView(R.id.tv_activity_name)
    TextView mActivityNameTv;

    @BindView(R.id.card_discount_num)
    TextView mCardDiscountPriceTv;

    /**
     * 选择支付方式
     */
    @BindView(R.id.select_in_paytype)
    LinearLayout payTypeOnline;

    /**
     * 支付方式数据
     */
    private List<ListItemHolder> payTypeDataSource = new ArrayList<>();

    /**
     * 项目数据
     */
    private List<Map<String, String>> projects = new ArrayList<>();

    /**
     * 在线支付，订单详情
     */
    private OrderDetailInfo orderDetailInfo;

    /**
     * 支付方式列表适配器
     */
    private PayTypeAdaper adaper;

    /**
     * 当前选择的支付方式索引
     */
    private Map<String, Integer> currentPayType;

    /**
     * 付款
     */
    private OnlinePayPresenter onLinePresenter;

    /**
     * 检测支付结果
     */
    private OnlinePayResultPresenter checkPayResultPresenter;

    /**
     * 项目单no
     */
    private String billingNo;

    /**
     * 公司id
     */
    private String companyId;

    /**
     * 是否零元支付
     */
    private boolean isFree = false;

    /**
     * Built in initView with this activity as its view, and used by submitPay for both trial and
     * real submits.
     */
    private OrderPayPresenter payPresenter;

    private OrderPayInfo orderPayInfo;

    /**
     * Latest submit result, stored by successPay before it is handled; setOrderPayInfo and
     * setActivityDiscountView read it and would fail while it is still null.
     */
    private PayResultBean payResultBean;

    /**
     * 默认支付方式
     */
    private String defaultPayName = "ali";

    /**
     * Request codes that onActivityResult uses to tell the card picker apart from the coupon
     * picker, so the two must stay different.
     */
    private static final int DISCOUNT_CARD_CHOICE = 1; // 折扣卡选择
    private static final int COUPON_CHOICE = 2; // 优惠券列表

    private GeneralPayBean.CardListBean mSelectedDiscountCard; // 选择的折扣卡

    private ArrayList<GeneralPayBean.CardListBean> mDiscountCards; // 折扣卡列表
    private int mDiscountCardSelectedPos = 0; // 选择的折扣卡索引；

    // 可用优惠券列表
    private ArrayList<CouponBean> orderUseCouponList;
    // 选择的优惠券
    private CouponBean selectedCouponItem;

    /**
     * Store id as a string, taken once in init from the order detail and sent with every submit.
     */
    private String mStoreId;

    /**
     * Recomputed on every submitPay call: true only when a discount card is selected and its
     * hasPassword value is "0"; confirmPay reads it to decide whether a password is needed.
     */
    private boolean hasPassword = false;

    /**
     * Money format pattern loaded once from resources; every amount on screen is formatted through
     * it.
     */
    private String mMoneyFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_pay_lay);
        ButterKnife.bind(this);

        // Must run before init, which formats the totals with mMoneyFormat.
        initResource();

        Intent intent = getIntent();
        billingNo = intent.getStringExtra("billing");
        companyId = intent.getStringExtra("companyId");
        // May be null when the launcher passed no cards; setVipCardSelectedInfo then hides the
        // card section.
        mDiscountCards = (ArrayList<GeneralPayBean.CardListBean>) intent.getSerializableExtra("discountCards");
        if (intent.hasExtra("payName")) {
            defaultPayName = intent.getStringExtra("payName");
        }
        // initView creates the presenters that init's trial submitPay uses, so the two calls must
        // stay in this order.
        initView();
        init();
    }

    private void initResource() {
        mMoneyFormat = getResources().getString(R.string.money_format);
    }

    private void initView() {
        // Picks the card at mDiscountCardSelectedPos, which is 0 at this point, so the first card
        // starts out selected.
        setVipCardSelectedInfo(mDiscountCards);

        payPresenter = new OrderPayPresenter(IndividualPayActivity.this, this);
        onLinePresenter = new OnlinePayPresenter(IndividualPayActivity.this, this);
        checkPayResultPresenter = new OnlinePayResultPresenter(IndividualPayActivity.this, this);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPay();
            }
        });
    }

    private void confirmPay() {
        // With no coupon, no card and a non-free order there is nothing to settle inside the app,
        // so payment goes straight to the third-party flow using whatever mPaymentListStr
        // currently holds.
        if (!isFree && selectedCouponItem == null && mSelectedDiscountCard == null) {
            onLinePay();
        } else {
            // A card that needs a password, while no "payPassword" key is stored, sends the user
            // to set one up first instead of paying.
            if (!SharedPrefUtils.contains("payPassword") && hasPassword) {
                Intent intent = new Intent(this, PayPasswordSettingActivity.class);
                intent.putExtra("type", "frist_set");
                startActivity(intent);
            } else {
                if (hasPassword) {
                    isShowPasswordDialog();
                } else {
                    // No password needed: a real submit with an empty password string; the
                    // password field is left out of the request because hasPassword is false.
                    submitPay("", true, true);
                }
            }
        }
    }

    /**
     * 已保存支付密码时直接提交，否则弹出密码输入框
     */
    private void isShowPasswordDialog() {
        // typedPassword is static, so a password typed earlier is reused without asking again
        // until clear() or a password-error result sets it back to null.
        if (PasswordInputDialog.typedPassword != null) {
            String password = PasswordInputDialog.typedPassword;
            submitPay(password, true, true);
        } else {
            initPayPassWordDialog();
        }
    }

    /**
     * 支付密码输入
     */
    private void initPayPassWordDialog() {
        // The dialog shows the amount currently displayed as due and reports the entered password
        // back through setPassword.
        PasswordInputDialog dialog = new PasswordInputDialog(IndividualPayActivity.this, needPayAll.getText().toString());
        dialog.setPasswordListener(this);
        dialog.show();
    }

    /**
     * 线上支付
     */
    private void onLinePay() {
        // Reads the index of the selected pay method; this expects getMoreSource or an item click
        // to have stored it under "payType" already.
        int selIndex = currentPayType.get("payType");
        JSONObject jsonObject = new JSONObject();
        int storeId = this.orderDetailInfo.getData().getBillingInfo().getStoreId();
        try {
            jsonObject.put("companyId", companyId);
            jsonObject.put("storeId", String.valueOf(storeId));
            jsonObject.put("appUserId", AppConfig.getTicket());
            // Every request from this method carries the same fields; only the presenter call
            // differs between the two pay methods.
            jsonObject.put("type", AppConstant.SERVICE_TYPE_BMS.value);
            jsonObject.put("orderNo", billingNo);
            jsonObject.put("paymentListStr", mPaymentListStr);
            jsonObject.put("v", "4");

            Map<String, String> map = new HashMap();
            map.put("data", jsonObject.toString());

            //支付宝
            if ("ali".equals(payTypeDataSource.get(selIndex).subtitle)) {
                onLinePresenter.alipay(map);
            } else if ("wx".equals(payTypeDataSource.get(selIndex).subtitle)) {
                // WeChat is used only when the installed client reports an API level at or above
                // the threshold in the comment below; otherwise a toast says WeChat is not
                // installed and nothing is sent. A subtitle other than "ali" or "wx" sends nothing
                // at all.
                boolean bIsWXAppInstalled = false;

                // 微信客户端支持支付的最低API版本
                if (AppConfig.getWxApi().getWXAppSupportAPI() >= 570425345) {
                    bIsWXAppInstalled = true;
                } else {
                    bIsWXAppInstalled = false;
                }
                if (bIsWXAppInstalled) {
                    onLinePresenter.weixinPay(map);
                } else {
                    ToastUtils.showToast(R.string.weixin_not_install);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One card counts as selected whenever the list is non-empty; the row is made clickable, and
     * the arrow shown, only when there are at least two cards to switch between.
     */
    private void setVipCardSelectedInfo(ArrayList<GeneralPayBean.CardListBean> discountCards) {
        if (discountCards != null && !discountCards.isEmpty()) {
            mSelectedDiscountCard = discountCards.get(mDiscountCardSelectedPos);
            mVipCardLay.setVisibility(View.VISIBLE);
            selectedVipCard.setVisibility(View.VISIBLE);
            vipContent.setText("已选" + 1 + "张");
            selectedVipcardName.setText(mSelectedDiscountCard.getVipCardName());
            if (discountCards.size() > 1) {
                mVipCardLay.setOnClickListener(this);
                mCardArrowIcon.setVisibility(View.VISIBLE);
            } else {
                mCardArrowIcon.setVisibility(View.GONE);
            }
        } else {
            selectedVipCard.setVisibility(View.GONE);
            vipContent.setText("已选" + 0 + "张");
            mVipCardLay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending Alipay result messages and the delayed retry runnables posted in
        // successAliPay, so none of them run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it first asks whether to abandon the
        // settlement.
        isCancelPayDialog();
    }

    /**
     * 取消支付
     */
    private void isCancelPayDialog() {
        // The confirm button keeps the user on the page, since its listener does nothing; only the
        // cancel button triggers redoOrder.
        int textColor = getResources().getColor(R.color.c4);
        int textColor1 = getResources().getColor(R.color.c9);
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setMessage("结算未完成，您确定要终止本次结算吗？")
                .setCancelAction("残忍拒绝", textColor)
                .setConfirmAction("继续支付", textColor1)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        redoOrder(); // 取消支付
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * 导航按钮点击事件
     *
     * @param view
     */
    @Override
    public void navTopButtonClick(View view) {
        isCancelPayDialog();
    }

    @OnClick(R.id.iv_back)
    public void backIconClick() {
        onBackClick();
    }

    /**
     * 撤销本次结算，订单退回重新结算
     */
    public void redoOrder() {
        // Whatever the response, success or failure, the screen is closed through
        // backToConsumeList once the redo call returns.
        OrderRedoPresenter presenter = new OrderRedoPresenter(IndividualPayActivity.this, new OrderRedoView() {
            @Override
            public void orderRedoSuccess(OrderRedoBean orderRedoBean) {
                // Code "6000" shows no toast at all; "9000" shows success; for "7000" the data
                // value picks the message, and data values "0", "-4" and "-10" stay silent.
                if (!"6000".equals(orderRedoBean.getCode())) {
                    if ("9000".equals(orderRedoBean.getCode())) {
                        ToastUtils.showTextToast("支付成功");
                    } else if ("7000".equals(orderRedoBean.getCode())) {
                        if ("0".equals(orderRedoBean.getData())) {

                        } else if ("-2".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("逾期，不允许重新结算");
                        } else if ("-3".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("单子不存在(单子跨店等)");
                        } else if ("-4".equals(orderRedoBean.getData())) {
                        } else if ("-5".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("有第三方支付的时候，目前不支持重新结算");
                        } else if ("-6".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("单支付卡已升级或已退卡，无法重新结算");
                        } else if ("-10".equals(orderRedoBean.getData())) {

                        } else {
                            ToastUtils.showToast(R.string.repay_failed);
                        }
                    }
                }
                backToConsumeList();
            }

            @Override
            public void failed() {
                ToastUtils.showToast(R.string.system_isbusy);
                backToConsumeList();
            }
        });

        // Asks the server to take the order back for settlement again, using the billing number
        // and company id from the intent.
        presenter.redoOrder(billingNo, companyId);
    }


    /**
     * Clears the static typed password before finishing, so a later pay screen will ask for it
     * again.
     */
    private void backToConsumeList() {
        clear();
        finish();
    }

    private void clear() { // drops the pay password kept from the dialog
        if (PasswordInputDialog.typedPassword != null) {
            PasswordInputDialog.typedPassword = null;
        }
    }

    /**
     * 初始化默认数据
     */
    void init() {
        setTitleContent("在线支付");
        showGoBackButton();
        // Both extras are required: init reads into them without null checks.
        orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra("orderPayInfo");
        PriceReviewBean priceReview = orderPayInfo.getData().getPriceReview();
        orderDetailInfo = (OrderDetailInfo) getIntent().getSerializableExtra("orderDetailInfo");
        mStoreId = String.valueOf(orderDetailInfo.getData().getBillingInfo().getStoreId());
        adaper = new PayTypeAdaper(this, payTypeDataSource);
        payTypeListView.setAdapter(adaper);
        currentPayType = new HashMap<>();
        // Needs currentPayType and the adapter to exist first, because it records the default
        // method's index and refreshes the adapter.
        getMoreSource();
        payTypeListView.setOnItemClickListener(onItemClickListener);
        getServiceItemListData();

        PayDetailsServiceItemListAdapter detailsServiceItemListAdapter = new PayDetailsServiceItemListAdapter(IndividualPayActivity.this, projects);
        serviceItemList.setAdapter(detailsServiceItemListAdapter);
        String totalPriceFormat = String.format(mMoneyFormat, priceReview.getAllPrice());
        serviceItemSum.setText(totalPriceFormat);
        String needPayFormat = String.format(mMoneyFormat, priceReview.getTotalPrice());
        needPayAll.setText(needPayFormat);

        //判断是否显示选择优惠券或优惠券提示
        orderUseCouponList = (ArrayList<CouponBean>) orderPayInfo.getData().getCouponList();
        // A coupon is preselected only when coupons exist and the review's paidIn is empty, the
        // text "null", or parses to zero; for example paidIn "12.5" hides the coupon choice and
        // leaves the row unclickable.
        if (orderUseCouponList == null || orderUseCouponList.size() == 0) {
            useCouponCount.setText(getString(R.string.no_coupn_can_use));
            mCouponPriceTv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(priceReview.getPaidIn()) && !"null".equals(priceReview.getPaidIn()) && Float.parseFloat(priceReview.getPaidIn().trim()) != 0) {
                useCouponCount.setText(getString(R.string.no_coupn_can_use));
                mCouponPriceTv.setVisibility(View.GONE);

            } else {
                // The coupon row only becomes clickable on this path, so the picker can be opened
                // only when a coupon was usable at start.
                couponLayout.setOnClickListener(this);
                // 默认选择优惠券
                selectedCouponItem = orderUseCouponList.get(0);
                selectedCouponItem.setIsSelected(true);
                useCouponCount.setText(getString(R.string.coupon_selected));
                mCouponPriceTv.setVisibility(View.VISIBLE);
                // Shows the first coupon's value right away; the trial submit below then replaces
                // this with the server's figures.
                mCouponPriceTv.setText("抵扣 -" + String.format(mMoneyFormat, selectedCouponItem.getCouponPrice()));
            }
        }
        // Trial submit: no password, not a result search and not real, so the answer only
        // recalculates the amounts shown.
        submitPay("", false, false);
    }

    // 在线支付的项目详情，获取在线支付的列表
    void getServiceItemListData() {
        // Builds one map for each consume entry as the row data for the service item adapter.
        for (int i = 0; i < orderDetailInfo.getData().getConsumeInfoList().size(); i++) {
            Map<String, String> map = new HashMap<>();
            OrderDetailInfo.DataBean.ConsumeInfoListBean consumeInfoList = orderDetailInfo.getData().getConsumeInfoList().get(i);
            map.put("content", consumeInfoList.getItemName());
            map.put("price", consumeInfoList.getConsumeTimeAmount());
            map.put("id", consumeInfoList.getId() + "");
            // This second put replaces the consume-time amount stored under "price" a few lines
            // earlier, so each row ends up with the paid-in amount.
            map.put("price", String.valueOf(consumeInfoList.getPaidIn()));
            map.put("type", consumeInfoList.getProjectConsumeType());
            map.put("billingNo", consumeInfoList.getBillingNo());
            projects.add(map);
        }
    }

    /**
     * 执行优惠券操作
     */
    public void CouponClick() {
        Intent intent = new Intent(this, CouponPayActivity.class);
        Bundle bundle = new Bundle();
        // The picker receives the whole usable list together with the order details and returns a
        // chosen item and an updated list through onActivityResult.
        bundle.putSerializable("coupon_list", orderUseCouponList);
        bundle.putSerializable("detailObject", orderDetailInfo);
        bundle.putString("billingNO", billingNo);
        bundle.putString("companyId", companyId);
        intent.putExtras(bundle);
        startActivityForResult(intent, COUPON_CHOICE);
    }


    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Keeping defaultPayName in step with the tap matters because submitPay sends it as
            // the thirdPay type.
            defaultPayName = payTypeDataSource.get(i).subtitle;
            // Unselects the row recorded under "payType" before marking the tapped one, so exactly
            // one row stays selected.
            payTypeDataSource.get(currentPayType.get("payType")).selected = false;
            payTypeDataSource.get(i).selected = true;
            currentPayType.put("payType", i);
            adaper.notifyDataSetChanged();
        }
    };

    /**
     * 所有支付方式
     */
    private void getMoreSource() {
        // Three parallel resource arrays: the name array's length decides how many rows there are,
        // and the icon and short-name arrays are read at the same index.
        TypedArray imgs = getResources().obtainTypedArray(R.array.pay_type_ico_array);
        String[] prices = getResources().getStringArray(R.array.pay_type_name_array);
        String[] subtitles = getResources().getStringArray(R.array.pay_type_simple_name_array);

        for (int i = 0; i < prices.length; i++) {
            ListItemHolder holder = new ListItemHolder();
            holder.selected = false;
            holder.subtitle = subtitles[i];
            // The row whose short name equals defaultPayName, "ali" unless the intent gave a
            // payName, starts selected and has its index stored under "payType".
            if (holder.subtitle.equals(defaultPayName)) {
                holder.selected = true;
                currentPayType.put("payType", i);
            }
            holder.index = imgs.getResourceId(i, 0);
            holder.title = prices[i];
            holder.type = i;
            payTypeDataSource.add(holder);
        }
        // A TypedArray must be recycled once its values are read.
        imgs.recycle();
        adaper.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data leaves every selection and amount as it was.
        if (data != null) {
            // A new coupon or card can change the total, so isFree is cleared and then set again
            // by the recalculation.
            isFree = false;
            if (requestCode == COUPON_CHOICE) { // 优惠券选择
                // Both the chosen coupon and the coupon list come from the picker's result,
                // replacing the local ones.
                selectedCouponItem = (CouponBean) data.getSerializableExtra("coupon_item");
                orderUseCouponList = (ArrayList<CouponBean>) data.getSerializableExtra("coupon_list");
                useCouponCount.setText(getString(R.string.coupon_selected));

                submitPay("", true, false);

            } else if (requestCode == DISCOUNT_CARD_CHOICE) {
                // The returned position is stored so the next time the picker opens, this card is
                // shown as selected.
                mSelectedDiscountCard = (GeneralPayBean.CardListBean) data.getSerializableExtra("selected_card");
                mDiscountCardSelectedPos = data.getIntExtra("pos", 0);
                selectedVipcardName.setText(mSelectedDiscountCard.getVipCardName());

                // Recalculation with "redo" set and "real" false; as with coupons, only the
                // amounts shown change.
                submitPay("", true, false);
            }
        }
    }

    /**
     * 提交已选优惠券和卡信息，重新计算支付价格或正式支付
     *
     * @param payVerifyPws
     * @param isSearchResult
     * @param isUsePassword
     */
    private void submitPay(String payVerifyPws, boolean isSearchResult, boolean isUsePassword) {
        // Builds one JSON body for both uses: with isUsePassword false it is a trial that only
        // prices the order, with it true it is the real settlement.
        try {
            JSONObject mainJsonObject = new JSONObject();
            mainJsonObject.put("billingNo", billingNo);
            mainJsonObject.put("attachBillingNos", orderPayInfo.getData().getAttachBillingNos());
            mainJsonObject.put("operateUser", AppConfig.getTicket());
            // Reset first, so a previously selected card's password rule does not carry over once
            // no card applies.
            hasPassword = false;
            ArrayList<GeneralPayBean.ConsumeListBean> allConsumeLists = orderPayInfo.getData().getGeneralPay().getConsumeList();
            // cardIds joins the card id, card number and consume mode with '#', for example id 7,
            // number V01, mode 2 becomes "7#V01#2"; consumeIds joins every consume id with commas,
            // for example 3, 4, 5 becomes "3,4,5".
            if (!isFree && mSelectedDiscountCard != null) { // 折扣卡
                hasPassword = "0".equals(mSelectedDiscountCard.getHasPassword());// 是否需要密码
                Map<String, String> general = new HashMap<>();
                general.put("cardIds", mSelectedDiscountCard.getId() + "#" + mSelectedDiscountCard.getVipCardNo() + "#" + mSelectedDiscountCard.getConsumeMode()); // 卡id+#+卡号+#+消费模型
                StringBuilder consumeId = new StringBuilder();
                for (int i = 0; i < allConsumeLists.size(); i++) {
                    consumeId.append(allConsumeLists.get(i).getId());
                    if (i < allConsumeLists.size() - 1) {
                        consumeId.append(",");
                    }
                }
                general.put("consumeIds", consumeId.toString());

                JSONObject generalJsonObject = new JSONObject(general);
                mainJsonObject.put("general", generalJsonObject);
            }

            if (!isFree && selectedCouponItem != null) { // 优惠券
                JSONObject couponOnlyJsonObject = new JSONObject();
                // The coupon's consumeIds come from the coupon's own billing detail ids; each id
                // is followed by a comma and the last comma is cut off, so ["11","12"] becomes
                // "11,12".
                couponOnlyJsonObject.put("cardIds", selectedCouponItem.getId() + "#" + selectedCouponItem.getCouponNo());
                StringBuffer consumeId = new StringBuffer();
                ArrayList<String> listid = selectedCouponItem.getBillingDetailIds();
                if (listid != null && listid.size() > 0) {
                    for (int i = 0; i < listid.size(); i++) {
                        consumeId.append(listid.get(i));
                        consumeId.append(",");
                    }
                    // Only added when the id list is non-empty; an empty or null list sends the
                    // coupon without consumeIds.
                    couponOnlyJsonObject.put("consumeIds", consumeId.substring(0, consumeId.length() - 1));
                }

                mainJsonObject.put("couponsPay", couponOnlyJsonObject);
            }

            // A real settlement adds "free" only for a free order, while a trial always carries a
            // thirdPay block naming the chosen method and all consume ids.
            if (isUsePassword) { // 正式支付
                if (isFree) {
                    mainJsonObject.put("free", "true");
                }
            } else { // 去微信支付宝第三方
                // 第三方本次支付
                JSONObject thirdPayJsonObject = new JSONObject();
                thirdPayJsonObject.put("type", defaultPayName); //微信wx,支付宝ali
                StringBuffer consumeId = new StringBuffer();
                ArrayList<GeneralPayBean.ConsumeListBean> allConsumeList = orderPayInfo.getData().getGeneralPay().getConsumeList();
                int size = allConsumeList.size();
                for (int i = 0; i < size; i++) {
                    GeneralPayBean.ConsumeListBean itemConsumeBean = allConsumeList.get(i);
                    consumeId.append(itemConsumeBean.getId());
                    if (i < size - 1) {
                        consumeId.append(",");
                    }
                }
                thirdPayJsonObject.put("consumeIds", consumeId.toString());
                mainJsonObject.put("thirdPay", thirdPayJsonObject);
            }
            // The password goes into the body only when the selected card needs one; otherwise the
            // argument is ignored.
            if (hasPassword) {
                mainJsonObject.put("password", payVerifyPws);
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("data", mainJsonObject.toString());
            map.put("companyId", companyId);
            // isSearchResult adds "redo" and a trial adds "real" false; both flags travel with the
            // call so the result handler can tell which case came back.
            if (isSearchResult) {
                map.put("redo", "true");
            }
            if (!isUsePassword) {
                map.put("real", "false");
            }
            map.put("storeId", mStoreId);
            map.put("v", "4");
            payPresenter.payOrder(map, isSearchResult, isUsePassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 计算应付金额
     */
    private void setOrderPayInfo() {
        // 需付金额 = 总金额 - 折扣金额 - 优惠券金额
        double allPrice = payResultBean.getAllPrice(); // 总金额
        // Uses the already-applied discount when it is positive, otherwise the quoted discount.
        double couponPrice = payResultBean.getAlreadyCouponPrice(); // 已选择的优惠券金额
        double discountPrice = payResultBean.getAlreadyDisCountPrice();
        if (discountPrice <= 0) {
            discountPrice = payResultBean.getDiscountPrice();
        }

        // 用BigDecimal计算，避免浮点误差
        serviceItemSum.setText(String.format(mMoneyFormat, allPrice));
        // Due = total − discount − coupon, clamped at zero: total 100, discount 20 and coupon 90
        // give −10, which is shown as 0.
        double needPrice = BigDecimalUtils.subtract(allPrice, discountPrice);
        needPrice = BigDecimalUtils.subtract(needPrice, couponPrice);
        if (needPrice < 0) {
            needPrice = 0;
        }
        needPayAll.setText(String.format(mMoneyFormat, needPrice));

        // Only the discount decides a free order, not the coupon: total 50 with discount 50 sets
        // isFree, and the coupon branch below then drops the coupon.
        if (discountPrice >= allPrice) { // 零元支付
            isFree = true;
        }


        // The combined line shows discount plus coupon, for example 20 + 10 shown as minus 30, and
        // is hidden when the sum is zero.
        double alDisCount = BigDecimalUtils.add(discountPrice, couponPrice);
        if (alDisCount > 0) {
            mDiscountContentTv.setVisibility(View.VISIBLE);
            mDiscountContentTv.setText("-" + String.format(mMoneyFormat, alDisCount));
            discountPriceTv.setVisibility(View.VISIBLE);
        } else {
            mDiscountContentTv.setVisibility(View.GONE);
            discountPriceTv.setVisibility(View.GONE);
        }


        // When the order is free, or the coupon brought nothing, the selected coupon is released
        // instead of displayed.
        if (!isFree && couponPrice > 0) {
            useCouponCount.setText(getString(R.string.coupon_selected));
            mCouponPriceTv.setVisibility(View.VISIBLE);
            mCouponPriceTv.setText("抵扣 -" + String.format(mMoneyFormat, couponPrice));
        } else {
            // Removes every coupon in the selected one's category, including the selected coupon
            // itself; if the selected coupon names an item id, only coupons with that same item id
            // are removed.
            if (selectedCouponItem != null) { // 移除与所选优惠券同类的优惠券
                String strCategoryId = selectedCouponItem.getCategoryId();
                String strConsumeCategoryId = selectedCouponItem.getItemId();
                for (int i = 0; i < orderUseCouponList.size(); i++) {
                    CouponBean mCouponItem = orderUseCouponList.get(i);
                    String strItemCategoryId = mCouponItem.getCategoryId();
                    String strItemConsumeCategoryId = mCouponItem.getItemId();
                    if (strCategoryId.equals(strItemCategoryId)) {
                        if (TextUtils.isEmpty(strConsumeCategoryId) || strConsumeCategoryId.equals(strItemConsumeCategoryId)) {
                            orderUseCouponList.remove(i);
                            // Steps the index back after a removal, so the element that moved into
                            // this slot is checked too.
                            i--;
                        }
                    }
                }

                // Clearing the selection means the next submit sends no couponsPay block.
                selectedCouponItem = null;

                mCouponPriceTv.setVisibility(View.GONE);
                if (orderUseCouponList.size() > 0) {
                    useCouponCount.setText("已选优惠券0张");
                } else {
                    useCouponCount.setText(getString(R.string.no_coupn_can_use));
                }
            } else {
                useCouponCount.setText(getString(R.string.no_coupn_can_use));
                mCouponPriceTv.setVisibility(View.GONE);
            }

        }

        setActivityDiscountView();

    }

    private void setActivityDiscountView() {
        // Activity info comes from the latest submit result; a null or empty list hides the
        // activity row.
        final ArrayList<ActivityBean> activityInfos = (ArrayList<ActivityBean>) payResultBean.getActivityInfo();
        if (activityInfos != null && activityInfos.size() > 0) {
            mActivityLay.setVisibility(View.VISIBLE);
            mActivityLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityDiscountIntroDialog dialog = new ActivityDiscountIntroDialog(IndividualPayActivity.this, activityInfos);
                    dialog.show();
                }
            });

            // The name is taken from the first activity and the discounts of all of them are added
            // up: "A" at 5 and "B" at 3.5 show "A..." with 8.5.
            int size = activityInfos.size();
            float activityDiscount = 0;
            String activityName = "";
            for (int i = 0; i < size; i++) {
                ActivityBean activityInfo = activityInfos.get(i);
                if (i == 0) {
                    activityName = activityInfo.getMarketingBillingName();
                }
                activityDiscount += activityInfo.getDiscountedPrice();
            }
            if (size == 1) {
                mActivityNameTv.setText(activityName);
            } else {
                mActivityNameTv.setText(activityName + "...");
            }

            String activityDiscountStr = String.format(mMoneyFormat, activityDiscount);
            mActivityContentTv.setText("优惠 -" + activityDiscountStr);
            mActivityContentTv.setTextColor(getResources().getColor(R.color.c8));
        } else {
            mActivityLay.setVisibility(View.GONE);
        }

        // The card discount line is always filled in, showing zero when the result has no card
        // discount.
        double cardDiscountPrice = payResultBean.getCardDiscountPrice();
        String cardDiscountPriceStr = String.format(mMoneyFormat, cardDiscountPrice);
        mCardDiscountPriceTv.setText("抵扣 -" + cardDiscountPriceStr);
    }

    /**
     * Reached through successPay, which has already stored the result in the field that
     * setOrderPayInfo reads.
     */
    public void fixPayResult(PayResultBean payResultBean, boolean isSearchResult, boolean isUsePassword) {
        if (!isUsePassword) { // 仅重新计算价格
            setOrderPayInfo();
        } else { // 正式支付结果
            String payStatus = payResultBean.getBillingPayEnd();
            String payResult = payResultBean.getPayResultCode();
            // Settlement finished ("1") or pay result "4" ends the flow; "3" is an order status
            // error and "2" an exception; any other result means part is still owed to the
            // third-party method.
            if ("1".equals(payStatus) || "4".equals(payResult)) {
                payDone();
            } else if ("3".equals(payResult)) {
                ToastUtils.showToast(R.string.order_status_error);
            } else if ("2".equals(payResult)) { // 支付异常
                showExceptionReason(payResultBean);
            } else { // 继续第三方支付
                // The server's payment list is kept so onLinePay sends it with the Alipay or
                // WeChat order request.
                mPaymentListStr = payResultBean.getPaymentListStr();
                onLinePay();
            }
        }
    }

    /**
     * 支付完成
     */
    private void payDone() {
        jumpToPayDone(1);
    }

    /**
     * Opens the result page with the order keys, clears the typed password and finishes, so back
     * from the result page does not return here.
     */
    private void jumpToPayDone(int type) {
        Intent intent = new Intent(this, PayDoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("billingNo", billingNo);
        intent.putExtra("companyId", companyId);
        startActivity(intent);
        clear();
        finish();
    }




    /*
     * 提示结算异常原因
     * */
    private void showExceptionReason(PayResultBean payResultBean) {
        String payType = payResultBean.getPayType();
        String payCode = payResultBean.getPayCode();
        // An empty code gives the generic failure toast; otherwise the code must parse as an
        // integer.
        if (TextUtils.isEmpty(payCode)) {
            ToastUtils.showToast(R.string.pay_failed);
        } else {
            int code = Integer.parseInt(payCode);
            if (code == -2) {
                ToastUtils.showToast(R.string.pay_failed_pwd_error);
                // A wrong password drops the reused one, so the next confirm opens the password
                // dialog again.
                if (PasswordInputDialog.typedPassword != null) {
                    PasswordInputDialog.typedPassword = null;
                }
            } else {
                String errorTxt = "订单支付异常，请联系门店";
                // Card type "2" (stored-value card) and "4" (count card) each map their own codes
                // to messages; any code or type not listed keeps the default message that tells
                // the user to contact the store.
                if (payType != null && Integer.parseInt(payType) == 2) { // 储值卡
                    if (code == 5) {
                        errorTxt = "所选储值卡未找到支持的消费项目";
                    } else if (code == 6) {
                        errorTxt = "所选储值卡不支持按次消费";
                    } else if (code == -7) {
                        errorTxt = "所选储值卡余额不足";
                    } else if (code == -10) {
                        errorTxt = "所选储值卡状态异常";
                    }
                } else if (payType != null && Integer.parseInt(payType) == 4) { // 次卡
                    if (code == 5) {
                        errorTxt = "次卡未找到支持的消费项目";
                    } else if (code == 7) {
                        errorTxt = "次卡不支持支付金额消费项目";
                    } else if (code == 8) {
                        errorTxt = "次卡不支持支付当前项目";
                    } else if (code == -7) {
                        errorTxt = "次卡余额不足";
                    } else if (code == -10) {
                        errorTxt = "次卡状态异常";
                    } else if (code == 9) {
                        errorTxt = "不允许跨店";
                    }
                }

                ToastUtils.showTextToast(errorTxt);
            }
        }

    }


    @Override
    public void successPay(PayResultBean payResultBean, boolean isSearchResult, boolean isUsePassword) {
        // Stored before it is handled because the price recalculation reads the field, not the
        // parameter.
        this.payResultBean = payResultBean;
        fixPayResult(payResultBean, isSearchResult, isUsePassword);
    }

    @Override
    public void failedPay(PayResultBean payResultBean, boolean isUsePayResult) {
        // With isUsePayResult true a "locked" billing state gets its own toast, otherwise the
        // server's message or a generic failure; otherwise a data-loading error is shown.
        if (isUsePayResult) {
            if (payResultBean != null && "locked".equals(payResultBean.getBillingSt())) {
                ToastUtils.showToast(R.string.pay_failed_isBilling);
            } else {
                if (payResultBean == null || TextUtils.isEmpty(payResultBean.getPayMsg())) {
                    ToastUtils.showToast(R.string.pay_failed);
                } else {
                    ToastUtils.showTextToast(payResultBean.getPayMsg());
                }
            }
        } else {
            ToastUtils.showToast(R.string.get_data_exception);
        }
    }


    /**
     * Empty until a real submit returns a result that has to continue to third-party payment; a
     * direct onLinePay from confirmPay sends it as it stands.
     */
    private String mPaymentListStr = "";

    @Override
    public void failedAliPay() {
        ToastUtils.showToast(R.string.net_link_exception);
    }

    /**
     * 阿里支付回调，成功
     *
     * @param resultMap
     */
    @Override
    public void successAliPay(Map<String, String> resultMap) {
        // Only a success code moves on; any other code shows the failure toast and stops.
        if (!AppConstant.BACK_CODE_SUCCESS.value.equals(resultMap.get("code"))) {
            ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
            return;
        }
        // The order string is the decoded "data" field, passed to the Alipay SDK unchanged.
        final String payInfo = new String(ByteDecoder.decode(resultMap.get("data")));
        // PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread and hands
        // the result string to the main-thread handler.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(IndividualPayActivity.this);
                String result = alipay.pay(payInfo, true);
                // 执行支付，并获取返回结果页面
                Message message = new Message();
                // ALI_PAY tags the message so the handler can tell it apart.
                message.what = ALI_PAY;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        payThread.start();
    }

    private static final int ALI_PAY = 100101;

    private static final int WX_PAY = 100102;
    /**
     * 处理支付宝支付结果
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case -1:
                    ToastUtils.showToast(R.string.net_link_exception);
                    break;
                case ALI_PAY:
                    // 到服务器校验支付结果
                    mPayResultData = message.obj.toString();
                    // Each new Alipay result starts the server check with a fresh retry budget.
                    retryCount = 0;
                    alipayCheck();
                    break;
            }
        }

    };

    @Override
    public void successWeixinPay(WeixinModel weixinBack) {

        try {
            // Fills the WeChat pay request field by field from the server's prepay answer.
            PayReq req = new PayReq();
            req.appId = weixinBack.getAppId();
            req.partnerId = weixinBack.getPartnerId();
            req.prepayId = weixinBack.getPrepayId();
            req.nonceStr = weixinBack.getNoncestr();
            req.timeStamp = weixinBack.getTimeStamp();
            req.packageValue = weixinBack.getPackageX();
            req.sign = weixinBack.getSign();
            // The billing number, WeChat order number, company id and attach value go to shared
            // preferences before the request is sent, so they can still be read after the WeChat
            // app returns.
            SharedPrefUtils.putValue("billingNO", billingNo);
            SharedPrefUtils.putValue("WxOrderNo", weixinBack.getOrderNo());
            SharedPrefUtils.putValue("companyId", companyId);
            SharedPrefUtils.putValue("attach", weixinBack.getAttach());
            AppConfig.getWxApi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failedWeixinPay() {
        ToastUtils.showToast(R.string.pay_failed_back_null);
    }


    /**
     * 验证阿里支付是否成功
     */
    private int retryCount = 0;
    /**
     * Raw result string from the Alipay SDK, kept so each retry sends the same data.
     */
    private String mPayResultData = "";

    /**
     * Sends the stored Alipay result with the billing number for server checking; the answer
     * arrives in successAliPayResult.
     */
    private void alipayCheck() {

        Map<String, String> map = new HashMap<>();
        map.put("data", mPayResultData);//回调的数据
        map.put("no", billingNo);
        map.put("v", "4");
        checkPayResultPresenter.checkAliPayResult(map);

    }

    @Override
    public void successCheckWeixinPayResult(BackResult<JsonObject> backResult) {

    }

    @Override
    public void failedCheckWeixinPayResult() {

    }

    @Override
    public void successAliPayResult(BackResult<JsonObject> backResult) {
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(backResult.getCode())) {
            String retCode = backResult.getData().get("retCode").getAsString();
            //支付成功
            if ("1".equals(retCode)) {
                // retCode "1" means the server confirmed the payment.
                jumpToPayDone(1);
            } else if ("-1".equals(retCode) && retryCount++ <= 3) {
                // A pending answer ("-1") is checked again one second later; retryCount is read
                // and then increased, so from 0 the values 0 to 3 pass, giving four retries after
                // the first check before the failure toast is shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alipayCheck();
                    }
                }, 1000);
            } else {
                ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
            }
        } else {
            ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
        }
    }

    @Override
    public void failedAliPayResult() {
        ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
    }


    @Override
    public void onClick(View view) {
        // The coupon row and the card row register this listener only when they have something to
        // pick, so only those two ids are handled.
        int id = view.getId();
        if (R.id.coupon_lay == id) {
            CouponClick();
        } else if (R.id.vip_card_lay == id) {
            // The card picker gets the full list and the current position and returns the choice
            // to onActivityResult under DISCOUNT_CARD_CHOICE.
            Intent intent = new Intent(this, DiscountCardChoiceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("discountCards", mDiscountCards);
            bundle.putInt("pos", mDiscountCardSelectedPos);
            intent.putExtras(bundle);
            startActivityForResult(intent, DISCOUNT_CARD_CHOICE);
        }
    }

    @Override
    public void setPassword(String password) {
        // Password entered in the dialog: a real submit with the result-search flag set, the same
        // as the no-password path in confirmPay.
        submitPay(password, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same name, so each visit is
        // counted as one paired page view.
        MobclickAgent.onPageStart("支付主页面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付主页面");
    }

}
