/*
 * Offers three pay channels, a stored-value card and two online channels, with the card
 * preselected, and on commit opens the card-payment or online-payment screen. The chosen channel
 * is tracked by mSelectedCheckBox, whose tag holds the channel name that jumpToPay reads. Picking
 * an online channel first asks, through a dialog, whether to switch to card payment. Leaving by
 * back or by the top-left button asks whether to stop the settlement; the dialog's cancel action
 * calls redoOrder, which reports the server result and closes the screen.
 */
package com.quarelia.peafowl.ui.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.data.model.payment.OrderRedoBean;
import com.quarelia.peafowl.presenter.OrderRedoPresenter;
import com.quarelia.peafowl.ui.common.CommonDialog;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;
import com.quarelia.peafowl.ui.payment.ui.OrderRedoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 支付渠道
 */
public class PayChannelActivity extends CommonNavActivity implements View.OnClickListener {

    private CheckBox mAlipayCheckBox;
    private CheckBox mVipcardCheckBox;
    private CheckBox mWeixinCheckbox;
    /**
     * Always points to the one checked box; its tag carries the AppConstant channel name used by
     * jumpToPay.
     */
    private CheckBox mSelectedCheckBox;

    private Intent mIntent;
    private ArrayList<GeneralPayBean.CardListBean> mDiscountCards;

    private String billingNo,companyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_channel);

        mIntent = getIntent();
        companyId = mIntent.getStringExtra("companyId");
        billingNo = mIntent.getStringExtra("billing");
        mDiscountCards = (ArrayList<GeneralPayBean.CardListBean>) mIntent.getSerializableExtra("discountCards");

        initView();
    }

    private void initView() {
        setTitleContent("支付通道");
        showGoBackButton();

        TextView alipayDiscountText = (TextView) findViewById(R.id.alipay_discount_txt);
        TextView wexinDiscountText = (TextView) findViewById(R.id.wexin_discount_txt);
        findViewById(R.id.vip_card_pay_lay).setOnClickListener(this);
        findViewById(R.id.alipay_lay).setOnClickListener(this);
        findViewById(R.id.weixin_pay_lay).setOnClickListener(this);

        mVipcardCheckBox = (CheckBox) findViewById(R.id.vip_card_checkbox);
        mVipcardCheckBox.setChecked(true); //默认选中会员卡
        mSelectedCheckBox = mVipcardCheckBox;
        // The default selection needs its tag set here, because jumpToPay reads the tag and
        // setCheckBoxStatus has not run yet.
        mSelectedCheckBox.setTag(AppConstant.PAY_CHANNEL_CARD.name);

        mAlipayCheckBox = (CheckBox) findViewById(R.id.alipay_checkbox);
        mWeixinCheckbox = (CheckBox) findViewById(R.id.weixin_checkbox);
        // The discount labels are shown only when a non-empty discount card list was passed; the
        // same list is forwarded to the online payment screen.
        if (mDiscountCards != null && !mDiscountCards.isEmpty()) {
            alipayDiscountText.setVisibility(View.VISIBLE);
            wexinDiscountText.setVisibility(View.VISIBLE);

        } else {
            alipayDiscountText.setVisibility(View.GONE);
            wexinDiscountText.setVisibility(View.GONE);
        }

        findViewById(R.id.but_pay_commit).setOnClickListener(this);

    }
    /**
     * Shares the exit path with onBackPressed, so both ask before leaving instead of closing at
     * once.
     */
    @Override
    public void navTopButtonClick(View v) { //左上角的按钮
        isCancelPayDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("支付渠道");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付渠道");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        isCancelPayDialog();
    }

    /**
     * 是否取消本次支付弹窗
     */
    private void isCancelPayDialog(){
        int v4_color  = getResources().getColor(R.color.c4);
        int v9_color = getResources().getColor(R.color.c9);

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("结算未完成，您确定要终止本次结算吗？");
        builder.setCancelAction("残忍拒绝",v4_color);
        builder.setConfirmAction("继续支付",v9_color);
        //确定监听
        builder.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        //取消监听
        builder.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                redoOrder();
            }
        });
        builder.create().show();
    }

    /**
     * 重新结账
     */
    public void redoOrder() {
        OrderRedoPresenter presenter = new OrderRedoPresenter(this, new OrderRedoView() {

            @Override
            public void orderRedoSuccess(OrderRedoBean orderRedoBean) {
                // Code "6000" shows nothing and "9000" shows success. "7000" with data other than
                // "0" picks a message by data: "-4" shows none, and unknown values fall back to
                // the generic repay failure.
                if (!"6000".equals(orderRedoBean.getCode())) {
                    if ("9000".equals(orderRedoBean.getCode())){
                        ToastUtils.showTextToast("支付成功");
                    }else if ("7000".equals(orderRedoBean.getCode()) && !"0".equals(orderRedoBean.getData())) {
                        if ("-2".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("逾期，不允许重新结算");
                        } else if ("-3".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("单子不存在(单子跨店等)");
                        } else if ("-4".equals(orderRedoBean.getData())) {
                        } else if ("-5".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("有第三方支付的时候，目前不支持重新结算");
                        } else if ("-6".equals(orderRedoBean.getData())) {
                            ToastUtils.showTextToast("单支付卡已升级或已退卡，无法重新结算");
                        } else {
                            ToastUtils.showToast(R.string.repay_failed);
                        }
                    }
                }
                // Every result, including the failure callback, finishes the screen.
                backToConsumeList();
            }

            @Override
            public void failed() {
                backToConsumeList();
            }
        });
        // The request uses the billing number and company id read from the intent in onCreate.
        presenter.redoOrder(billingNo, companyId);
    }

    private void backToConsumeList() {
        finish();
    }

    /**
     * 跳转线上支付
     */
    private void jumpToOnlinePay(String payType) {

        // Forwards the billing, company, channel name, order info and discount cards. The screen
        // then finishes so that back does not return here.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("billing", billingNo);
        bundle.putString("companyId", companyId);

        intent.setClass(this, IndividualPayActivity.class);
        bundle.putString("payName", payType);
        bundle.putSerializable("orderPayInfo", mIntent.getSerializableExtra("orderPayInfo"));
        bundle.putSerializable("orderDetailInfo", mIntent.getSerializableExtra("orderDetailInfo"));
        bundle.putSerializable("discountCards", mDiscountCards);
        intent.putExtras(bundle);
        startActivity(intent);

        finish();
    }

    /**
     * Unchecks the previous box, then checks and tags the one for the given name. Every call in
     * onClick passes one of the three names, so exactly one box ends up checked.
     */
    private void setCheckBoxStatus(String type) {
        if (mSelectedCheckBox != null) {
            mSelectedCheckBox.setChecked(false);
        }

        if (AppConstant.PAY_CHANNEL_ALIPAY.name.equals(type)) {
            mAlipayCheckBox.setChecked(true);
            mSelectedCheckBox = mAlipayCheckBox;
        } else if (AppConstant.PAY_CHANNEL_WEIXIN.name.equals(type)) {
            mWeixinCheckbox.setChecked(true);
            mSelectedCheckBox = mWeixinCheckbox;
        } else if (AppConstant.PAY_CHANNEL_CARD.name.equals(type)) {
            mVipcardCheckBox.setChecked(true);
            mSelectedCheckBox = mVipcardCheckBox;
        }

        mSelectedCheckBox.setTag(type);
    }

    /**
     * 跳转到支付页面
     */
    private void jumpToPay() {
        String payType = (String) mSelectedCheckBox.getTag();
        // Either online channel first goes through the switch-to-card dialog instead of opening
        // online payment directly.
        if (AppConstant.PAY_CHANNEL_ALIPAY.name.equals(payType) || AppConstant.PAY_CHANNEL_WEIXIN.name.equals(payType)) {
                showOnLineDialog(payType);
        } else if (AppConstant.PAY_CHANNEL_CARD.name.equals(payType)) { //跳转到会员卡支付界面
            jumpCardPay();

        }
    }

    /**
     * 提示切换会员卡、次卡支付
     */
    private void showOnLineDialog(final String channelName){
        // "Yes" goes to card payment and "No" goes on with the chosen online channel.
        int v4_color  = getResources().getColor(R.color.c4);
        int v9_color = getResources().getColor(R.color.c9);

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("您有可用的储值卡、次卡可使用，是否切换储值卡、次卡支付？");
        builder.setCancelAction("否",v4_color);
        builder.setConfirmAction("是",v9_color);
        //确定监听
        builder.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpCardPay();
            }
        });
        //取消监听
        builder.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpToOnlinePay(channelName);
            }
        });

        builder.create().show();
    }

    /**
     * 跳转到纯会员卡支付界面
     */
    private void jumpCardPay() {
        // Unlike the online path, no discount cards are forwarded; the pay type is fixed to the
        // stored-card value.
        Intent intent = new Intent();
        intent.setClass(this, CardPayDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billing", billingNo);
        bundle.putString("companyId", companyId);
        bundle.putSerializable("orderPayInfo", mIntent.getSerializableExtra("orderPayInfo"));
        bundle.putSerializable("orderDetailInfo", mIntent.getSerializableExtra("orderDetailInfo"));
        bundle.putString("payType", AppConstant.PAY_VIPCARD.value);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The three channel rows only change the selection; only the commit button starts a
        // payment flow.
        switch (view.getId()) {
            case R.id.but_pay_commit:
                jumpToPay();
                break;

            case R.id.vip_card_pay_lay:
                setCheckBoxStatus(AppConstant.PAY_CHANNEL_CARD.name);
                break;

            case R.id.alipay_lay:
                setCheckBoxStatus(AppConstant.PAY_CHANNEL_ALIPAY.name);
                break;

            case R.id.weixin_pay_lay:
                setCheckBoxStatus(AppConstant.PAY_CHANNEL_WEIXIN.name);
                break;
        }
    }
}
