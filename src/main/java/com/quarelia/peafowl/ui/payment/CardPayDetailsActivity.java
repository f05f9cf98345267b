/*
 * Runs the card-payment screen for one bill. onCreate reads the bill number, company id and pay
 * type from the launching Intent. init then builds the service-item list, picks a default
 * stored-value card, coupon and time cards, and sends a calculation-only request through
 * OrderPayPresenter. Presenter results come back through successPay and failedPay, and
 * fixPayResult either refreshes the price summary or completes, reports or explains a real
 * payment. Choices made on the card-selection screen (request 3) and the coupon screen (request 2)
 * return through onActivityResult, update storeCardBean, timesCardSubmitData, selectedCouponItem
 * and the isFree and isCouponPayOver flags that submitPay reads, and trigger a new calculation.
 */
package com.quarelia.peafowl.ui.payment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.BigDecimalUtils;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.PriceReviewBean;
import com.quarelia.peafowl.data.model.coupon.CouponBean;
import com.quarelia.peafowl.data.model.payment.ActivityBean;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.data.model.payment.OrderRedoBean;
import com.quarelia.peafowl.data.model.payment.PayResultBean;
import com.quarelia.peafowl.data.model.payment.TimesPayBean;
import com.quarelia.peafowl.presenter.OrderPayPresenter;
import com.quarelia.peafowl.presenter.OrderRedoPresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.payment.adapter.PayDetailsServiceItemListAdapter;
import com.quarelia.peafowl.ui.payment.adapter.TimepaySelectItemsAdapter;
import com.quarelia.peafowl.ui.payment.dialog.ActivityDiscountIntroDialog;
import com.quarelia.peafowl.ui.payment.dialog.PasswordInputDialog;
import com.quarelia.peafowl.ui.payment.ui.OrderPayView;
import com.quarelia.peafowl.ui.payment.ui.OrderRedoView;
import com.quarelia.peafowl.ui.payment.ui.PaymentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the coupon row (onClick), the password dialog (setPassword)
 * and the presenter callbacks of OrderPayView and PaymentView. All payment requests, calculation
 * or real, go through payPresenter, which initView creates.
 */
public class CardPayDetailsActivity extends PayActivity implements View.OnClickListener,
        PasswordInputDialog.PasswordListener, OrderPayView, PaymentView {

    /**
     * 服务项目列表
     */
    @BindView(R.id.listview_card_pay_details_fw)
    ListViewForScrollView serviewItemList;

    /**
     * 选中次卡列表
     */
    @BindView(R.id.list_timecardpay_selectitems)
    ListViewForScrollView timePayList;

    /**
     * 底部提交支付按钮
     */
    @BindView(R.id.but_pay_commit)
    Button submitBtn;

    /**
     * Row for the amount already paid; initVisible hides it and successOrderPayInfo shows it when
     * the price review's paidIn parses above zero.
     */
    @BindView(R.id.relayout_time_card_pay_vipcard_hasbeen)
    LinearLayout hasBeenVip;
    @BindView(R.id.tv_time_card_pay_vipcard_hasbeen_content)
    TextView hasBeenVipContent;
    /**
     * Row for time-card items already paid; shown when timesProjectPayEndNum is neither empty nor
     * "0".
     */
    @BindView(R.id.relayout_time_card_pay_hasbeen)
    LinearLayout hasBeenTime;
    @BindView(R.id.tv_time_card_pay_hasbeen_content)
    TextView hasBeentimeContent;
    /**
     * Card payment section; visible for pay types "0" and "2" and hidden again by showOnLineIcon.
     */
    @BindView(R.id.relayout_card_pay_details_vip)
    RelativeLayout payTypeVip;
    @BindView(R.id.selected_timecard_lay)
    LinearLayout selectedTimeCard;
    /**
     * Its visibility is read by OnVipCardclick to fill the isChooseVipCardProject flag sent to the
     * selection screen.
     */
    @BindView(R.id.relayout_selected_vipcard)
    LinearLayout selectedVipCard;
    /**
     * Holds the selected-card count text written by setVipCardSelectedInfo and isHasVipCard.
     * OnVipCardclick ignores the click only while this text equals exactly the string it compares
     * against.
     */
    @BindView(R.id.tv_it_vip_content)
    TextView vipContent;
    @BindView(R.id.tv_coupon_price)
    TextView mCouponPriceTv;
    @BindView(R.id.discount_price)
    TextView vipCardDiscountDesc;
    @BindView(R.id.total_price)
    TextView totalPriceTv;
    @BindView(R.id.discount_price_txt)
    TextView discountPriceTv;

    @BindView(R.id.txt_use_coupon_count)
    TextView useCouponCount;

    /**
     * Besides showing the amount due, its text is handed to PasswordInputDialog as the amount to
     * display.
     */
    @BindView(R.id.need_pay)
    TextView needPayAll;
    @BindView(R.id.selected_card_name)
    TextView selectedVipcardName;
    @BindView(R.id.selected_card_balance)
    TextView selectedVipcardBalance;
    /**
     * Its click listener is attached only in setCouponSelectedInfo when a coupon is preselected,
     * so the coupon screen opens only in that case.
     */
    @BindView(R.id.coupon_lay)
    RelativeLayout couponLayout;

    //activity的xml文档的view
    private View mView;

    /**
     * Loaded in initResource before any String.format call, so initResource must run before init.
     */
    private String mMoneyFormat;
    private String vipcardBalanceFormat;

    //服务项目信息list
    private ArrayList<Map<String, String>> projects = new ArrayList<>();
    //待付款的次卡项目
    private List<TimesPayBean> allTimePayData = new ArrayList<>();
    //次卡提交信息（选中次卡）
    private List<Map<String, String>> timesCardSubmitData = new ArrayList<>();
    //选中的次卡实体集合（去重）
    private ArrayList<TimesPayBean.CardListBean> mSelectedTimeCardList = new ArrayList<>();
    //选择的次卡List列表
    private LinkedHashMap<Integer, TimesPayBean.CardListBean> mSelectedTimeCardMap = new LinkedHashMap<>();
    //次卡条列表适配器
    private TimepaySelectItemsAdapter timePayAdapter;
    //选中的储值卡实体
    private GeneralPayBean.CardListBean storeCardBean;

    //是否选择了稍后支付
    private boolean isClickWait;
    //是否有足够次卡余额在这次选择中
    private boolean timeCardCanPay = true;
    //是否有足够会员卡余额在这次选择中
    private boolean vipCardCanPay = true;
    //余额大于0的储值卡
    private ArrayList<GeneralPayBean.CardListBean> vipCardBeans = new ArrayList<>();
    /**
     * True when the coupon and other deductions cover the order. submitPay then leaves out the
     * stored-value card block. setOrderPayInfo recomputes it from each result, and the
     * coupon-screen result sets it.
     */
    private boolean isCouponPayOver = false;

    //是否免单
    private boolean isFree = false;
    //次卡－项目的消费金额
    private double mTimeProjectPrice = 0.00;
    //次卡选择按钮位置
    private HashMap<Integer, Integer> mTimeCardSelectedInfo = new HashMap<>();

    //支付类型（0 次卡，1 在线支付，2 储值卡）
    private String payType;
    //储值卡支付
    private static final String CARDPAY_VIP_TYPE = "2";
    //次卡支付
    private static final String CARDPAY_TYPE = "0";
    //在线支付
    private static final String ONLINEPAY_TYPE = "1";

    //需付
    private String mNeedPayStr;
    // 优惠券
    private ArrayList<CouponBean> orderUseCouponList;
    /**
     * Only its billing info's store id is used, to fill mStoreId in init.
     */
    private OrderDetailInfo orderDetailInfo;
    private String mBillingNo;
    private String companyId;
    /**
     * Taken from orderPayInfo in init and refreshed in successOrderPayInfo; its paidIn, counts and
     * prices drive coupon preselection and the time-card rows.
     */
    private PriceReviewBean priceReviewBean;
    private OrderPayInfo orderPayInfo;
    private String mStoreId;
    /**
     * Latest pricing result, from successPay or from a selection screen; setOrderPayInfo and
     * setActivityDiscountView read it and the coupon screen receives it.
     */
    private PayResultBean payResultBean;//再次操作时，返回的结果

    //会员卡选择页面传入的会员卡位置
    private String mVipCardSelectedPos;
    /**
     * Reset at the start of each submitPay and set when the selected stored-value card or any
     * selected time card reports hasPassword "0"; confirmPay and cardPay act on the value left by
     * the latest calculation.
     */
    private boolean hasPassword = false;

    /**
     * 重新结算单子接口返回数值
     */
    private static final String REDO_ORDER_SUCCESS = "6000";
    /**
     * 重新结算单子接口返回数值
     */
    private static final String REDO_ORDER_FAILURE = "7000";

    private OrderPayPresenter payPresenter;
    /**
     * The coupon sent as couponsPay in submitPay; null means no coupon is applied.
     */
    private CouponBean selectedCouponItem;
    /**
     * These three views are filled by setActivityDiscountView from the result's activity list.
     */
    @BindView(R.id.tv_activity_name)
    TextView mActivityNameTv;
    @BindView(R.id.tv_activity_content)
    TextView mActivityContentTv;
    @BindView(R.id.activity_lay)
    RelativeLayout mActivityLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bind must happen before initView and init, because both touch the bound views.
        super.onCreate(savedInstanceState);
        // The root view is kept so submitPay can get its window token and hide the keyboard.
        mView = LayoutInflater.from(this).inflate(R.layout.activity_card_pay_details, null);
        setContentView(mView);
        ButterKnife.bind(this);
        initResource();
        Intent intent = getIntent();
        mBillingNo = intent.getStringExtra("billing");
        companyId = intent.getStringExtra("companyId");
        // One of the pay type constants; it must be present, because init passes it to
        // initVisible, which calls equals on it.
        payType = intent.getStringExtra("payType");
        initView();
        // init reads payPresenter, so initView has to run first.
        init(payType);
    }

    private void initResource() {
        mMoneyFormat = getResources().getString(R.string.money_format);
        vipcardBalanceFormat = getResources().getString(R.string.vipcard_balance_format);
    }


    private void initView() {
        setTitleContent("会员卡支付");
        showGoBackButton();
        // Created before init, whose final submitPay sends the first calculation through it.
        payPresenter = new OrderPayPresenter(this, this);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPay();
            }
        });
    }

    //确认支付
    private void confirmPay() {
        // When the latest calculation says a password is needed but no "payPassword" key is saved,
        // this opens password setup instead of paying.
        if (!SharedPrefUtils.contains("payPassword") && hasPassword) {
            Intent intent = new Intent(CardPayDetailsActivity.this, PayPasswordSettingActivity.class);
            intent.putExtra("type", "frist_set");
            startActivity(intent);
        } else {
            // isClickWait is set when the user put off the online balance; each submit then
            // reopens that dialog instead of paying.
            if (isClickWait) {
                showOnLineDialog();
                return;
            }
            // Only the two card pay types submit here; after showOnLineIcon switches payType to
            // online, this method does nothing.
            if (CARDPAY_VIP_TYPE.equals(payType) || CARDPAY_TYPE.equals(payType)) {
                cardPay();
            }
        }
    }


    /**
     * 会员卡或者次卡支付,
     */
    private void cardPay() {
        // timeCardCanPay comes from getNewTimeCardPay, and vipCardCanPay comes from
        // setOrderPayInfo, where it is true only when the remaining wait-pay amount is at or below
        // zero.
        if (!timeCardCanPay) {
            ToastUtils.showToast(R.string.timecard_not_enough);
        } else {
            if (!vipCardCanPay) {
                ToastUtils.showToast(R.string.vipcard_not_enough);
            } else {
                if (hasPassword) {
                    isShowPasswordDialog();
                } else {
                    // The empty string is the password argument; the true flag makes this a real
                    // payment rather than a calculation.
                    submitPay("", true);
                }
            }
        }
    }

    private void isShowPasswordDialog() {
        // A password kept from the dialog is reused without prompting. It is removed on leaving
        // the screen, after payment, and on a wrong-password result.
        if (PasswordInputDialog.typedPassword != null) {
            submitPay(PasswordInputDialog.typedPassword, true);
        } else {
            initPayPassWordDialog();
        }
    }

    /**
     * Confirm switches the screen to online payment and clears isClickWait; cancel sets
     * isClickWait so the next submit reopens this dialog.
     */
    private void showOnLineDialog() {
        int cancelColor = getResources().getColor(R.color.c4);
        int confirmColor = getResources().getColor(R.color.c9);
        new CommonDialog.Builder(this)
                .setMessage("尚有余款未付清,请选择\"继续支付\"支付余款")
                .setCancelAction("一会再说", cancelColor)
                .setConfirmAction("继续支付", confirmColor)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showOnLineIcon();
                        isClickWait = false;
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isClickWait = true;
                    }
                })
                .create()
                .show();
    }

    /**
     * Only the pay type and the visibility of the card rows change; the stored card, time-card
     * data and coupon fields keep their values.
     */
    private void showOnLineIcon() {
        payType = ONLINEPAY_TYPE;
        selectedVipCard.setVisibility(View.GONE);
        selectedTimeCard.setVisibility(View.GONE);
        payTypeVip.setVisibility(View.GONE);
    }

    //需要处理返回到消费列表的返回键
    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through the confirmation dialog; the screen
        // closes only from redoOrder's callbacks.
        isCancelPayDialog();
    }

    /**
     * Confirm (keep paying) only closes the dialog; cancel starts redoOrder, which finishes the
     * activity whatever the server answers.
     */
    private void isCancelPayDialog() {
        int cancelColor = getResources().getColor(R.color.c4);
        int confirmColor = getResources().getColor(R.color.c9);
        new CommonDialog.Builder(this)
                .setMessage("结算未完成，您确定要终止本次结算吗？")
                .setCancelAction("残忍拒绝", cancelColor)
                .setConfirmAction("继续支付", confirmColor)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redoOrder();
                    }
                })
                .create()
                .show();
    }


    //为重新计算结算项，处理返回键
    @Override
    public void navTopButtonClick(View view) {
        // The title-bar back button takes the same confirmation path as the hardware back key.
        isCancelPayDialog();
    }

    public void redoOrder() {

        // The code picks the branch: REDO_ORDER_SUCCESS is silent, "9000" shows a success toast,
        // and REDO_ORDER_FAILURE looks at getData, where "0", "-4" and "-10" show nothing, the
        // other listed values show their own text and unlisted values show repay_failed.
        OrderRedoPresenter orderRedoPresenter = new OrderRedoPresenter(this, new OrderRedoView() {
            @Override
            public void orderRedoSuccess(OrderRedoBean bean) {
                //6000->返回成功，无需提示
                if (REDO_ORDER_SUCCESS.equals(bean.getCode())) {//6000
                } else if ("9000".equals(bean.getCode())) {
                    ToastUtils.showTextToast("支付成功");
                } else if (REDO_ORDER_FAILURE.equals(bean.getCode())) {//7000
                    if (!"0".equals(bean.getData())) {
                        if ("-2".equals(bean.getData())) {
                            ToastUtils.showTextToast("逾期，不允许重新结算");
                        } else if ("-3".equals(bean.getData())) {
                            ToastUtils.showTextToast("单子不存在(单子跨店等)");
                        } else if ("-4".equals(bean.getData())) {
                            //不提示
                        } else if ("-5".equals(bean.getData())) {
                            ToastUtils.showTextToast("有第三方支付的时候，目前不支持重新结算");
                        } else if ("-6".equals(bean.getData())) {
                            ToastUtils.showTextToast("单支付卡已升级或已退卡，无法重新结算");
                        } else if ("-10".equals(bean.getData())) {
                            //不提示
                        } else {
                            ToastUtils.showToast(R.string.repay_failed);
                        }
                    }
                }
                //不论成功失败都回到消费列表
                backToConsumeList(); // 跳消费列表

            }

            @Override
            public void failed() {
                ToastUtils.showToast(R.string.system_isbusy);
                // A network or server failure also leaves the screen, after a busy toast.
                backToConsumeList(); // 跳消费列表

            }
        });

        // Both callbacks end in backToConsumeList, so this call is the last step before the
        // activity finishes.
        orderRedoPresenter.redoOrder(mBillingNo, companyId);

    }

    private void backToConsumeList() {
        // The saved password is dropped before finishing so a later payment screen prompts again.
        clear();
        finish();
    }

    private void clear() {
        if (PasswordInputDialog.typedPassword != null){
            PasswordInputDialog.typedPassword = null;
        }
    }


    void init(String type) {
        Intent intent = getIntent();
        // Both serializable extras are required; their nested getData calls are made without null
        // checks.
        orderDetailInfo = (OrderDetailInfo) getIntent().getSerializableExtra("orderDetailInfo");
        orderPayInfo = (OrderPayInfo) intent.getSerializableExtra("orderPayInfo");

        priceReviewBean = orderPayInfo.getData().getPriceReview();
        mStoreId = String.valueOf(orderDetailInfo.getData().getBillingInfo().getStoreId());
        List<GeneralPayBean.ConsumeListBean> generalPay = orderPayInfo.getData()
                .getGeneralPay().getConsumeList();
        // Stored-value cards are gathered only when the bill has general consume items. Only
        // consume mode 0 or 2 with a positive balance qualifies. Example: cards (mode 0, balance
        // 50), (mode 1, balance 80), (mode 2, balance 0) keep only the first.
        if (generalPay != null && generalPay.size() > 0) {
            ArrayList<GeneralPayBean.CardListBean> cardList = orderPayInfo.getData().getGeneralPay().getCardList();
            for (int i = 0; i < cardList.size(); i++) {
                int consumeMode = cardList.get(i).getConsumeMode();
                //已添加会员卡列表中for循环判断余额，只要余额大于0的便加入vipCardBeans
                if (0 == consumeMode || 2 == consumeMode) {
                    double cardBalance = cardList.get(i).getBalance();
                    if (cardBalance > 0) {
                        vipCardBeans.add(cardList.get(i));
                    }

                }
            }
        }
        // Builds projects before the adapter reads it; it appends, and init calls it once.
        getServiceItemListData();//服务项目
        PayDetailsServiceItemListAdapter piad = new PayDetailsServiceItemListAdapter(this, projects);
        serviewItemList.setAdapter(piad);
        // For type "0" this also collects the time cards, which fills mSelectedTimeCardList before
        // setVipCardSelectedInfo counts it.
        initVisible(type);

        if (vipCardBeans.size() > 0) {
            // The first eligible card becomes the default stored-value card.
            setVipCardSelectedInfo(vipCardBeans.get(0));
        } else {
            setVipCardSelectedInfo(null);
        }
        setCouponSelectedInfo();
        setTimeCardSelectedInfo();
        // Calculation only: the result reaches successPay and then setOrderPayInfo, which fills
        // the price summary.
        submitPay("", false);

    }

    /**
     * 选定会员卡（传入null时取消选定）
     *
     * @param cardListBean 选定的会员卡
     */
    private void setVipCardSelectedInfo(GeneralPayBean.CardListBean cardListBean) {
        // The count shown is the selected time cards plus one for the stored-value card; two time
        // cards and a card give "已选3张", and null gives "已选2张". Null also clears storeCardBean, so
        // the next calculation takes the third-party branch of submitPay.
        if (cardListBean != null) {
            selectedVipCard.setVisibility(View.VISIBLE);
            String selectedStr = "已选" + (mSelectedTimeCardList.size() + 1) + "张";
            vipContent.setText(selectedStr);
            storeCardBean = cardListBean;
            selectedVipcardName.setText(storeCardBean.getVipCardName());
            selectedVipcardBalance.setText(String.format(vipcardBalanceFormat, storeCardBean.getBalance()));
        } else {
            selectedVipCard.setVisibility(View.GONE);
            String selectedStr = "已选" + mSelectedTimeCardList.size() + "张";
            vipContent.setText(selectedStr);
            storeCardBean = null;
        }
    }

    /**
     * 设置优惠券选定信息.如果有可用优惠券，只默认选第一张.如果没有可用优惠券，取消默认优惠券
     */
    private void setCouponSelectedInfo() {
        // Replaces the list from the order data; the coupon screen later returns its own list in
        // onActivityResult.
        orderUseCouponList = (ArrayList<CouponBean>) orderPayInfo.getData().getCouponList();
        if (orderUseCouponList == null || orderUseCouponList.size() == 0) {
            useCouponCount.setText(getString(R.string.no_coupn_can_use));
            mCouponPriceTv.setVisibility(View.GONE);
        } else {
            // A non-empty, non-zero paidIn means something was already paid, and then no coupon is
            // preselected; " 12.5 " trims and parses to 12.5 and blocks preselection, while "0"
            // allows it.
            boolean isonlinePayed = !TextUtils.isEmpty(priceReviewBean.getPaidIn())
                    && Float.parseFloat(priceReviewBean.getPaidIn().trim()) != 0;
            if (isonlinePayed) {
                mCouponPriceTv.setVisibility(View.GONE);
                useCouponCount.setText(getString(R.string.no_coupn_can_use));
            } else {
                // The first coupon's selected flag is set on the object inside orderUseCouponList,
                // so the coupon screen receives the list with that flag already set.
                selectedCouponItem = orderUseCouponList.get(0);
                selectedCouponItem.setIsSelected(true);

                useCouponCount.setText(getString(R.string.coupon_selected));
                couponLayout.setOnClickListener(this);
                mCouponPriceTv.setVisibility(View.VISIBLE);
                String couponPrice = selectedCouponItem.getCouponPrice();
                mCouponPriceTv.setText("抵扣 -" + String.format(mMoneyFormat, couponPrice));
            }

        }
    }

    /**
     * 设置次卡选中信息
     */
    private void setTimeCardSelectedInfo() {
        //次卡信息显示
        String timesProjectPayEndNum = priceReviewBean.getTimesProjectPayEndNum();
        // An empty count or "0" means no time-card item has been paid yet.
        if (TextUtils.isEmpty(timesProjectPayEndNum) || timesProjectPayEndNum.equals("0")) {
            hasBeentimeContent.setText("");
            hasBeenTime.setVisibility(View.GONE);
        } else {
            hasBeenTime.setVisibility(View.VISIBLE);
            hasBeentimeContent.setText(timesProjectPayEndNum + "项");
            ToastUtils.showTextToast("次卡已付" + timesProjectPayEndNum + "项");
            // The counts are compared as strings, so "3" and "3" hide the time-card selector, but
            // "3" and "03" would not match.
            if (timesProjectPayEndNum.equals(priceReviewBean.getTimesProjectAllNum())) {
                //已付=总数
                selectedTimeCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置订单相关的支付信息
     *
     * @param isTimeCardPay 为true时需付金额只取待付金额
     */
   private void setOrderPayInfo(boolean isTimeCardPay) {
        // Requires payResultBean to be set; successPay and onActivityResult store it before
        // calling here.
        double totalPrice = payResultBean.getAllPrice();
        double couponPrice = payResultBean.getAlreadyCouponPrice();
        double discountPrice = payResultBean.getAlreadyDisCountPrice();
        double paidPrice = payResultBean.getAlreadyPaidPrice();
        double payedPrice = payResultBean.getAlreadyWaitPayPrice();
        // When no discount was already applied, the plain discount price from the result is used
        // instead.
        if (discountPrice <= 0) {
            discountPrice = payResultBean.getDiscountPrice();
        }
        // With wait-pay 30 and paid 20 the due amount is 50, or 30 when isTimeCardPay is true;
        // both shown calls pass false.
        double needPay = isTimeCardPay ? payedPrice : BigDecimalUtils.add(payedPrice, paidPrice);
        vipCardCanPay = payedPrice <= 0;
        mNeedPayStr = String.valueOf(needPay);
        totalPriceTv.setText(String.format(mMoneyFormat, totalPrice));
        needPayAll.setText(String.format(mMoneyFormat, needPay));
        // Total deduction, added through BigDecimalUtils; discount 10, coupon 5 and time-card
        // price 20 give 35.
        double discountAmount = BigDecimalUtils.add(BigDecimalUtils.add(discountPrice, couponPrice), mTimeProjectPrice);
        // Free when the discount plus time-card price reaches the total. Otherwise the coupon
        // counts as covering the order when all deductions reach the total. Both flags are
        // recomputed on every call.
        isFree = false;
        isCouponPayOver = false;
        // Example with a total of 100: discount 30 and time-card price 70 make the order free;
        // discount 0, coupon 40 and time-card price 60 set isCouponPayOver instead.
        if (discountPrice > 0 && (mTimeProjectPrice + discountPrice) >= totalPrice) {
            isFree = true;
        } else if (discountAmount >= totalPrice && couponPrice > 0) {
            isCouponPayOver = true;
        }

        //显示折扣金额以及折扣信息
        if (discountAmount > 0) {
            vipCardDiscountDesc.setVisibility(View.VISIBLE);
            vipCardDiscountDesc.setText("-" + String.format(mMoneyFormat, discountAmount));
            discountPriceTv.setVisibility(View.VISIBLE);
        } else {
            discountPriceTv.setVisibility(View.GONE);
            vipCardDiscountDesc.setVisibility(View.GONE);
        }

        // When the order is free or no coupon was applied, the selected coupon is dropped along
        // with every coupon of its category, limited to its item id when it has one.
        if (isFree || couponPrice <= 0) {
            if (selectedCouponItem != null) {
                //选中的优惠券未抵扣，移除同类别（及同项目）的优惠券
                String couponCatoryId = selectedCouponItem.getCategoryId();
                String couponItemId = selectedCouponItem.getItemId();
                for (int i = 0; i < orderUseCouponList.size(); i++) {
                    CouponBean couponBean = orderUseCouponList.get(i);
                    String categoryIdItf = couponBean.getCategoryId();
                    String categoryItemId = couponBean.getItemId();
                    // The index steps back after each removal so the element shifted into slot i
                    // is checked too; with [A cat1, B cat1, C cat2] and a cat1 coupon without item
                    // id, A and B are removed and C stays.
                    if (couponCatoryId.equals(categoryIdItf)) {
                        if (!TextUtils.isEmpty(couponItemId)) {
                            if (couponItemId.equals(categoryItemId)) {
                                orderUseCouponList.remove(i);
                                i -= 1;
                            }
                        } else {
                            orderUseCouponList.remove(i);
                            i -= 1;
                        }
                    }
                }
                // With the selection cleared, the next submitPay sends no couponsPay block.
                selectedCouponItem = null;
                useCouponCount.setText("已选优惠券0张");
                mCouponPriceTv.setVisibility(View.GONE);
            } else {
                useCouponCount.setText(getString(R.string.no_coupn_can_use));
                mCouponPriceTv.setVisibility(View.GONE);
            }
        } else {
            useCouponCount.setText(getString(R.string.coupon_selected));
            mCouponPriceTv.setVisibility(View.VISIBLE);
            mCouponPriceTv.setText("抵扣 -" + String.format(mMoneyFormat, couponPrice));
        }
        // Activity discounts are refreshed on every pricing update, after the coupon state.
        setActivityDiscountView();
    }

    private void setActivityDiscountView() {
        // Passing null or an empty list hides the row.
        final ArrayList<ActivityBean> activities = (ArrayList<ActivityBean>) payResultBean.getActivityInfo();
        int activityNum = 0;
        if (activities != null) {
            activityNum = activities.size();
            if (activityNum > 0) {
                mActivityLay.setVisibility(View.VISIBLE);
                mActivityLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ActivityDiscountIntroDialog(CardPayDetailsActivity.this, activities).show();
                    }
                });

                // The name comes from the first activity, and "..." is added when there are more;
                // amounts are summed as float, so 5.5 and 4.5 show as 10 in the money format.
                String markName = "";
                float discountAmount = 0;
                String content = "";
                for (int i = 0; i < activityNum; i++) {
                    ActivityBean activityBean = activities.get(i);
                    if (i == 0) {
                        markName = activityBean.getMarketingBillingName();
                    }
                    discountAmount += activityBean.getDiscountedPrice();
                }
                if (activityNum == 1) {
                    mActivityNameTv.setText(markName);
                } else {
                    mActivityNameTv.setText(markName + "...");
                }
                content = String.format(mMoneyFormat, discountAmount);
                mActivityContentTv.setText("优惠 -" + content);
                mActivityContentTv.setTextColor(getResources().getColor(R.color.c8));
            } else {
                mActivityLay.setVisibility(View.GONE);
            }
        } else {
            mActivityLay.setVisibility(View.GONE);
        }
    }

    void getServiceItemListData() {
        // Each map carries content, id, price, type and billingNo. General items use paidIn as
        // price and type vip_card; time-card items use the consume time amount and type time_card.
        // The list is shown by the adapter and sent as project_list to the selection screen.
        GeneralPayBean generalPay = orderPayInfo.getData().getGeneralPay();
        List<TimesPayBean> timesPay = orderPayInfo.getData().getTimesPay();
        for (int i = 0; i < generalPay.getConsumeList().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("content", generalPay.getConsumeList().get(i).getItemName());
            map.put("id", generalPay.getConsumeList().get(i).getId() + "");
            map.put("price", String.valueOf(generalPay.getConsumeList().get(i).getPaidIn()));
            map.put("type", "vip_card");
            map.put("billingNo", generalPay.getConsumeList().get(i).getBillingNo());
            projects.add(map);//总消费项目集合
        }
        //服务项目
        for (int i = 0; i < timesPay.size(); i++) {
            Map<String, String> map = new HashMap<>();
            TimesPayBean.ConsumeBean consume = timesPay.get(i).getConsume();
            map.put("content", consume.getItemName());
            map.put("id", consume.getId() + "");
            map.put("price", "" + consume.getConsumeTimeAmount());
            map.put("type", "time_card");
            map.put("billingNo", consume.getBillingNo());
            projects.add(map);//总消费项目集合
        }
    }

    /**
     * 获得当前单子的待付款次卡服务项目数据timesPay
     */
    void getTimeCardPayAll() {
        // Only items whose consume paidStatus is 0 are kept as pending, then the default cards are
        // chosen for them.
        allTimePayData.clear();
        List<TimesPayBean> timesPays = orderPayInfo.getData().getTimesPay();
        if (timesPays.size() > 0) {
            for (int i = 0; i < timesPays.size(); i++) {
                //只取待付款项目
                if (timesPays.get(i).getConsume().getPaidStatus() == 0) {
                    allTimePayData.add(timesPays.get(i));
                }
            }
        }
        getNewTimeCardPay();
    }

    /**
     * 根据单子的服务项目选择合理的次卡
     * 1.如果卡能够用，选中该卡
     * 2.如果该卡不能用，且有共用卡或余额足够的卡，选中该卡
     * 3.如果该卡不能用，且无可用卡，不能支付
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void getNewTimeCardPay() {
        // For each pending item the first card is the default. If it is not mode "2" and its
        // balance is below the required amount, later cards are scanned for a mode "2" card or one
        // with enough balance. Example: required 3, cards [balance 1, balance 5] picks position 1.
        int timeCardCount = allTimePayData.size();//获取总共要付的项目
        if (timeCardCount > 0) {
            for (int i = 0; i < timeCardCount; i++) {
                TimesPayBean timesPayBean = allTimePayData.get(i);
                List<TimesPayBean.CardListBean> cardListBeen = timesPayBean.getCardList();//该项目下次卡列表
                TimesPayBean.ConsumeBean consumeBean = timesPayBean.getConsume();
                if (cardListBeen != null && cardListBeen.size() > 0) {
                    int chooseCardPosition = 0;
                    TimesPayBean.CardListBean cardListBean = cardListBeen.get(chooseCardPosition);
                    double balance = cardListBean.getBalance();
                    String consumeMode = cardListBean.getConsumeMode();
                    // The flag is set again for each item that has cards; an item with no cards
                    // sets it false.
                    timeCardCanPay = true;
                    if (!"2".equals(consumeMode)) {
                        if (balance < consumeBean.getConsumeTimeAmount()) {
                            //次卡并非共用卡（consumeMode！="2"）、当前项目的可用余额   <  该项目的次卡应付
                            timeCardCanPay = false;
                            //查找共用卡或余额足够的卡，有就默认选他
                            for (int k = 1; k < cardListBeen.size(); k++) {
                                if ("2".equals(cardListBeen.get(k).getConsumeMode())
                                        || cardListBeen.get(k).getBalance() >= consumeBean.getConsumeTimeAmount()) {
                                    cardListBean = cardListBeen.get(k);
                                    timeCardCanPay = true;
                                    chooseCardPosition = k;
                                    break;
                                }
                            }
                        }
                    }

                    if (chooseCardPosition == cardListBeen.size()) {
                        chooseCardPosition = 0;
                    }
                    // Maps consume id to chosen card index; this map goes to the selection screen
                    // and comes back as timesCardPosition for timeCardInfo.
                    mTimeCardSelectedInfo.put(consumeBean.getId(), chooseCardPosition);

                    // This path adds the consume paidIn, while timeCardInfo rebuilds the total
                    // from cost price.
                    mTimeProjectPrice += consumeBean.getPaidIn();
                    // Each pending item adds one submit entry, even when several items share a
                    // card.
                    Map<String, String> map = getChooseTimeCardInfo(cardListBean.getId() + "", cardListBean.getVipCardNo(),
                            consumeBean.getId() + "", consumeBean.getBillingNo(),
                            cardListBean.getConsumeMode(), consumeBean.getConsumeTimeAmount() + "",cardListBean.getHasPassword());
                    timesCardSubmitData.add(map);
                    // Keyed by card id, so a card chosen for items X and Y appears once; insertion
                    // order keeps the first-selection order.
                    mSelectedTimeCardMap.put(cardListBean.getId(), cardListBean);//传递选择的次卡信息
                } else {
                    //无次卡
                    timeCardCanPay = false;
                }

            }
        }
        for (Integer id : mSelectedTimeCardMap.keySet()) {
            TimesPayBean.CardListBean cardListBean = mSelectedTimeCardMap.get(id);
            mSelectedTimeCardList.add(cardListBean);
        }
        // The adapter keeps this list object; timeCardInfo refills the same list and calls
        // notifyDataSetChanged, so the list must not be replaced.
        timePayAdapter = new TimepaySelectItemsAdapter(this, mSelectedTimeCardList);
        timePayList.setAdapter(timePayAdapter);
    }

    /**
     * 初始化输入密码弹框
     */
    private void initPayPassWordDialog() {
        // The entered password comes back through setPassword, which submits a real payment.
        PasswordInputDialog passwordInputDialog = new PasswordInputDialog
                (CardPayDetailsActivity.this, needPayAll.getText().toString());
        passwordInputDialog.setPasswordListener(this);
        passwordInputDialog.show();
    }

    /**
     * 初次进入时，根据支付类型设定界面显示
     */
    void initVisible(String type) {
        // Everything starts hidden; type "1" leaves it that way, and "0" and "2" reveal the card
        // sections.
        payTypeVip.setVisibility(View.GONE);
        selectedVipCard.setVisibility(View.GONE);
        selectedTimeCard.setVisibility(View.GONE);
        vipCardDiscountDesc.setVisibility(View.GONE);
        discountPriceTv.setVisibility(View.GONE);
        hasBeenVip.setVisibility(View.GONE);
        hasBeenTime.setVisibility(View.GONE);
        if (type.equals("1")) {//在线支付
            payTypeVip.setVisibility(View.GONE);
        }
        if (type.equals("0")) {//次卡支付
            payTypeVip.setVisibility(View.VISIBLE);
            selectedVipCard.setVisibility(View.VISIBLE);//选中的会员卡名称和余额信息
            selectedTimeCard.setVisibility(View.VISIBLE);//次卡选择条
            // Only the time-card pay type collects pending time cards and builds timePayAdapter.
            getTimeCardPayAll();
        }
        if (type.equals("2")) {//会员卡支付
            payTypeVip.setVisibility(View.VISIBLE);
            selectedVipCard.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back_icon)
    public void backIconClick() {
        // Delegates to the base class's back handling, not to the confirmation dialog.
        onBackClick();

    }

    @OnClick(R.id.relayout_selected_vipcard)
    public void OnVipCardclick(View view) {
        String vipCardTag = "已选会员卡0张";
        if (!vipCardTag.equals(vipContent.getText().toString())) {
            // Request code 3; the result returns to onActivityResult with the card positions, the
            // chosen card and an optional pricing result.
            Intent intent = new Intent(CardPayDetailsActivity.this, VipCardSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderPayInfo", orderPayInfo);//总的单子信息
            bundle.putSerializable("project_list", projects);//消费的项目明细
            bundle.putString("payType",payType);
            bundle.putString("billing", mBillingNo);

            // Tells the selection screen whether a stored-value card row is currently in use.
            if (selectedVipCard.getVisibility() == View.GONE) {
                bundle.putBoolean("isChooseVipCardProject", false);
            } else {
                bundle.putBoolean("isChooseVipCardProject", true);
            }
            if (!TextUtils.isEmpty(mVipCardSelectedPos)) {
                bundle.putString("vipCardPosition", mVipCardSelectedPos);//选中的会员卡位置
            }
            // The current time-card positions and coupon are sent so the selection screen can
            // price the new choice.
            bundle.putSerializable("timeCardSelectedInfo", mTimeCardSelectedInfo);
            bundle.putSerializable("selected_coupon", selectedCouponItem);

            //需付费用
            bundle.putString("need_pay", mNeedPayStr);
            bundle.putString("billing", mBillingNo);
            bundle.putString("companyId", companyId);
            bundle.putString("storeId", mStoreId);


            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码为3（从会员卡－次卡选择页面返回），请求码为2（从优惠券页面返回）
        if (data != null) {
            if (requestCode == 3) {
                mVipCardSelectedPos =  data.getStringExtra("vipCardPosition");//会员卡选择
                HashMap<Integer, Integer> resultMap = (HashMap<Integer, Integer>) data.getSerializableExtra("timesCardPosition");
                // Time cards are rebuilt only when the returned map is non-empty; otherwise the
                // previous choice stays.
                if (resultMap != null && resultMap.size() > 0) {
                    mTimeCardSelectedInfo = resultMap;//次卡选择
                    timeCardInfo();
                }
                GeneralPayBean.CardListBean vipCardSelectedListBean = (GeneralPayBean.CardListBean) data.getSerializableExtra("choosedVipCardInfo");
                // A missing choosedVipCardInfo extra passes null and clears the stored-value card.
                setVipCardSelectedInfo(vipCardSelectedListBean);
                PayResultBean payResult = (PayResultBean) data.getSerializableExtra("pay_result");
                if (payResult!=null) {
                    payResultBean = payResult;
                    setOrderPayInfo(false);
                }
                // Recalculates with the new choices; its result updates the summary through
                // successPay.
                submitPay("", false);
            } else if (requestCode == 2) {
                orderUseCouponList = (ArrayList<CouponBean>) data.getSerializableExtra("coupon_list");//优惠券选择
                selectedCouponItem = (CouponBean) data.getSerializableExtra("coupon_item");

                useCouponCount.setText(getString(R.string.coupon_selected));
                PayResultBean bean = (PayResultBean) data.getSerializableExtra("pay_result");
                payResultBean = bean;
                double allPrice = Float.parseFloat(priceReviewBean.getAllPrice());
                allPrice -= mTimeProjectPrice;
                // selectedCouponItem must be returned here, since its price is read. Example:
                // allPrice 100 minus time price 30 is 70, and a coupon of 80 sets the flag so the
                // following calculation omits the stored-value card.
                isCouponPayOver = Float.parseFloat(selectedCouponItem.getCouponPrice()) >= allPrice;

                submitPay("", false);//优惠券选择后重新计算支付信息
            }
        }
    }

    /**
     * 根据会员卡－次卡选择结果更新选中的次卡。
     */
    private void timeCardInfo() {
        // Rebuilds the selected cards, the time price and the submit entries from
        // mTimeCardSelectedInfo. Cards are deduplicated by card number. HashMap iteration order
        // decides the list order.
        mSelectedTimeCardList.clear();
        mTimeProjectPrice = 0.00;
        timesCardSubmitData.clear();
        List<TimesPayBean> allTimePayList = orderPayInfo.getData().getTimesPay();
        ArrayList<String> payedVipCardNoList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : mTimeCardSelectedInfo.entrySet()) {
            for (TimesPayBean bean : allTimePayList) {
                int id = entry.getKey();
                int cardPosition = entry.getValue();
                // 遍历选择结果，得到结果的次卡对应遍历列表中的位置
                if (id == bean.getConsume().getId()) {
                    if (bean.getCardList() != null && bean.getCardList().size() > 0) {
                        TimesPayBean.CardListBean cardListBean = bean.getCardList().get(cardPosition);
                        String vipCardNo = cardListBean.getVipCardNo();
                        // Items 11 and 12 both using card "A" put the card in the list once but
                        // produce two submit entries.
                        if (!payedVipCardNoList.contains(vipCardNo)) {
                            payedVipCardNoList.add(vipCardNo);
                            mSelectedTimeCardList.add(cardListBean);
                        }
                        // The time price is summed from cost price here.
                        mTimeProjectPrice += bean.getConsume().getCostPrice();
                        Map<String, String> map = getChooseTimeCardInfo(cardListBean.getId() + "", cardListBean.getVipCardNo(),
                                id + "", bean.getConsume().getBillingNo(),
                                cardListBean.getConsumeMode(), bean.getConsume().getConsumeTimeAmount() + "",cardListBean.getHasPassword());
                        timesCardSubmitData.add(map);
                    }
                }

            }
        }
        timePayAdapter.notifyDataSetChanged();
    }

    @NonNull
    private Map<String, String> getChooseTimeCardInfo(String cardId, String vipCardNo, String consumeId,
                                                      String billingNo, String consumeMode,
                                                      String consumeTimeAmount,String hasPassword) {
        // The keys written here are the ones submitPay reads when it builds each times entry.
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("cardNo", vipCardNo);
        map.put("projectId", consumeId);
        map.put("billingNo", billingNo);
        map.put("consumeMode", consumeMode);
        map.put("consumeTimeAmount", consumeTimeAmount);
        map.put("hasPassword", hasPassword);
        return map;
    }

    /**
     * 账单生成
     */
    private void submitPay(String outTradeNo, boolean isParamsCheck) {
        // The keyboard is hidden before every request, calculation or real.
        hideKeyboard(mView.getWindowToken());
        try {
            JSONObject data = new JSONObject();
            data.put("billingNo", mBillingNo);
            data.put("attachBillingNos", orderPayInfo.getData().getAttachBillingNos());
            data.put("operateUser", AppConfig.getTicket());
            // Recomputed on each call from the stored-value card and the time-card entries below.
            hasPassword = false;

            List<GeneralPayBean.ConsumeListBean> generalPay = orderPayInfo.getData().getGeneralPay().getConsumeList();
            if (generalPay != null && generalPay.size() > 0) {//有储值卡消费项目
                // The stored-value block is sent only when the order is not free, the coupon does
                // not cover it and a card is selected. cardIds is "id#cardNo#consumeMode", and
                // consumeIds joins the item ids with commas, for example "11,12".
                if (!isFree && !isCouponPayOver && storeCardBean != null) {
                    //检查是否需要支付密码，有就是true，无就是false
                    hasPassword = "0".equals(storeCardBean.getHasPassword());


                    Map<String, String> storeCard = new HashMap<>();
                    String cardId = String.valueOf(storeCardBean.getId()) + "#" + storeCardBean.getVipCardNo() + "#" + String.valueOf(storeCardBean.getConsumeMode());
                    storeCard.put("cardIds", cardId);

                    StringBuffer consumeIdSbf = new StringBuffer();
                    for (int j = 0; j < generalPay.size(); j++) {
                        consumeIdSbf.append(generalPay.get(j).getId());
                        if (j < generalPay.size() - 1) {
                            consumeIdSbf.append(",");
                        }
                    }
                    //消费单Id
                    storeCard.put("consumeIds", consumeIdSbf.toString());
                    JSONObject payGeneral = new JSONObject(storeCard);
                    data.put("general", payGeneral);
                } else if (storeCardBean == null && !isParamsCheck) {
                    //第三方支付
                    StringBuffer consumeIdSbf = new StringBuffer();
                    JSONObject body = new JSONObject();
                    body.put("type", "ali");
                    for (int j2 = 0; j2 < generalPay.size(); j2++) {
                        consumeIdSbf.append(generalPay.get(j2).getId());
                        if (j2 < generalPay.size() - 1) {
                            consumeIdSbf.append(",");
                        }
                    }
                    body.put("consumeIds", consumeIdSbf.toString());
                    data.put("thirdPay", body);
                }

            }
            //添加了次卡（消费）
            if (timesCardSubmitData.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Map<String, String> map : timesCardSubmitData) {
                    if (!hasPassword){
                        hasPassword = "0".equals(map.get("hasPassword"));
                    }
                    JSONObject object = new JSONObject();
                    String cardId = map.get("cardId") + "#" + map.get("cardNo") +
                            "#" + map.get("consumeMode") + "#" + map.get("consumeTimeAmount");
                    object.put("cardId", cardId);
                    object.put("consumeId", map.get("projectId"));
                    jsonArray.put(object);
                }
                data.put("times", jsonArray);
            }

            // The coupon is sent only when the order is not free; a free order sends the free flag
            // instead.
            if (!isFree) {
                if (selectedCouponItem != null) {
                    JSONObject couponJson = new JSONObject();
                    couponJson.put("cardIds", selectedCouponItem.getId() + "#" + selectedCouponItem.getCouponNo()); //优惠券
                    StringBuilder buffer = new StringBuilder();
                    ArrayList<String> couponCategories = selectedCouponItem.getBillingDetailIds();
                    if (couponCategories != null && couponCategories.size() > 0) {
                        for (int i = 0; i < couponCategories.size(); i++) {
                            String cartegoryId = couponCategories.get(i);
                            buffer.append(cartegoryId).append(",");
                        }
                        // The trailing comma is cut off, so ["5","9"] gives "5#..." ids "5,9"; an
                        // empty or null id list leaves out consumeIds.
                        couponJson.put("consumeIds", buffer.substring(0, buffer.length() - 1));
                    }
                    data.put("couponsPay",couponJson);
                }
            } else {
                //免单
                data.put("free", "true");
            }

            // The password, from setPassword or the saved one, is attached only when some chosen
            // card requires it; calculations pass an empty string.
            if (hasPassword) {
                data.put("password", outTradeNo);
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("data", data.toString());
            map.put("companyId", companyId);
            map.put("storeId", mStoreId);
            // The real flag is set to false only for calculations; a real payment leaves the key
            // out.
            if (!isParamsCheck) {
                map.put("real", "false");
            }
            map.put("v", "4");

            // isParamsCheck is passed back in successPay or failedPay, which route the response to
            // the summary or to the payment outcome.
            payPresenter.payOrder(map, false, isParamsCheck);
        } catch (JSONException e) {
            // On a JSON error no request is sent and the screen shows nothing.
            e.printStackTrace();
        }

    }

    /**
     * 支付完成进行处理。
     *
     * @param isParamsCheck false -- 仅计算支付信息，true -- 真实支付
     */
    public void fixPayResult(PayResultBean payResultBean, boolean isParamsCheck) {
        if (!isParamsCheck) {
            // Calculation results only refresh the summary; isParamsCheck is false in this branch.
            setOrderPayInfo(isParamsCheck);
        } else {
            String billingPayEnd = payResultBean.getBillingPayEnd();
            String payResultCode = payResultBean.getPayResultCode();
            // billingPayEnd "1" or payResultCode "4" completes the payment; "3" and "2" give their
            // own messages, and any other code shows the card-balance message.
            if ("1".equals(billingPayEnd) || "4".equals(payResultCode)) {
                payDone();
            } else {
                if ("3".equals(payResultCode)) {
                    ToastUtils.showToast(R.string.order_status_error);
                } else if ("2".equals(payResultCode)) {
                    showExceptionReason(payResultBean);
                } else {
                    ToastUtils.showToast(R.string.vipcard_not_enough);
                }
            }
        }
    }

    private void payDone() {
        // Type 1 goes to PayDoneActivity together with the bill and company ids.
        jumpToPayDone(1);//跳转到支付完成页面
    }

    private void jumpToPayDone(int type) {
        Intent intent = new Intent(CardPayDetailsActivity.this, PayDoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("billingNo", mBillingNo);
        intent.putExtra("companyId", companyId);
        startActivity(intent);
        // The saved password is cleared before finishing, as in backToConsumeList.
        clear();
        finish();
    }

    /**
     * 显示卡支付异常原因
     */
    private void showExceptionReason(PayResultBean payResultBean) {
        // This local variable shadows the screen's payType field and holds the result's card type
        // instead.
        String payType = payResultBean.getPayType();//2储值卡，4次数卡
        String payCode = payResultBean.getPayCode();

        if (TextUtils.isEmpty(payCode)) {
            ToastUtils.showToast(R.string.pay_failed);
        } else {
            // payCode must be numeric, or parseInt throws NumberFormatException.
            int payCodeInt = Integer.parseInt(payCode);
            if (payCodeInt == -2) {
                //密码错误，清除保存的密码
                ToastUtils.showToast(R.string.pay_failed_pwd_error);
                // Clearing the saved password makes the next confirm open the password dialog
                // again.
                if (PasswordInputDialog.typedPassword != null) {
                    PasswordInputDialog.typedPassword = null;
                }
            } else {
                // A default text is used unless the card type (2 or 4) and the code match an entry
                // below.
                String payFailedReason = "订单支付异常，请联系门店";
                if (payType != null && Integer.parseInt(payType) == 2) {
                    //如果是储值卡
                    if (payCodeInt == 5) {
                        payFailedReason = "所选储蓄卡未找到支持的消费项目";
                    } else if (payCodeInt == 6) {
                        payFailedReason = "所选储蓄卡不支持按次消费";
                    } else if (payCodeInt == -7) {
                        payFailedReason = "所选储蓄卡余额不足";
                    } else if (payCodeInt == -10) {
                        payFailedReason = "所选储蓄卡状态异常";
                    } else if (payCodeInt == 9){
                        payFailedReason = "该卡不允许跨店消费";
                    }
                } else if (payType != null && Integer.parseInt(payType) == 4) {
                    //如果是次数卡
                    if (payCodeInt == 5) {
                        payFailedReason = "次卡未找到支持的消费项目";
                    } else if (payCodeInt == 7) {
                        payFailedReason = "次卡不支持支付金额消费项目";
                    } else if (payCodeInt == 8) {
                        payFailedReason = "次卡不支持支付当前项目";
                    } else if (payCodeInt == -7) {
                        payFailedReason = "次卡余额不足";
                    } else if (payCodeInt == -10) {
                        payFailedReason = "次卡状态异常";
                    } else if (payCodeInt == 9){
                        payFailedReason = "该卡不允许跨店消费";
                    }
                }
                ToastUtils.showTextToast(payFailedReason);
            }
        }
    }

    /**
     * 支付接口返回成功后，根据结果更新界面或完成支付。
     *
     * @param payResultBean 更新后的数值
     * @param isParamsCheck 是否为真实支付
     */
    @Override
    public void successPay(PayResultBean payResultBean, boolean isTimeCardPay, boolean isParamsCheck) {
        // Stored before fixPayResult, because setOrderPayInfo reads the field, not the parameter;
        // isTimeCardPay is not used.
        this.payResultBean = payResultBean;
        fixPayResult(payResultBean, isParamsCheck);
    }

    @Override
    public void failedPay(PayResultBean payResultBean, boolean isParamsCheck) {
        // Real payments report a locked bill, the server message or a generic failure; failed
        // calculations show the data-exception toast.
        if (isParamsCheck) {
            if (payResultBean != null && "locked".equals(payResultBean.getBillingSt())) {
                ToastUtils.showToast(R.string.pay_failed_isBilling);
            } else if (payResultBean != null && !TextUtils.isEmpty(payResultBean.getPayMsg())) {
                ToastUtils.showTextToast(payResultBean.getPayMsg());
            } else {
                ToastUtils.showToast(R.string.pay_failed);
            }
        } else {
            ToastUtils.showToast(R.string.get_data_exception);
        }
    }

    @Override
    public void failed() {
        ToastUtils.showToast(R.string.get_data_exception);
    }

    @Override
    public void successOrderList(Pager<OrderBean> pager) {

    }

    @Override
    public void successOrderPayInfo(OrderPayInfo orderPayInfo) {
        // Replaces the order data and refreshes the summary from the new price review; paidIn must
        // parse as a double.
        this.orderPayInfo = orderPayInfo;
        priceReviewBean = orderPayInfo.getData().getPriceReview();
        String totalPrice = String.format(mMoneyFormat, priceReviewBean.getTotalPrice());
        needPayAll.setText(totalPrice);
        if (Double.parseDouble(priceReviewBean.getPaidIn()) > 0) {
            hasBeenVip.setVisibility(View.VISIBLE);
            hasBeenVipContent.setText(priceReviewBean.getPaidIn() + "");
        }

        if (priceReviewBean.getTimesProjectPayEndNum() != null && !"0".equals(priceReviewBean.getTimesProjectPayEndNum())) {
            // 拿到次卡已付项目数
            hasBeenTime.setVisibility(View.VISIBLE);
            hasBeentimeContent.setText(priceReviewBean.getTimesProjectPayEndNum() + "项");
        }

        String timesProjectAllNum = priceReviewBean.getTimesProjectAllNum();
        String timesProjectAllNumCompared = priceReviewBean.getTimesProjectPayEndNum();
        // Both counts must be non-null. Equal counts mean every time-card item is paid, so no
        // times entries are sent; otherwise the pending items are collected again.
        if (timesProjectAllNum.trim().equals(timesProjectAllNumCompared.trim())) {
            timesCardSubmitData.clear();
        } else {
            getTimeCardPayAll();
        }
        // A coupon already counted in the price review clears the current coupon so it is not sent
        // again.
        if (Float.valueOf(priceReviewBean.getCouponPrice()) > 0) {
            selectedCouponItem = null;
        }
        isHasVipCard();
    }

    /**
     * 更新会员卡，判断会员卡余额是否大于0
     * 如果大于０弹出dialog选择在线支付或者会员卡支付
     * 否则提示在线支付
     */
    private void isHasVipCard() {
        // Uses the same filter as init: mode 0 or 2 with a positive balance, and only when the
        // bill has general consume items.
        if (orderPayInfo.getData().getGeneralPay().getConsumeList() != null && orderPayInfo.getData().getGeneralPay().getConsumeList().size() > 0) {
            vipCardBeans.clear();
            for (int i = 0; i < orderPayInfo.getData().getGeneralPay().getCardList().size(); i++) {
                int consumeMode = orderPayInfo.getData().getGeneralPay().getCardList().get(i).getConsumeMode();
                //已添加会员卡列表中for循环判断余额，只要余额大于0的便加入vipCardBeans
                if (0 == consumeMode || 2 == consumeMode) {
                    double cardBalance = orderPayInfo.getData().getGeneralPay().getCardList().get(i).getBalance();
                    if (cardBalance > 0) {
                        vipCardBeans.add(orderPayInfo.getData().getGeneralPay().getCardList().get(i));
                    }
                }
            }
            if (vipCardBeans.size() > 0) {   //已入会员卡余额大于0
                int confirmColor = getResources().getColor(R.color.c9);
                new CommonDialog.Builder(this)
                        .setMessage("尚有余款未付清,可选择\"储值卡支付\"或\"在线支付\"支付余款")
                        .setCancelAction("在线支付", confirmColor)
                        .setConfirmAction("储值卡支付", confirmColor)
                        .setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedVipCard.setVisibility(View.VISIBLE);
                                selectedTimeCard.setVisibility(View.GONE);
                                payTypeVip.setVisibility(View.VISIBLE);
                                String selected = "已选会员卡1张";
                                vipContent.setText(selected);
                                // The first eligible card is selected directly, without
                                // setVipCardSelectedInfo, so the count text is fixed and the
                                // selection screen gets position "0".
                                storeCardBean = vipCardBeans.get(0);
                                mVipCardSelectedPos = "0";
                                selectedVipcardName.setText(storeCardBean.getVipCardName());
                                selectedVipcardBalance.setText(String.format(vipcardBalanceFormat, storeCardBean.getBalance()));
                            }
                        })
                        .setCancelListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 切换为在线支付
                                showOnLineIcon();
                            }
                        })
                        .create()
                        .show();
            } else {
                //提示在线支付
                showOnLineDialog();
            }
        }
    }

    @Override
    public void successOrderDetail(OrderDetailInfo orderDetailInfo) {

    }

    @Override
    public void success(Map<String, String> map) {

    }

    @Override
    public void success() {

    }

    @Override
    public void netWorkError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The start here and the end in onPause use the same page name, so each visit is tracked
        // as one page view.
        MobclickAgent.onPageStart("支付主页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付主页面");
    }


    private void hideKeyboard(IBinder token) {
        // A view that is not attached has no token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.coupon_lay) {
            // Request code 2; the result returns the coupon list, the chosen coupon and a pricing
            // result. The bill number key here is "billingNO", unlike "billing" used elsewhere.
            Intent goCouponPay = new Intent(CardPayDetailsActivity.this, CouponPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("coupon_list", orderUseCouponList);
            bundle.putString("billingNO", mBillingNo);
            bundle.putString("companyId", companyId);
            bundle.putSerializable("pay_result", payResultBean);
            goCouponPay.putExtras(bundle);
            startActivityForResult(goCouponPay, 2);
        }
    }

    @Override
    public void setPassword(String outTradeNo) {
        // The typed password arrives as outTradeNo and is sent as a real payment.
        submitPay(outTradeNo, true);
    }
}
