/*
 * Lets the user recharge a stored-value or times-based membership card passed in the intent, then
 * pays through Alipay or WeChat. Intent extras and the card bean fill the screen and set totalFee.
 * The card type picks which card and recharge panels show. A store list loads through
 * SelectStorePresenter into a slide-up picker, and a list holds the pay channels. On submit,
 * onLinePay checks the amount, builds a JSON order and asks OnlinePayPresenter for channel
 * parameters. For Alipay, the callbacks run PayTask off the main thread, hand the result to the
 * handler, and poll the result check until it settles.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.ImageToast;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.ByteDecoder;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.model.payment.StoreBean;
import com.quarelia.peafowl.data.model.payment.WeixinModel;
import com.quarelia.peafowl.data.model.vipcard.VipCardBean;
import com.quarelia.peafowl.presenter.payment.OnlinePayPresenter;
import com.quarelia.peafowl.presenter.payment.OnlinePayResultPresenter;
import com.quarelia.peafowl.presenter.payment.SelectStorePresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.payment.PayActivity;
import com.quarelia.peafowl.ui.payment.ListItemHolder;
import com.quarelia.peafowl.ui.payment.adapter.PayTypeAdaper;
import com.quarelia.peafowl.ui.payment.contract.OnlinePayContract;
import com.quarelia.peafowl.ui.payment.ui.CheckPayResultView;
import com.quarelia.peafowl.ui.vipcard.adapter.StoreAdapter;
import com.quarelia.peafowl.ui.vipcard.contract.SelectStoreContract;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡充值详情
 */
public class CardRechargeDetailActivity extends PayActivity implements View.OnClickListener, OnlinePayContract.View,
        CheckPayResultView, CountView.CountChangeListener, SelectStoreContract.View {

    /**
     * Message what-code the Alipay worker thread uses to post its raw pay result to the handler.
     */
    private static final int ALI_PAY = 100101;

    private Button paySubmitBtn;
    /**
     * Pay-type subtitle that initPaySource preselects, so Alipay is the default channel.
     */
    private String defaulPayName = "ali";
    private PayTypeAdaper adaper;
    private EditText savingAmountEditText;

    /**
     * Holds one key, "payType", mapped to the position of the selected row in payTypeDataSource;
     * onItemClick and onLinePay both read it.
     */
    private Map<String, Integer> currentPayType = new HashMap<>();
    /**
     * Rows behind the pay-type list, built once from resource arrays in initPaySource and shared
     * with the adapter, so edits here followed by notifyDataSetChanged redraw the list.
     */
    private List<ListItemHolder> payTypeDataSource = new ArrayList<>();
    /**
     * Recharge count sent as "amount"; it stays "1" for stored-value cards and only updatePrice
     * changes it, for times cards.
     */
    private String cardAmount = "1";
    private VipCardBean mVipCardBean;
    /**
     * Starts as the card's recharge price, is replaced by the typed amount for stored-value cards,
     * and by price times count in updatePrice for times cards.
     */
    private String totalFee = "0"; // 接口参数totalFee，充值金额
    private String moneyFormat;
    private TextView mCardNameTv;
    private ImageView mBrandIcon;
    private String mCardType;
    private Animation showAction;
    private Animation hideAction;
    private TextView mSelectStore;
    private ImageView mSelectStoreIv;
    private RelativeLayout mSelectStoreAllRl;
    private LinearLayout moneyInputLay;
    private RecyclerView mSelectStoreRv;
    /**
     * Card position from the caller; index % 4 picks one of four card backgrounds.
     */
    private int index = 0;
    private String mStaffId, mStaffName, mStoreId, mStoreName;
    private int mCompanyId;
    private StoreAdapter mAdapter;
    private ArrayList<StoreBean> mStoreBeanArrayList;

    /**
     * Raw string returned by Alipay PayTask, resent unchanged in every result query.
     */
    private String mPayResultData = "";
    /**
     * Number of "in progress" results already retried; handleMessage resets it for each new
     * payment.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_recharge_detail_lay);
        // initResource must run first because initView reads index, the staff and store extras and
        // mCompanyId that it fills in; animations are built last but before any click can use
        // them.
        initResource();
        initView();
        initAnimation();
    }

    private void initAnimation() {
        // Slides the store list up from one full own-height below into place over 300 ms;
        // fillAfter keeps the list at its end position.
        showAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showAction.setDuration(300);
        showAction.setFillAfter(true);

        // Mirror of showAction, sliding the list from its place down by its own height.
        hideAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        hideAction.setDuration(300);
        hideAction.setFillAfter(true);
    }

    private void initResource() {
        moneyFormat = getString(R.string.money_format);
        Intent intent = getIntent();
        // Missing extras give index 0, null strings, and companyId -1, which is then sent as "-1"
        // in the store query.
        index = intent.getIntExtra("index", 0);
        mStoreName = intent.getStringExtra("storeName");
        mStaffId = intent.getStringExtra("staffId");
        mStaffName = intent.getStringExtra("staffName");
        mStoreId = intent.getStringExtra("storeId");
        mCompanyId = intent.getIntExtra("companyId", -1);
    }

    private void initView() {
        showGoBackButton();
        setTitleContent("充值详情");
        RelativeLayout savingCardLay = (RelativeLayout) findViewById(R.id.saving_card_lay);
        RelativeLayout timesCardLay = (RelativeLayout) findViewById(R.id.times_card_lay);

        LinearLayout savingCardRechargeLay = (LinearLayout) findViewById(R.id.saving_card_recharge_lay);
        RelativeLayout timesCardRechargeLay = (RelativeLayout) findViewById(R.id.times_card_recharge_lay);

        mSelectStore = (TextView) findViewById(R.id.select_store);
        mSelectStoreIv = (ImageView) findViewById(R.id.select_store_iv);
        mSelectStoreAllRl = (RelativeLayout) findViewById(R.id.select_store_all_rl);
        mSelectStoreRv = (RecyclerView) findViewById(R.id.select_store_rv);
        moneyInputLay = (LinearLayout) findViewById(R.id.money_input_lay);

        // The card bean must be read before setSavingCardView or setTimesCardView, because they
        // read it and assign mCardNameTv and mBrandIcon, used further down.
        mVipCardBean = (VipCardBean) getIntent().getSerializableExtra("card_info");
        totalFee = mVipCardBean.getRechargePrice();
        mCardType = String.valueOf(mVipCardBean.getCardType());

        paySubmitBtn = (Button) findViewById(R.id.pay_commit);
        paySubmitBtn.setOnClickListener(this);
        findViewById(R.id.select_store_rl).setOnClickListener(this);
        mSelectStoreAllRl.setOnClickListener(this);
        // Only sends the store request; the list and adapter it fills are created just below.
        initStoreList();
        LinearLayoutManager l = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSelectStoreRv.setLayoutManager(l);

        mStoreBeanArrayList = new ArrayList<>();
        // Until a store list arrives, the picker holds a single select_store_fail row, which the
        // click handler refuses to select.
        mStoreBeanArrayList.add(0, new StoreBean(null, getResources().getString(R.string.select_store_fail)));
        mAdapter = new StoreAdapter(CardRechargeDetailActivity.this, mStoreBeanArrayList);
        mSelectStoreRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, int position) {
                // A click on the failure row only closes the picker. Any other row, including the
                // select_store_default header added on success, is marked and takes over mStoreId
                // with that row's id.
                if (!getResources().getString(R.string.select_store_fail).equals(mStoreBeanArrayList.get(position).getStoreName())) {
                    mAdapter.setSelectAttr(position);
                    mSelectStore.setText(mStoreBeanArrayList.get(position).getStoreName());
                    mStoreId = mStoreBeanArrayList.get(position).getStoreId();
                }
                hideRlAndChoose();
            }
        });

        LinearLayout staffInfoLay = (LinearLayout)findViewById(R.id.staff_info_lay);

        // Staff and store names appear only when both staff name and id are present; they are
        // percent-decoded before display.
        if(!TextUtils.isEmpty(mStaffName) && !TextUtils.isEmpty(mStaffId)){
            staffInfoLay.setVisibility(View.VISIBLE);
            TextView staffNameText = (TextView) findViewById(R.id.staff_name);
            TextView storeNameText = (TextView) findViewById(R.id.store_name);
            staffNameText.setText(Uri.decode(mStaffName));
            storeNameText.setText(Uri.decode(mStoreName));
        }else{
            staffInfoLay.setVisibility(View.GONE);
        }


        // A card type matching neither constant leaves every panel as laid out and never assigns
        // mCardNameTv.
        if (AppConstant.CARD_TYPE_SAVINGS.value.equals(mCardType)) {
            savingCardLay.setVisibility(View.VISIBLE);
            timesCardLay.setVisibility(View.GONE);

            savingCardRechargeLay.setVisibility(View.VISIBLE);
            timesCardRechargeLay.setVisibility(View.GONE);
            setSavingCardView();
        } else if (AppConstant.CARD_TYPE_TIMES.value.equals(mCardType)) {
            savingCardLay.setVisibility(View.GONE);
            timesCardLay.setVisibility(View.VISIBLE);

            savingCardRechargeLay.setVisibility(View.GONE);
            timesCardRechargeLay.setVisibility(View.VISIBLE);
            setTimesCardView();
        }
        mCardNameTv.setText(mVipCardBean.getVipCardName());
        ImageLoader2.loadSmallBordered(mVipCardBean.getIcon(), CardRechargeDetailActivity.this, mBrandIcon, R.drawable.common_img_category_default, R.color.c6, R.dimen.x8);

        // Shows the base price and times for one recharge; updatePrice redraws this when the count
        // changes.
        setTimesAmount(mVipCardBean.getRechargePrice(), mVipCardBean.getTimes());

        ListViewForScrollView payment_type_list = (ListViewForScrollView) findViewById(R.id.payment_type_list);

        //初始化adaper
        adaper = new PayTypeAdaper(this, payTypeDataSource, true);
        payment_type_list.setAdapter(adaper);
        payment_type_list.setOnItemClickListener(onItemClickListener);
        initPaySource();
    }

    private void initStoreList() {
        SelectStorePresenter selectStorePresenter = new SelectStorePresenter(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("companyId", String.valueOf(mCompanyId));
        params.put("appUserId", AppConfig.getTicket());
        selectStorePresenter.loadSelectStoreList(params);
    }

    private void setSavingCardView() {
        setSavingCardBg();
        mCardNameTv = (TextView) findViewById(R.id.saving_card_name);
        TextView storeName = (TextView) findViewById(R.id.vip_card_store_name);
        mBrandIcon = (ImageView) findViewById(R.id.saving_card_brand_icon);
        TextView balanceView = (TextView) findViewById(R.id.vip_card_balance);
        // Only the first character of the formatted balance gets the larger y60 size.
        String balance = String.format(moneyFormat, String.valueOf(mVipCardBean.getBalance()));
        SpannableString spannableString = new SpannableString(balance);
        int fontSize = (int) getResources().getDimension(R.dimen.y60);
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(spannableString);
        storeName.setText(mVipCardBean.getName());

        savingAmountEditText = (EditText) findViewById(R.id.saving_money_amount);
        // The recharge price truncated to an int is the hint's minimum; for example "99.9" shows
        // 99.
        int discount  = (int)Float.valueOf(mVipCardBean.getRechargePrice()).floatValue();
        String hint = String.format(getString(R.string.saving_card_recharge_hint), String.valueOf(discount));
        savingAmountEditText.setHint(hint);
        savingAmountEditText.addTextChangedListener(new AmountTextWatcher());

        // Swaps the input frame's background between focused and unfocused drawables.
        savingAmountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus){
                    moneyInputLay.setBackgroundResource(R.drawable.c10_rectangle_bg);
                }else{
                    moneyInputLay.setBackgroundResource(R.drawable.c5_rectangle_bg);
                }
            }
        });
        // Stored-value cards start with the greyed button until AmountTextWatcher sees a large
        // enough amount.
        paySubmitBtn.setBackgroundResource(R.drawable.c5_solid_shape);
    }

    private void setTimesCardView() {
        setTimesCardBg();
        mCardNameTv = (TextView) findViewById(R.id.times_card_name);
        TextView balanceView = (TextView) findViewById(R.id.times_card_balance);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x48));
        mBrandIcon = (ImageView) findViewById(R.id.times_card_brand_icon);
        // The balance is cast to int; for example 12.7 shows "12".
        String balance = String.valueOf((int)mVipCardBean.getBalance());
        String text = String.format(getString(R.string.times_card_balance), balance);
        SpannableString spannableString = new SpannableString(text);
        int fontSize = (int) getResources().getDimension(R.dimen.y70);
        // Enlarges the balance digits on the assumption that they start at index 2 of the
        // formatted text. For example, balance "12" spans characters 2 to 3.
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), 2, 2 + balance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(spannableString);

        TextView times = (TextView)findViewById(R.id.times_card_count);
        // The separate count label is hidden; the CountView below reports count changes to
        // countChange.
        times.setVisibility(View.GONE);

        CountView countView = (CountView)findViewById(R.id.count_view);
        countView.setCountChangeListener(this);
        paySubmitBtn.setBackgroundResource(R.drawable.blue_btn_bg_selector);
    }

    @Override
    public void getStoreFail() {

    }

    @Override
    public void getStoreSuccess(ArrayList<StoreBean> storeBean) {
        // A null or empty result keeps the current rows. Otherwise the list becomes a
        // select_store_default header at position 0 followed by the stores.
        if (null != storeBean && storeBean.size() > 0) {
            mStoreBeanArrayList.clear();
            mStoreBeanArrayList.add(0, new StoreBean(null, getResources().getString(R.string.select_store_default)));
            mStoreBeanArrayList.addAll(storeBean);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // While the store picker is open, Back closes it and consumes the key instead of leaving
        // the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mSelectStoreAllRl.getVisibility() == View.VISIBLE) {
            hideRlAndChoose();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private void setSavingCardBg() {
        RelativeLayout savingCardLay = (RelativeLayout) findViewById(R.id.saving_card_lay);
        // Four backgrounds cycle with the index; for example index 5 gives 5 % 4 = 1, so bg_2. A
        // negative index gives a negative remainder and lands in the last branch.
        if (index % 4 == 0) {
            savingCardLay.setBackgroundResource(R.drawable.myvipcard_bg_1);
        } else if (index % 4 == 1) {
            savingCardLay.setBackgroundResource(R.drawable.myvipcard_bg_2);
        } else if (index % 4 == 2) {
            savingCardLay.setBackgroundResource(R.drawable.myvipcard_bg_3);
        } else {
            savingCardLay.setBackgroundResource(R.drawable.myvipcard_bg_4);
        }
    }

    private void setTimesCardBg() {
        RelativeLayout timesCardLay = (RelativeLayout) findViewById(R.id.times_card_lay);
        if (index % 4 == 0) {
            timesCardLay.setBackgroundResource(R.drawable.time_card_bg_1);
        } else if (index % 4 == 1) {
            timesCardLay.setBackgroundResource(R.drawable.time_card_bg_2);
        } else if (index % 4 == 2) {
            timesCardLay.setBackgroundResource(R.drawable.time_card_bg_3);
        } else {
            timesCardLay.setBackgroundResource(R.drawable.time_card_bg_4);
        }
    }

    /**
     * 设置次卡充值金额和次数
     */
    private void setTimesAmount(String rechargePrice, int times) {
        // The price string is truncated to an int for display; for example "90.50" shows 90.
        int amount = (int) Float.parseFloat(rechargePrice);
        TextView timesAmountText = (TextView) findViewById(R.id.times_amount);
        timesAmountText.setText(String.format(getString(R.string.times_amount), times));

        TextView amountTxt = (TextView) findViewById(R.id.times_money_amount);
        String money = String.format(moneyFormat, String.valueOf(amount));
        SpannableString spannableString = new SpannableString(money);
        int fontSize = (int) getResources().getDimension(R.dimen.y48);
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountTxt.setText(spannableString);
    }

    /**
     * 初始化支付方式
     */
    private void initPaySource() {
        // The icon, name and subtitle arrays are read by the same position i, so they must stay
        // the same length and order.
        TypedArray ar = getResources().obtainTypedArray(R.array.pay_type_ico_array);
        String[] data = getResources().getStringArray(R.array.pay_type_name_array);
        String[] subtitle = getResources().getStringArray(R.array.pay_type_simple_name_array);
        for (int i = 0; i < data.length; i++) {
            ListItemHolder holder = new ListItemHolder();
            holder.selected = false;
            holder.subtitle = subtitle[i];
            // The row whose subtitle equals defaulPayName starts selected, and its position
            // becomes the initial "payType".
            if (holder.subtitle.equals(defaulPayName)) {
                holder.selected = true;
                currentPayType.put("payType", i);
            }
            holder.index = ar.getResourceId(i, 0);
            holder.title = data[i];
            holder.type = i;
            payTypeDataSource.add(holder);
        }
        adaper.notifyDataSetChanged();
    }


    /**
     * 选择支付方式事件
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears the old row before marking the new one, so tapping the current row leaves it
            // selected.
            payTypeDataSource.get(currentPayType.get("payType")).selected = false;
            payTypeDataSource.get(position).selected = true;
            currentPayType.put("payType", position);
            adaper.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_commit: //会员卡充值
                onLinePay();
                break;
            case R.id.select_store_rl: //选择门店按钮
                // Shows the overlay, slides the list up, and flips the arrow; hideRlAndChoose
                // reverses all three.
                mSelectStoreAllRl.setVisibility(View.VISIBLE);
                mSelectStoreRv.startAnimation(showAction);
                mSelectStoreIv.setBackgroundResource(R.drawable.arrow_up);

                break;
            case R.id.select_store_all_rl: //隐藏选择门店列表
                hideRlAndChoose();
                break;
        }
    }

    private void hideRlAndChoose() {
        mSelectStoreAllRl.setVisibility(View.GONE);
        // The overlay is hidden at once while the list plays its slide-down animation.
        mSelectStoreRv.startAnimation(hideAction);
        mSelectStoreIv.setBackgroundResource(R.drawable.arrow_down);
    }

    /**
     * 更新价格
     */
    private void updatePrice(int count) {
        cardAmount = String.valueOf(count);
        // BigDecimal keeps the product exact; for example price "30.00" times 3 gives "90.00", and
        // 5 times per card becomes 15.
        BigDecimal money = new BigDecimal(mVipCardBean.getRechargePrice()).multiply(BigDecimal.valueOf(count));
        int times = mVipCardBean.getTimes() * count;
        // setTimesAmount only redraws the labels; totalFee is set from the same plain string so
        // the sent fee matches the display.
        setTimesAmount(money.toPlainString(), times);
        totalFee = money.toPlainString();
    }

    /**
     * 发起支付
     */
    private void onLinePay() {
        if (AppConstant.CARD_TYPE_SAVINGS.value.equals(mCardType)) {
            // For stored-value cards the typed text overrides totalFee at submit time; times cards
            // keep the value from updatePrice or the initial price.
            totalFee = savingAmountEditText.getText().toString();
        }

        // Empty text and a lone "." are the only inputs rejected here before parsing.
        if(totalFee == null || totalFee.equals("") || totalFee.equals(".")) {
            ToastUtils.showTextToast("充值金额不能为空");
        } else {
            Float chargeAmount = Float.valueOf(totalFee);
            // The minimum is the price truncated to an int; for example price "99.9" gives 99, so
            // an entry of "99" passes.
            int discount  = (int)Float.parseFloat(mVipCardBean.getRechargePrice());
            if (chargeAmount < discount){
                ToastUtils.showTextToast("充值金额不能小于" + discount);
            } else {
                OnlinePayPresenter onlinePayPresenter = new OnlinePayPresenter(this, this);
                int payTypeIndex = currentPayType.get("payType");

                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("companyId", mVipCardBean.getCompanyId());
                    // A store picked in the list wins; otherwise the card's own store id is sent.
                    if (TextUtils.isEmpty(mStoreId)) {
                        jsonObject.put("storeId", String.valueOf(mVipCardBean.getStoreId()));
                    } else {
                        jsonObject.put("storeId", mStoreId);
                    }
                    jsonObject.put("appUserId", AppConfig.getTicket());
                    jsonObject.put("type", AppConstant.SERVICE_TYPE_CARD_RECHARGE.value);
                    jsonObject.put("orderNo", mVipCardBean.getVipCardNo());
                    jsonObject.put("totalFee", totalFee);
                    jsonObject.put("memberId", mVipCardBean.getOwner());
                    jsonObject.put("title", mVipCardBean.getVipCardName());
                    // "amount" carries the recharge count, not money; the money goes in totalFee.
                    jsonObject.put("amount", cardAmount);
                    jsonObject.put("v", "4");
                    // Sale staff ids are added only when a staff id came in the intent.
                    if (!TextUtils.isEmpty(mStaffId)){
                        jsonObject.put("saleStaffIds", mStaffId);
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("data", jsonObject.toString());
                    // The selected row's subtitle picks the channel; any subtitle other than "ali"
                    // or "wx" sends nothing.
                    if ("ali".equals(payTypeDataSource.get(payTypeIndex).subtitle)) { //调用阿里支付通道
                        onlinePayPresenter.alipay(params);
                    } else if ("wx".equals(payTypeDataSource.get(payTypeIndex).subtitle)) { //调用微信支付通道
                        // WeChat pay starts only when the installed app reports a supported API
                        // level of at least this constant; otherwise the not-installed toast
                        // shows.
                        if (AppConfig.getWxApi().getWXAppSupportAPI() >= 570425345) {
                            onlinePayPresenter.weixinPay(params);
                        } else {
                            ToastUtils.showToast(R.string.weixin_not_install);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 阿里支付失败
     */
    @Override
    public void failedAliPay() {
        ToastUtils.showToast(R.string.net_link_exception);
    }


    /**
     * Queries the backend with the raw PayTask result and the card number as trade number.
     * successAliPayResult and failedAliPayResult handle the reply.
     */
    private void alipayCheck() {
        Map<String, String> params = new HashMap<>();
        params.put("data", mPayResultData);
        params.put("no", mVipCardBean.getVipCardNo()); //交易号，目前为"vip卡号"
        params.put("v", "4");
        new OnlinePayResultPresenter(this, this).checkAliPayResult(params);
    }

    /**
     * 阿里支付成功
     */
    @Override
    public void successAliPay(Map<String, String> params) {
        // On a non-success code the failure toast shows and PayTask is not started.
        if (!AppConstant.BACK_CODE_SUCCESS.value.equals(params.get("code"))) {
            ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
            return;
        }
        // The presenter's encoded "data" field is decoded into the order string PayTask needs.
        final String payParam = new String(ByteDecoder.decode(params.get("data")));
        // PayTask.pay blocks until the user finishes in Alipay, so it runs on a worker thread and
        // passes its result to the handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(CardRechargeDetailActivity.this);
                    String result = alipay.pay(payParam, true);
                    Message msg = new Message();
                    msg.what = ALI_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // On any exception only a log line is written; no message is sent, so no
                    // result check follows.
                    Log.e("Error", "" + e.getStackTrace());
                }
            }
        }.start();
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread and can
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY: //阿里支付完成
                    // Saves the raw result for alipayCheck and starts a fresh round of queries
                    // with the retry count at zero.
                    mPayResultData = msg.obj.toString();
                    retryCount = 0; //刚接收结果需要发起查询，重试计数置0
                    alipayCheck();
                    break;
                // A what of -1 only shows the network-error toast.
                case -1:
                    ToastUtils.showToast(R.string.net_link_exception);
                    break;
            }
        }
    };

    /**
     * 微信支付成功
     */
    @Override
    public void successWeixinPay(WeixinModel model) {
        try {
            // Copies the presenter's WeChat fields into a PayReq, saves the card number, order
            // number, company id and attach under fixed preference keys, then sends the request.
            // Any exception is only printed.
            PayReq req = new PayReq();
            req.appId = model.getAppId();
            req.partnerId = model.getPartnerId();
            req.prepayId = model.getPrepayId();
            req.nonceStr = model.getNoncestr();
            req.timeStamp = model.getTimeStamp();
            req.packageValue = model.getPackageX();
            req.sign = model.getSign();
            //                缓存结果到本地
            SharedPrefUtils.putValue("billingNO", mVipCardBean.getVipCardNo());
            SharedPrefUtils.putValue("WxOrderNo", model.getOrderNo());
            SharedPrefUtils.putValue("companyId", mVipCardBean.getCompanyId());
            SharedPrefUtils.putValue("attach", model.getAttach());
            AppConfig.getWxApi().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付失败
     */
    @Override
    public void failedWeixinPay() {
        ToastUtils.showToast(R.string.pay_failed_back_null);
    }

    /**
     * 检查微信支付结果
     */
    @Override
    public void successCheckWeixinPayResult(BackResult<JsonObject> data) {
    }

    /**
     * 微信支付成功后检查支付结果失败
     */
    @Override
    public void failedCheckWeixinPayResult() {
    }

    /**
     * 检查阿里支付结果成功
     */
    @Override
    public void successAliPayResult(BackResult<JsonObject> data) {
        // A non-success response code ends the query silently, with no toast and no retry.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(data.getCode())) {
            String status = data.getData().get("retCode").getAsString();
            // retCode "1" means paid: the WX_PAY_SUCCESS action is broadcast, a success toast
            // shows, and the screen closes.
            if ("1".equals(status)) { //支付成功
                //发送支付成功广播
                Intent intent = new Intent(AppConstant.WX_PAY_SUCCESS.value);
                sendBroadcast(intent);
                ImageToast.showIconToast(R.drawable.prompt_success_icon, R.string.recharge_success);
                finish();
            } else if ("-1".equals(status) && retryCount++ <= 3) { //支付中则延时重新查询
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alipayCheck();
                    }
                }, 1000);
            } else { //支付失败
                // Any other retCode, or "-1" once retries run out, ends with the recharge-failed
                // toast.
                ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.recharge_failed);
            }
        }
    }

    /**
     * 检查阿里支付结果失败
     */
    @Override
    public void failedAliPayResult() {
        ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.recharge_failed);
    }

    //充值次数控件计数变化监听
    @Override
    public void countChange(int count) {
        // Each CountView change recomputes the times-card fee, times and count.
        updatePrice(count);
    }

    /**
     * Only colours the submit button; onLinePay checks the amount again on submit.
     */
    class AmountTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String text = charSequence.toString();
            // Empty text, a lone ".", or a value below the untruncated recharge price keeps the
            // grey button; any other value turns it blue.
            if (text.equals("") || text.equals(".")) {
                paySubmitBtn.setBackgroundResource(R.drawable.c5_solid_shape);
            } else if (Float.parseFloat(text) < (Float.valueOf(mVipCardBean.getRechargePrice()))) {
                paySubmitBtn.setBackgroundResource(R.drawable.c5_solid_shape);
            }else {
                paySubmitBtn.setBackgroundResource(R.drawable.blue_btn_bg_selector);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
