/*
 * Receives WeChat payment results, then asks the server whether the order was actually paid before
 * telling the user anything. onCreate or onNewIntent passes the intent to the WeChat API, which
 * calls onResp. A successful payment starts weixinCheck, which sends the stored order data through
 * OnlinePayResultPresenter. The presenter answers through successCheckWeixinPayResult or
 * failedCheckWeixinPayResult. The success callback branches on the returned service type and can
 * poll again with a one-second delay while the server reports "-1". Order, billing and card data
 * are shared with other screens only through SharedPrefUtils keys.
 */
package com.quarelia.peafowl.android.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageToast;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.presenter.payment.OnlinePayResultPresenter;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.activity.BaseActivity;
import com.quarelia.peafowl.ui.payment.PayDoneActivity;
import com.quarelia.peafowl.ui.payment.PayPasswordSettingActivity;
import com.quarelia.peafowl.ui.payment.ui.CheckPayResultView;
import com.quarelia.peafowl.ui.vipcard.CardStoreListActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements CheckPayResultView, IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Counts the "-1" answers received for the current payment. It is reset in onCreate and again
     * in onResp, so each successful payment gets the full retry allowance.
     */
    private int retryCount;

    private OnlinePayResultPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retryCount = 0;
        setContentView(R.layout.wx_pay_result_layout);
        presenter = new OnlinePayResultPresenter(this, this);
        // handleIntent reads the WeChat data carried by the intent and calls this activity's onReq
        // or onResp.
        api = WXAPIFactory.createWXAPI(this, AppConstant.WX_APP_KEY.value);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent calls return the latest
        // launch and not the first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("微信支付");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("微信支付");
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a pay-type response with errCode 0 leads to server verification. A cancelled or
        // failed payment, or any other response type, shows the failure toast and closes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == 0) {
            retryCount = 0;
            weixinCheck();
        } else {
            ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
            finish();
        }
    }

    private void weixinCheck() {
        // The order number and the "attach" value come from preferences. An empty default is sent
        // as-is if nothing was stored.
        String orderNo = (String) SharedPrefUtils.getValue("WxOrderNo", "");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("operateUser", AppConfig.getTicket());
            jsonObject.put("attach", (String) SharedPrefUtils.getValue("attach", ""));
            jsonObject.put("v", "4");
            Map<String, String> parames = new HashMap<>();
            // The whole JSON object is sent as one string under the "data" key rather than as
            // separate form fields.
            parames.put("data", jsonObject.toString());
            presenter.checkWeixinPayResult(parames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successCheckWeixinPayResult(BackResult<JsonObject> backResult) {
        JsonObject jsonObject = backResult.getData();
        // retType falls back to the BMS service type when the server omits it. toString on a JSON
        // string element keeps its quotes, so they are removed before comparing.
        String retType = AppConstant.SERVICE_TYPE_BMS.value;
        if (jsonObject.has("retType")) {
            retType = jsonObject.get("retType").toString().replace("\"", "");
        }
        String retCode = jsonObject.get("retCode").getAsString();
        if ("1".equals(retCode)) {
            sendBroadcast(new Intent(AppConstant.WX_PAY_SUCCESS.value));
            // Card recharge only toasts and closes. A card sale goes to buyCardSuccessDeal. Every
            // other type opens PayDoneActivity with type 1 and the stored billing number and
            // company id, then clears the billing and order keys.
            if (AppConstant.SERVICE_TYPE_CARD_RECHARGE.value.equals(retType)) {
                ImageToast.showIconToast(R.drawable.prompt_success_icon, R.string.recharge_success);
                finish();
            } else if (AppConstant.SERVICE_TYPE_CARD_SELL.value.equals(retType)) {
                String memberId = (String) SharedPrefUtils.getValue("buy_card_memberId", "");
                buyCardSuccessDeal(memberId);
            } else {
                sendBroadcast(new Intent(AppConstant.WX_PAY_SUCCESS.value));
                String billingNo = (String) SharedPrefUtils.getValue("billingNO", "");
                String companyId = (String) SharedPrefUtils.getValue("companyId", "");
                Intent intent = new Intent(WXPayEntryActivity.this, PayDoneActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("billingNo", billingNo);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                SharedPrefUtils.remove("billingNO");
                SharedPrefUtils.remove("WxOrderNo");
                finish();
            }
        } else if ("-1".equals(retCode) && (retryCount++) <= 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    weixinCheck();
                }
            }, 1000);
        } else {
            // Reached for any retCode other than "1" or "-1", and for "-1" once the retries are
            // used up.
            ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
            finish();
        }
    }

    /**
     * 办卡成功处理
     */
    private void buyCardSuccessDeal(String memberId) {
        // The stored member id is removed before the dialog is built, so it decides only this one
        // purchase.
        SharedPrefUtils.remove("buy_card_memberId");
        int c4 = getResources().getColor(R.color.c4);
        int c2 = getResources().getColor(R.color.c2);
        // A missing or empty id gives a two-button dialog. Confirm opens password setup and cancel
        // opens the card store list, and both close this screen.
        if (memberId == null || memberId.equals("")) {// 尚未设置过密码，会员卡的支付密码默认为6个1
            new CommonDialog.Builder(this)
                    .setMessage("办卡成功，默认会员卡支付密码为6个1，如需更改，可立即前往")
                    .setIconResId(R.drawable.prompt_success_icon)
                    .setConfirmAction("前往设置", c2)
                    .setCancelAction("不用了", c4)
                    .setCancelListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(WXPayEntryActivity.this, CardStoreListActivity.class));
                            finish();
                        }
                    })
                    .setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(WXPayEntryActivity.this, PayPasswordSettingActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .create().show();
        } else {// 已经设置过密码
            // With a member id present, a single button leads to the card store list and closes
            // this screen.
            new CommonDialog.Builder(this)
                    .setMessage("会员卡支付密码统一为示例App在线支付密码")
                    .setOneAction("知道了", c4)
                    .setOneActionListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(WXPayEntryActivity.this, CardStoreListActivity.class));
                            finish();
                        }
                    })
                    .create().show();
        }
    }

    @Override
    public void successAliPayResult(BackResult<JsonObject> backResult) {

    }

    @Override
    public void failedCheckWeixinPayResult() {
        // A failed check request ends the same way as a rejected payment: failure toast, then
        // close.
        ImageToast.showIconToast(R.drawable.prompt_failed_icon, R.string.pay_failed);
        finish();
    }

    @Override
    public void failedAliPayResult() {
    }

}
