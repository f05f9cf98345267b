/*
 * Runs the card-opening checkout: it reads card and order details from the launching Intent, lists
 * payment methods, and on the buy button checks the cardholder name and asks OnlinePayPresenter to
 * create an Alipay or WeChat order. For Alipay, the decoded order string is paid through PayTask
 * on a worker thread, and the result comes back through handler to the main thread, which sends it
 * for server verification and polls again while the server reports it pending. For WeChat, the
 * returned fields become a PayReq and order details are saved before sending. The chosen method's
 * row index is shared through currentPayType.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageToast;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.ByteDecoder;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.model.payment.WeixinModel;
import com.quarelia.peafowl.presenter.payment.OnlinePayPresenter;
import com.quarelia.peafowl.presenter.payment.OnlinePayResultPresenter;
import com.quarelia.peafowl.thridpart.view.ListViewForScrollView;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.payment.ListItemHolder;
import com.quarelia.peafowl.ui.payment.PayActivity;
import com.quarelia.peafowl.ui.payment.PayPasswordSettingActivity;
import com.quarelia.peafowl.ui.payment.adapter.PayTypeAdaper;
import com.quarelia.peafowl.ui.payment.contract.OnlinePayContract;
import com.quarelia.peafowl.ui.payment.ui.CheckPayResultView;
import com.quarelia.peafowl.ui.vipcard.bean.SellCardBean;
import com.quarelia.peafowl.ui.vipcard.contract.SetCardHolderContract;
import com.quarelia.peafowl.ui.vipcard.presenter.SetCardHolderPresenter;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBuyActivity extends PayActivity implements  View.OnClickListener,
        OnlinePayContract.View, CheckPayResultView, SetCardHolderContract.View {
    private PayTypeAdaper adaper;
    /**
     * Rows of the payment method list; a row's position here equals its type and is the index kept
     * in currentPayType, and its subtitle ("ali" or "wx") decides which payment call onLinePay
     * makes.
     */
    private List<ListItemHolder> payTypeDataSource = new ArrayList<ListItemHolder>();
    /**
     * Short name of the method selected on launch; initPaySource marks the row whose subtitle
     * equals it.
     */
    private String defaulPayName = "ali";
    /**
     * Holds only the "payType" key, the position of the selected row; onLinePay and the item
     * listener unbox it, so initPaySource must have set it before either runs.
     */
    private Map<String,Integer> currentPayType = new HashMap<String, Integer>();//初始化
    private String mProductNo;
    private String mCompanyId;
    private String mStoreId;
    /**
     * The member id is optional; when non-empty it is sent with the order, saved for the WeChat
     * result, and decides which success dialog appears.
     */
    private String mMemberId, mSaleStaffIds;
    private String mCardName;
    /**
     * Price text from the Intent, shown in the sum line and sent unchanged as totalFee.
     */
    private String mInitPrice;
    /**
     * When non-empty the name field is prefilled and locked, and no cardholder update is sent
     * before paying.
     */
    private String mRealName;
    private EditText mCardholderEt;
    private SetCardHolderPresenter mPresenter;

    /**
     * 重试计数
     */
    private int retryCount = 0;
    /**
     * 支付返回结果
     */
    private String mPayResultData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_buy_lay);
        // Order matters: initView shows the card name, price and real name that initResource reads
        // from the Intent.
        initResource();
        initView();
    }

    /**
     * 初始化Intent数据
     */
    private void initResource() {
        Intent intent = getIntent();
        mProductNo = intent.getStringExtra("product_no");
        mCardName = intent.getStringExtra("card_name");
        mInitPrice = intent.getStringExtra("init_price");
        mStoreId = intent.getStringExtra("store_id");
        mCompanyId = intent.getStringExtra("company_id");
        mMemberId = intent.getStringExtra("memberId");
        mSaleStaffIds = intent.getStringExtra("saleStaffIds");
        mRealName = intent.getStringExtra("real_name");
        mPresenter = new SetCardHolderPresenter(this, this);
    }

    private void initView() {
        showGoBackButton();
        setTitleContent("开卡支付");
        ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.payment_type_list);
        adaper = new PayTypeAdaper(CardBuyActivity.this, payTypeDataSource, true);
        listView.setAdapter(adaper);
        listView.setOnItemClickListener(onItemClickListener);
        // Must follow the adapter's creation, since initPaySource ends by notifying the adapter.
        initPaySource();

        findViewById(R.id.buy_card).setOnClickListener(this);

        ((TextView)findViewById(R.id.card_name)).setText(mCardName);
        ((TextView)findViewById(R.id.card_num)).setText("数量×1");

        TextView sumPriceTv = (TextView)findViewById(R.id.sum_price);
        String format = String.format(getString(R.string.sum_money_format), mInitPrice);
        SpannableString spannableString = new SpannableString(format);
        // 前4个字符使用dimens中y42的像素值作为字体大小
        int sizeNum = (int) getResources().getDimension(R.dimen.y42);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizeNum);
        spannableString.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sumPriceTv.setText(spannableString);
        mCardholderEt = (EditText) findViewById(R.id.cardholder_et);
        TextView warnSign = (TextView) findViewById(R.id.warn_sign);
        // A known real name locks the field and hides the warning marker; with no real name the
        // user types one and onLinePay also submits it through setCardHolder.
        if (!TextUtils.isEmpty(mRealName)) {
            mCardholderEt.setText(mRealName);
            mCardholderEt.setFocusable(false);
            warnSign.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化支付方式列表
     */
    private void initPaySource() {
        // The three resource arrays are read in parallel by index, so entry i of the icons, names
        // and short names describes the same method.
        TypedArray types = getResources().obtainTypedArray(R.array.pay_type_ico_array);
        String[] names = getResources().getStringArray(R.array.pay_type_name_array);
        String[] simpleName = getResources().getStringArray(R.array.pay_type_simple_name_array);
        for(int i = 0; i < names.length; i++) {
            ListItemHolder item = new ListItemHolder();
            item.selected = false;
            item.subtitle = simpleName[i];
            // If no subtitle equals the default, no row is selected and "payType" stays unset.
            if (item.subtitle.equals(defaulPayName)) {
                item.selected = true;
                currentPayType.put("payType", i);
            }
            item.index = types.getResourceId(i,0);
            item.title = names[i];
            item.type = i;
            payTypeDataSource.add(item);
        }
        // The TypedArray is recycled once the icon resource ids have been copied into the rows.
        types.recycle();
        adaper.notifyDataSetChanged();
    }

    /**
     * Accepts 2 to 20 characters drawn from the CJK unified ideographs range, Latin letters and
     * whitespace; for example "Li Lei" (6 characters) passes while "A" or "Li3" fails. On failure
     * it also shows the centered prompt, so callers only need the returned flag.
     */
    private boolean checkChineseName(String name) {
        boolean legal = true;
        if (!name.matches("[\u4e00-\u9fa5a-zA-Z\\s]{2,20}")) {
            legal = false;
        }
        if (!legal){
            ToastUtils.showTextToastAt("请输入您的真实姓名", Gravity.CENTER);
        }
        return legal;
    }

    /**
     * 调用线上支付
     */
    private void onLinePay() {
        String name;
        // The name is read once and reused; an empty field stops here with a prompt, and an
        // invalid one stops inside checkChineseName.
        if (TextUtils.isEmpty(name = mCardholderEt.getText().toString())) {
            ToastUtils.showTextToastAt("请填写开卡姓名", Gravity.CENTER);
        } else if (checkChineseName(name)){
            // The cardholder name is submitted only when the Intent gave none; the payment request
            // below is built right away, without waiting for that call's result.
            if (TextUtils.isEmpty(mRealName)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("appUserId", AppConfig.getTicket());
                map.put("realName", name);
                mPresenter.setCardHolder(map);
            }
            OnlinePayPresenter payPresenter = new OnlinePayPresenter(CardBuyActivity.this, this);
            int type = currentPayType.get("payType");
            Map<String, String> paramMap = null;
            JSONObject mJsonObj = new JSONObject();
            // All order fields go into one JSON object whose string form becomes the single "data"
            // parameter; memberId and saleStaffIds are added only when non-empty.
            try {
                mJsonObj.put("companyId", mCompanyId);
                mJsonObj.put("storeId", String.valueOf(mStoreId));
                mJsonObj.put("appUserId", AppConfig.getTicket());
                mJsonObj.put("type", AppConstant.SERVICE_TYPE_CARD_SELL.value);
                mJsonObj.put("orderNo", mProductNo);
                mJsonObj.put("totalFee", mInitPrice);
                mJsonObj.put("v", "4");
                mJsonObj.put("amount", "1");
                if (mMemberId != null && !mMemberId.equals("")) {
                    mJsonObj.put("memberId", mMemberId);
                }
                if (mSaleStaffIds != null && !mSaleStaffIds.equals("")) {
                    mJsonObj.put("saleStaffIds", mSaleStaffIds);
                }
                mJsonObj.put("title", mCardName);
                paramMap = new HashMap<String, String>();
                paramMap.put("data", mJsonObj.toString());
                // The chosen row's subtitle picks the channel; a subtitle other than "ali" or "wx"
                // sends nothing.
                if ("ali".equals(payTypeDataSource.get(type).subtitle)) {
                    payPresenter.alipay(paramMap);
                } else if ("wx".equals(payTypeDataSource.get(type).subtitle)) {
                    // WeChat is used only when the installed app reports a supported API level of
                    // at least 0x22000001; otherwise a toast is shown and no order is requested.
                    boolean isPaySupported = AppConfig.getWxApi().getWXAppSupportAPI() >= 0x22000001;
                    if (!isPaySupported) {
                        ToastUtils.showToast(R.string.weixin_not_install);
                    } else {
                        payPresenter.weixinPay(paramMap);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is handled; any other id falls through.
        switch (v.getId()) {
            case R.id.buy_card:
                onLinePay();
                break;
            default:
                break;
        }
    }
    /**
     * 支付方式列表选择的Item事件监听器
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //先处理当前正在选中的Item
            ListItemHolder holder = payTypeDataSource.get(currentPayType.get("payType"));
            holder.selected = false;
            //再处理将要选中的Item
            ListItemHolder currentHolder = payTypeDataSource.get(position);
            currentHolder.selected = true;
            currentPayType.put("payType",position);
            adaper.notifyDataSetChanged();
        }


    };

    @Override
    public void failedAliPay() {
        ToastUtils.showToast(R.string.net_link_exception);
    }


    /**
     * Sends the raw Alipay result with the product number and interface version 4 for server
     * verification; the reply arrives in successAliPayResult, which may call this again while the
     * payment is pending, so mPayResultData must stay unchanged between retries.
     */
    private void alipayCheck() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("data", mPayResultData);
        paramMap.put("no", mProductNo);
        /** 接口版本号 */
        paramMap.put("v", "4");
        OnlinePayResultPresenter resultPresenter = new OnlinePayResultPresenter(CardBuyActivity.this,this);
        resultPresenter.checkAliPayResult(paramMap);
    }

    /**
     * The server's "data" is decoded with ByteDecoder to get the order string handed to the Alipay
     * SDK.
     */
    @Override
    public void successAliPay(Map<String, String> map) {
        final String payData;

        // Any non-success code shows the failure toast and does not start the SDK.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(map.get("code"))) {
            payData = new String(ByteDecoder.decode(map.get("data")));
        } else {
            ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
            return;
        }
        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread;
        // the result goes back through handler so verification and the dialogs after it start on
        // the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(CardBuyActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payData, true);

                    Message msg = new Message();
                    msg.what = ALI_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // An exception here is only logged; no message is posted, so no verification
                    // follows.
                    Log.e("Error", e.getStackTrace()+"");
                }
            };
        };
        thread.start();
    }
    /**
     * Message id tagging the Alipay result sent from the worker thread.
     */
    private static final int ALI_PAY = 100101;
    /**
     * Created as an instance field while the activity is constructed on the main thread, so its
     * messages are handled there.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY:
                    mPayResultData = msg.obj.toString();
                    // A fresh result restarts the retry count so pending-status polling gets its
                    // full allowance.
                    retryCount = 0;
                    alipayCheck();
                    break;
                case -1:
                    ToastUtils.showToast(R.string.net_link_exception);
                    break;
            }
        };
    };


    /**
     * Maps the server's prepay fields one to one onto a PayReq, saves the order identifiers, then
     * hands the request to the WeChat app through the shared API object; any failure is only
     * printed.
     */
    @Override
    public void successWeixinPay(WeixinModel model) {
        try {
            PayReq req = new PayReq();
            req.appId = model.getAppId();
            req.partnerId = model.getPartnerId();
            req.prepayId = model.getPrepayId();
            req.nonceStr = model.getNoncestr();
            req.timeStamp = model.getTimeStamp();
            req.packageValue = model.getPackageX();
            req.sign = model.getSign();
            //将订单号保存  回调时查询使用
            SharedPrefUtils.putValue("billingNO", mProductNo);
            SharedPrefUtils.putValue("WxOrderNo", model.getOrderNo());
            SharedPrefUtils.putValue("companyId", mCompanyId);
            SharedPrefUtils.putValue("attach", model.getAttach());
            SharedPrefUtils.putValue("buy_card_memberId", mMemberId);
            AppConfig.getWxApi().sendReq(req);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failedWeixinPay() {
        ToastUtils.showToast(R.string.pay_failed_back_null);
    }

    @Override
    public void successCheckWeixinPayResult(BackResult<JsonObject> result) {
    }

    @Override
    public void failedCheckWeixinPayResult() {

    }


    @Override
    public void successAliPayResult(BackResult<JsonObject> result) {
        // The outer code says whether the request itself succeeded; retCode inside the data then
        // says "1" paid, "-1" not yet confirmed, anything else failed.
        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
            String code = result.getData().get("retCode").getAsString();
            if ("1".equals(code)) {
                int c4 = getResources().getColor(R.color.c4);
                int c2 = getResources().getColor(R.color.c2);
                //已有会员ID时提示支付密码与在线支付密码一致，否则提示默认支付密码
                if (mMemberId != null && !mMemberId.equals("")) {
                    // Each dialog action opens CardStoreListActivity or PayPasswordSettingActivity
                    // and sends the WX_PAY_SUCCESS broadcast; this activity is not finished here.
                    new CommonDialog.Builder(CardBuyActivity.this)
                            .setMessage("会员卡支付密码统一为悦享App在线支付密码")
                            .setOneAction("知道了", c4)
                            .setOneActionListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(CardBuyActivity.this, CardStoreListActivity.class);
                                    startActivity(intent);
                                    sendBroadcast(new Intent(AppConstant.WX_PAY_SUCCESS.value));
                                }
                            }).create().show();
                }else {
                    // In this branch too the broadcast is sent once a button is tapped.
                    new CommonDialog.Builder(CardBuyActivity.this)
                            .setMessage("办卡成功，默认会员卡支付密码为6个1，如需更改，可立即前往")
                            .setIconResId(R.drawable.prompt_success_icon)
                            .setConfirmAction("前往设置", c2)
                            .setCancelAction("不用了", c4)
                            .setCancelListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(CardBuyActivity.this, CardStoreListActivity.class);
                                    startActivity(intent);
                                    sendBroadcast(new Intent(AppConstant.WX_PAY_SUCCESS.value));
                                }
                            })
                            .setConfirmListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(CardBuyActivity.this, PayPasswordSettingActivity.class);
                                    startActivity(intent);
                                    sendBroadcast(new Intent(AppConstant.WX_PAY_SUCCESS.value));
                                }
                            }).create().show();
                }
            } else if ("-1".equals(code)) {
                // The post-increment compares the old value: counts 0 to 3 each schedule another
                // check one second later, so after the first pending reply up to four more checks
                // run, and the fifth pending reply, at count 4, shows the failure toast.
                if (retryCount++ <= 3) {
                    new Handler().postDelayed(new Runnable() {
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
        } else {
            ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
        }
    }
    @Override
    public void failedAliPayResult() {
        // A failed verification request is not retried; it only shows the failure toast.
        ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
    }

    /**
     * The cardholder update's result is ignored; payment goes ahead regardless of it.
     */
    @Override
    public void setCardHolderSuccess(BackResult<SellCardBean> backResult) {

    }

    /**
     * Both error callbacks of the cardholder contract are empty, so a failed name update shows
     * nothing.
     */
    @Override
    public void failed() {

    }

    @Override
    public void netWorkError() {

    }
}
